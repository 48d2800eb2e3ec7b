/*
 * Drives SystemInfoWidget inside a Robolectric activity and reads its view as child TextViews by
 * index, from 0 for the time line to 5 for the model line, after setUp has called onCreate and
 * then getView. Timed refreshes are checked by advancing the main looper's clock, and battery and
 * Wi-Fi by sending broadcasts and idling the looper. Colors are checked by writing
 * SharedPreferences under the widget's config name before reading its configurations. One test
 * also checks that after onDestroy neither the ticking nor the Wi-Fi receiver writes to the lines.
 */
package com.ss.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.view.ConfigItem;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoWidgetTest {

    /**
     * Field initialisers run once per test method, because JUnit builds a new instance for each
     * test, so every test gets a fresh, resumed activity and a fresh widget.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SystemInfoWidget widget = new SystemInfoWidget();
    private ViewGroup view;

    @Before
    public void setUp() {
        // onCreate must come before getView, so that getView builds the lines against this
        // activity.
        widget.onCreate(activity, null);
        view = (ViewGroup) widget.getView(null, null);
    }

    private TextView line(int index) {
        return (TextView) view.getChildAt(index);
    }

    /**
     * idleFor moves Robolectric's clock forward and runs the tasks that fall due in that span, so
     * a refresh scheduled every N seconds can be tested without waiting in real time.
     */
    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees only
     * the activity started by this click.
     */
    private String openedBy(int index) {
        line(index).performClick();
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    /**
     * sendBroadcast only queues the delivery, and idle() then hands it to the widget's registered
     * receiver.
     */
    private void wifiState(int state) {
        activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsSystemInfoTicksAndOpensSettings() {
        assertTrue(line(0).getText().toString().startsWith("TIME:   "));
        assertTrue(line(2).getText().toString().startsWith("Memory  "));
        assertEquals(Build.MODEL + ": Android" + Build.VERSION.RELEASE, line(5).getText().toString());
        // Blanking the lines lets the later checks tell whether the widget rewrote them.
        line(0).setText("");
        line(2).setText("");
        pass(1);
        assertTrue(line(0).getText().toString().startsWith("TIME:   "));
        // A worked timeline: 1 s plus 18 s puts the clock at 19 s and the memory line must still
        // be blank, and at 20 s it is rewritten, so the time line refreshes within a second and
        // memory on a 20-second period.
        pass(18);
        assertEquals("", line(2).getText().toString());
        pass(1);
        assertTrue(line(2).getText().toString().startsWith("Memory  "));

        assertEquals(Settings.ACTION_DATE_SETTINGS, openedBy(0));
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, openedBy(1));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, openedBy(3));

        widget.onDestroy();
        line(0).setText("");
        pass(2);
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals("", line(0).getText().toString());
        assertEquals("", line(3).getText().toString());
    }

    @Test
    public void batteryShowsLevelAsPercentOfScale() {
        // Level 45 on a scale of 50 gives 45 * 100 / 50 = 90, shown as 90/100.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery 90/100", line(1).getText().toString());
    }

    @Test
    public void wifiShowsItsState() {
        // DISABLING is expected to show OFF. ON and NA carry a trailing space, so that all three
        // states are three characters wide.
        wifiState(WifiManager.WIFI_STATE_DISABLING);
        assertEquals("WIFI    OFF", line(3).getText().toString());
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals("WIFI    ON ", line(3).getText().toString());
        wifiState(WifiManager.WIFI_STATE_UNKNOWN);
        assertEquals("WIFI    NA ", line(3).getText().toString());
    }

    @Test
    public void memoryShowsAvailableOfTotal() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 3800 MiB in bytes is expected to show as 3800, so the widget divides bytes by 1024 *
        // 1024. The 20 s pass is needed because the new memory info is read only on the next
        // refresh.
        info.totalMem = 3800L * 1024 * 1024;
        info.availMem = 1900L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        pass(20);
        assertEquals("Memory  1900/3800", line(2).getText().toString());
    }

    @Test
    public void colorsComeFromPrefsAndChangeOneLineAtATime() {
        assertEquals("widget_basic_config", widget.provideConfigName());
        // commit writes synchronously, so provideConfigurations reads the new value. Configuration
        // index 0 is colorTime.
        activity.getSharedPreferences("widget_basic_config", 0).edit().putInt("colorTime", Color.BLUE).commit();
        ArrayList<ConfigItem> configs = widget.provideConfigurations();
        assertEquals(String.valueOf(Color.BLUE), configs.get(0).value);
        // Index 1 has nothing stored, so it falls back to the default #52BDF9.
        assertEquals(String.valueOf(Color.parseColor("#52BDF9")), configs.get(1).value);
        assertEquals("colorWifi", configs.get(3).key);

        widget.onConfigChanged(new ConfigItem("Color(wifi)", "colorWifi", String.valueOf(Color.RED), 3));
        widget.onConfigChanged(new ConfigItem("Color(time)", "colorTime", "red", 3));
        widget.onConfigChanged(new ConfigItem("Color(x)", "colorX", String.valueOf(Color.RED), 3));
        assertEquals(Color.RED, line(3).getCurrentTextColor());
        assertEquals(Color.parseColor("#B3B138"), line(0).getCurrentTextColor());
        assertEquals(Color.parseColor("#52BDF9"), line(1).getCurrentTextColor());
        assertEquals(Color.parseColor("#53B535"), line(2).getCurrentTextColor());
    }
}
