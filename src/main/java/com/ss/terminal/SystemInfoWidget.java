/*
 * Terminal widget that shows rows for time, battery, memory and WiFi, a two-column row and the
 * device model line. onCreate opens the preferences, registers a receiver for battery and
 * WiFi-state broadcasts, and starts a once-a-second task that rewrites the time and refreshes
 * memory every 20 ticks. getView reads the four row colours from provideConfigurations(), which
 * needs the preferences, so it must run after onCreate. onConfigChanged recolours a single row,
 * and onDestroy unregisters the receiver.
 */
package com.ss.terminal;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.view.ConfigItem;
import com.ss.aris.open.view.Configurable;
import com.ss.aris.open.widget.ArisWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SystemInfoWidget extends ArisWidget implements Configurable{

    private TextView timeView;
    private TextView batteryView;
    private TextView memoryView;
    private TextView wifiView;
    private TextView extraLeftView;
    private TextView extraRightView;

    /**
     * Counts ticks of the one-second task; memory is refreshed whenever the count is a multiple of
     * 20.
     */
    private int refreshCounter = 0;

    /**
     * Assigned in onCreate. provideConfigurations reads it, so neither that method nor getView can
     * run earlier.
     */
    private SharedPreferences prefs;

    /**
     * Registered in onCreate and unregistered in onDestroy; it handles both battery and WiFi-state
     * actions.
     */
    private BroadcastReceiver statusReceiver = new StatusReceiver();

    private class StatusReceiver extends BroadcastReceiver {

        /**
         * Asks ConnectivityManager for the WiFi-type network info; the result may be null.
         */
        private NetworkInfo getWifiNetworkInfo(Context context) {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // The float cast keeps level/scale from truncating to zero under integer division.
                // For example, level 45 and scale 50 give 90, which is shown as "90/100".
                int percent = (int) ((float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100);
                // Battery-changed is a sticky broadcast, so it can arrive as soon as onCreate
                // registers the receiver, before getView has built the views.
                if(batteryView != null)
                    batteryView.setText("Battery " + formatPercent(percent, 100));
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // Maps the adapter state to a label: disabling/disabled gives OFF,
                // enabling/enabled gives ON, and anything else gives NA. The trailing spaces pad
                // ON and NA to the width of OFF.
                int status = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                String text;
                switch (status) {
                    case WifiManager.WIFI_STATE_DISABLING:
                    case WifiManager.WIFI_STATE_DISABLED:
                        text = "WIFI    OFF";
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                    case WifiManager.WIFI_STATE_ENABLED:
                        text = "WIFI    ON ";
                        break;
                    default:
                        text = "WIFI    NA ";
                        break;
                }

                NetworkInfo info = getWifiNetworkInfo(context);

                // A connected WiFi network overrides the adapter-state label. getWifiText then
                // replaces it with a signal-strength reading when it can.
                if (info != null && info.isConnected()) {
                    text = "WIFI    ON ";

                    WifiManager mWifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (mWifiManager != null) {
                        text = getWifiText();
                    }
                }

                if (wifiView != null)
                    wifiView.setText(text);

            }
        }
    }

    public SystemInfoWidget(){

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(ViewGroup container, String style) {

        // Entries 0 to 3 hold the time, battery, memory and WiFi colours in that order. Each value
        // is a decimal string of an ARGB int, which may be negative, and parseInt accepts that.
        ArrayList<ConfigItem> configs = provideConfigurations();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.topMargin = 0;

        LinearLayout main = new LinearLayout(context,null);
        int padding  = (int) dpToPx(context, 2f);
        main.setPadding(0, (int) dpToPx(context, 10f), 0, padding);
        main.setOrientation(LinearLayout.VERTICAL);

        timeView = new TextView(context, null);
        timeView.setTextColor(Integer.parseInt(configs.get(0).value));
        styleTextView(timeView);
        main.addView(timeView, layoutParams);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
            }
        });

        batteryView = new TextView(context, null);
        batteryView.setTextColor(Integer.parseInt(configs.get(1).value));
        styleTextView(batteryView);
        main.addView(batteryView, layoutParams);
        batteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
            }
        });

        memoryView = new TextView(context, null);
        memoryView.setTextColor(Integer.parseInt(configs.get(2).value));
        styleTextView(memoryView);
        main.addView(memoryView, layoutParams);

        wifiView = new TextView(context, null);
        wifiView.setTextColor(Integer.parseInt(configs.get(3).value));
        styleTextView(wifiView);
        main.addView(wifiView, layoutParams);
        wifiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        LinearLayout horizontal = new LinearLayout(context,null);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.setPadding(0, (int) dpToPx(context, 12f), 0, 0);

        LinearLayout.LayoutParams weightLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // A width of 0 with weight 1 on both children splits the horizontal row evenly between the
        // two extra columns.
        weightLayoutParams.weight = 1;

        // Green is the default for the lower rows; a DeviceConsole supplies its own text colour
        // instead.
        int color = Color.parseColor("#53B535");
        if(console instanceof DeviceConsole){
            color = ((DeviceConsole) console).getTextColor();
        }

        extraLeftView = new TextView(context, null);
        extraLeftView.setTextColor(color);
        styleTextView(extraLeftView);
        horizontal.addView(extraLeftView, weightLayoutParams);

        extraRightView = new TextView(context,null);
        extraRightView.setTextColor(color);
        styleTextView(extraRightView);
        horizontal.addView(extraRightView, weightLayoutParams);

        main.addView(horizontal, layoutParams);

        TextView modelView = new TextView(context,null);
        modelView.setTextColor(color);
        styleTextView(modelView);
        modelView.setText(Build.MODEL +": Android" + Build.VERSION.RELEASE);
        main.addView(modelView, layoutParams);

        // Fills time and memory at once so they are not blank until the first tick. Battery and
        // WiFi stay empty until their broadcasts arrive.
        updateTime();
        updateMemory();
        return main;
    }

    @Override
    public void enter(Function0<Unit> callback, boolean first) {
    }

    /**
     * Adding 0.5 before callers cast to int rounds to the nearest pixel. For example, 2dp at
     * density 2.625 gives 5.25 + 0.5 = 5.75, which becomes 5.
     */
    private float dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (dp * density) + 0.5f;
    }

    /**
     * Scales a percentage onto the total and truncates. For example, current 25 and total 3800
     * give 950, shown as "950/3800".
     */
    private String formatPercent(int current, int total){

        float p = ((float) current / 100) * total;
        return  ((int) p) + "/" + total;
    }

    private void registerStatusReceiver(){
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // One receiver covers both actions, and onReceive dispatches on the intent action.
        context.registerReceiver(statusReceiver, intentFilter);
    }

    private void styleTextView(TextView textView){

        // Every row gets 4dp horizontal padding, the console typeface when one is available, and
        // 11sp text.
        int padding = (int) dpToPx(context, 4f);
        textView.setPadding(padding, 0, padding, 0);

        if(console instanceof DeviceConsole){
            Typeface typeface = ((DeviceConsole)console).getTypeface();
            if(typeface != null) {
                textView.setTypeface(typeface);
            }
        }

        textView.setTextSize(11f);
    }

    private void updateTime(){

        // Shows month-day and 24-hour time to the second, so the once-a-second task advances it
        // visibly.
        timeView.setText("TIME:   " + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
    }

    private void updateMemory(){
        memoryView.setText(getMemoryText());
    }

    private String getMemoryText() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if(activityManager != null) {
            activityManager.getMemoryInfo(mi);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Memory is shown as available over total megabytes, passed through a truncated
                // percentage. For example, 1525 available of 3800 gives 40 percent, shown as
                // "Memory  1520/3800".
                int total = (int) (mi.totalMem / 1024 / 1024);
                int available = (int) (mi.availMem / 1024 / 1024);

                int percent = (int) (((float) available / total) * 100);

                return "Memory  " + formatPercent(percent, total);
            } else {
                // totalMem needs API 16, so older devices show only the available megabytes.
                long availableMegs = mi.availMem / 1048576L;
                return String.format(Locale.getDefault(), "Available %d MB", availableMegs);
            }
        }

        // Reached only when the activity service cannot be obtained.
        return "Memory  NA ";
    }

    private String getWifiText(){

        String text = "WIFI    ON ";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if(connectivityManager != null){
            NetworkInfo networkInfo  = connectivityManager.getActiveNetworkInfo();
            // Only an active WiFi connection gets a strength reading; otherwise the plain ON label
            // is returned.
            if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI){

                if(wifiManager != null) {

                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    int strength = wifiInfo.getRssi();
                    // With 100 levels the result falls in 0 to 99, so formatPercent(level, 100)
                    // shows it directly. For example, level 72 gives "WIFI    72/100".
                    int level = WifiManager.calculateSignalLevel(strength, 100);
                    text = "WIFI    " + formatPercent(level, 100);
                }

            }
        }

        return text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the widget.
        context.unregisterReceiver(statusReceiver);
    }

    @Override
    public void onCreate(Context context, Console console) {
        super.onCreate(context, console);

        // Opens the store named by provideConfigName, which holds the four row colours.
        prefs = context.getSharedPreferences(provideConfigName(), Context.MODE_PRIVATE);

        registerStatusReceiver();
        // time ticks every second, memory is refreshed every 20 ticks
        registerIntervalTask(new Runnable() {
            @Override
            public void run() {

                updateTime();
                refreshCounter++;

                if (refreshCounter % 20 == 0) {
                    updateMemory();
                }
            }
        }, 1000);
    }

    @Override
    public String provideConfigName() {
        return "widget_basic_config";
    }

    @Override
    public ArrayList<ConfigItem> provideConfigurations() {

        ArrayList<ConfigItem> configs = new ArrayList<>();


        int color = Color.parseColor("#B3B138");
        // Each entry shows the stored int as a string, or the listed default when the key is
        // missing. The keys match those in onConfigChanged.
        configs.add(new ConfigItem("Color(time)", "colorTime", prefs.getInt("colorTime", color) + "", 3));
        color = Color.parseColor("#52BDF9");
        configs.add(new ConfigItem("Color(battery)", "colorBattery", prefs.getInt("colorBattery", color) + "", 3));
        color =  Color.parseColor("#53B535");
        configs.add(new ConfigItem("Color(memory)", "colorMemory", prefs.getInt("colorMemory", color) + "", 3));
        color = Color.parseColor("#AE31F6");
        configs.add(new ConfigItem("Color(wifi)", "colorWifi", prefs.getInt("colorWifi", color) + "", 3));
        return configs;
    }

    @Override
    public void onConfigChanged(ConfigItem configItem) {

        // Keys match the ConfigItem keys from provideConfigurations. An unknown key, a view not
        // built yet, or a non-numeric value throws inside the try, and the exception is only
        // printed.
        Map<String, TextView> map = new HashMap<>();
        map.put("colorTime", timeView);
        map.put("colorBattery", batteryView);
        map.put("colorMemory", memoryView);
        map.put("colorWifi", wifiView);

        try {
            map.get(configItem.key).setTextColor(Integer.parseInt(configItem.value));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
