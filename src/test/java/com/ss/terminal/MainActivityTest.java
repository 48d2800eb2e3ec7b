/*
 * Robolectric tests of MainActivity opened as from the launcher. The first checks the typed boot
 * text, the console color, the wallpaper and the widget beside the console. It also checks that
 * destroying unregisters the launcher and stops the widget's updates. The second checks that a
 * link's msg parameter is toasted and the notifications topic is subscribed.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ss.aris.ThemeConfig;
import com.ss.aris.hacker.R;
import com.ss.terminal.view.AutoTypeTextView;

import indi.shinado.piping.account.UserLoginEvent;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The same Intent a launcher tap sends.
     */
    private Intent launchIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void homeScreenTypesBootTextOverWallpaperBesideWidget() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        MainActivity activity = controller.get();
        AutoTypeTextView console = activity.findViewById(R.id.console);
        // Typing runs on a thread that sleeps in real time, so waitFor lets up to 20 s pass until
        // the text ends with the version.
        RealTime.waitFor(() -> console.getText().toString().endsWith("version 1.0"), 20000);

        // Lines are separated by \r\n, and the closing "version 1.0" comes from $v replaced by the
        // version name.
        assertTrue(console.getText().toString().startsWith("wsp_stp_auth_build.bui\r\nAccount:******\r\n"));
        assertTrue(console.getText().toString().endsWith("Initialization completed.\r\nAris Console version 1.0"));
        // DeviceConsole set this color from the default ThemeConfig's primary color.
        assertEquals(new ThemeConfig().getColorPrimary(), console.getCurrentTextColor());
        ImageView wallpaper = activity.findViewById(R.id.background_image);
        assertEquals(2131231189, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
        ViewGroup container = activity.findViewById(R.id.widget_container);
        // The widget's view is the container's first child, and its own first child is the time
        // text.
        TextView time = (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertTrue(time.getText().toString().startsWith("TIME:"));
        assertNotNull(console.getTypeface());
        // The same Typeface object is used, so the widget took it from the console.
        assertSame(console.getTypeface(), time.getTypeface());
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(UserLoginEvent.class));

        // After destroy, the text is cleared and the looper is advanced 2 s; it staying empty
        // shows no widget update follows.
        controller.destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(UserLoginEvent.class));
        time.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", time.getText().toString());
    }

    @Test
    public void showsMessageOfOpeningLinkAndSubscribesNotifications() throws InterruptedException {
        Intent intent = launchIntent().setData(Uri.parse("https://example.page.link/?msg=hello"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idling lets the link handling post its toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("notifications"));
        // Boot typing is stopped before destroy, as in ArisTerminalTest.
        RealTime.stopTyping(controller.get());
        controller.destroy();
    }
}
