/*
 * Runs the app as a tap on its icon would and reports what is shown. System properties pick the
 * link, a returning user and the run time. The shadow ActivityManager gets this machine's memory
 * before the activity is set up, and battery and Wi-Fi broadcasts go out after it. The looper then
 * advances alongside real sleeps. Finally the texts of the window, of showing dialogs and of the
 * latest toast are printed, and the window is drawn into a PNG.
 */
package com.ss.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: starts the app's launcher activity under Robolectric as a launcher tap would,
 * lets real time pass (a typing thread sleeps for real) while idling the main looper, prints the
 * texts on screen, of its dialogs and of the last toast, and writes a screenshot. Named so that plain
 * `mvn test` skips it: run it with `mvn -q test -Dtest=StartApp` (optional -Dseconds=N
 * -Dscreenshot=FILE, -Dlink=URL opens it with that link, -Dreturning=true as a user whom an
 * earlier version left). Robolectric has no device: this stands in for it with a full battery,
 * Wi-Fi on and this machine's memory.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (System.getProperty("link") != null) launch.setData(Uri.parse(System.getProperty("link")));
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (Boolean.getBoolean("returning")) {
            // The same piping firstTime flag that ArisTerminalTest uses for a returning user;
            // commit writes it before the activity starts.
            ctx.getSharedPreferences("piping", 0).edit().putBoolean("firstTime", false).commit();
        }
        // Set before the activity starts, so anything it reads at start sees these values.
        setMemoryOfThisMachine(ctx);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Level 100 out of scale 100 is a full battery; it is sent after setup so receivers
        // registered at start can get it.
        ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ctx.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Defaults to 10 seconds, so end is now plus 10000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 10);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            // Each 100 ms of real sleep is matched by 100 ms of looper time, so real-time threads
            // and posted UI work move forward together.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are printed.
            if (dialog.isShowing()) printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The bitmap takes the size of the laid-out decor view, and the native graphics mode draws
        // real pixels into it.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality 100 is ignored.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void setMemoryOfThisMachine(Context ctx) throws Exception {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // A line such as "MemTotal: 8000000 kB" loses every non-digit and becomes 8000000, which
        // times 1024 gives 8192000000 bytes. Numbers from other lines are computed and dropped.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            long bytes = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            if (line.startsWith("MemTotal:")) mi.totalMem = bytes;
            if (line.startsWith("MemAvailable:")) mi.availMem = bytes;
        }
        // The shadow then returns this info from getMemoryInfo.
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
    }

    private static void printTexts(View v) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their text prints as well.
        if (v instanceof TextView) System.out.println("text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }
}
