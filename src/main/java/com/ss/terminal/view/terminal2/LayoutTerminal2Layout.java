/*
 * Builds a dashboard header entirely in code, stacked vertically. The top bar holds a right-hand
 * column with time, date and device model, and a left column of four title/value rows for battery,
 * memory, storage and wifi. Below it comes a table with a colored header row of PID, NAME, STATUS
 * and VmRSS, then a thin white divider. Apart from placeholders and the model line, the text is
 * left empty; callers reach the TextViews through the getters and fill them in. setTypeface
 * applies one font across most of them. Both constructors run initViews, so the fields are set
 * before any getter returns them.
 */
package com.ss.terminal.view.terminal2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class LayoutTerminal2Layout extends LinearLayout {
    private LinearLayout infoColumn;
    private RelativeLayout wifiRow;
    private RelativeLayout storageRow;
    private RelativeLayout batteryRow;
    private RelativeLayout memoryRow;
    private TextView timeText;
    private TextView dateText;
    private TextView batteryTitle;
    private TextView batteryValue;
    private TextView memoryTitle;
    private TextView memoryValue;
    private TextView storageTitle;
    private TextView storageValue;
    private TextView wifiTitle;
    private TextView wifiValue;
    private TableLayout processTable;
    private TableRow headerRow;
    private TextView pidHeader;
    private TextView nameHeader;
    private TextView statusHeader;
    private TextView vmRssHeader;
    private Typeface typeface;

    public LayoutTerminal2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public LayoutTerminal2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initViews();
    }

    /**
     * Suppresses the lint resource-type check for the literal id passed to setId below.
     */
    @SuppressLint("ResourceType")
    private void initViews() {
        //init self
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Vertical order of children: the top bar, the process table, then the divider.
        setOrientation(VERTICAL);
        setLayoutParams(params);

        //init Time information bar
        RelativeLayout timeLayout = new RelativeLayout(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Padding is 10dp left, 4dp top and 10dp bottom; the right side gets none because the
        // clock column brings its own right padding.
        timeLayout.setPadding(DensityUtils.dpToPx(10, getContext()),
                DensityUtils.dpToPx(4, getContext()),
                0,
                DensityUtils.dpToPx(10, getContext()));
        addView(timeLayout, params);

        LinearLayout timedate = new LinearLayout(getContext());
        // An id is needed because RelativeLayout rules refer to siblings by id; infoColumn is
        // placed LEFT_OF this column.
        timedate.setId(101);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        timedate.setOrientation(VERTICAL);
        // The 25dp left padding keeps the info values from touching the clock column.
        timedate.setPadding(DensityUtils.dpToPx(25, getContext()), 0, DensityUtils.dpToPx(10, getContext()), 0);
        timeLayout.addView(timedate, rParams);

        {
            timeText = new TextView(getContext());
            timeText.setTextColor(Color.parseColor("#7BFBFD"));
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The clock lines are sized in dp, while the info rows and table use
            // setTextSize(float), which is in sp and follows the user's font scale.
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            // Placeholder time and date shown until a caller sets real values through getTimetv
            // and getDatetv.
            timeText.setText("12:32:12");
            timedate.addView(timeText, lParams);

            dateText = new TextView(getContext());
            dateText.setTextColor(Color.parseColor("#7BFBFD"));
            lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            dateText.setText("12 August, 2018");
            timedate.addView(dateText, lParams);

            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.parseColor("#7BFBFD"));
            lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            // Filled once at construction from Build, and kept in no field, so no getter or
            // setTypeface call reaches it.
            tv.setText(Build.MODEL + ": Android" + Build.VERSION.RELEASE);
            timedate.addView(tv, lParams);

        }


        infoColumn = new LinearLayout(getContext());
        // MATCH_PARENT width combined with LEFT_OF makes the info column fill the space to the
        // left of the clock column.
        rParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.LEFT_OF, timedate.getId());
        infoColumn.setOrientation(VERTICAL);

        timeLayout.addView(infoColumn, rParams);


        // Each info row is a RelativeLayout with the title at its left and the value aligned
        // right, so all values line up along the column's right edge.
        batteryRow = new RelativeLayout(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoColumn.addView(batteryRow, params);

        {
            // Titles and values start empty; callers set them through the getters.
            batteryTitle = new TextView(getContext());
            batteryTitle.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            batteryTitle.setTextSize(11);
            batteryRow.addView(batteryTitle, sParams);

            batteryValue = new TextView(getContext());
            batteryValue.setTextColor(Color.WHITE);
            sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            batteryValue.setTextSize(11);
            batteryRow.addView(batteryValue, sParams);
        }

        // Rows are added to the column in order, so they appear top to bottom as battery, memory,
        // storage, wifi.
        memoryRow = new RelativeLayout(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoColumn.addView(memoryRow, params);

        {
            memoryTitle = new TextView(getContext());
            memoryTitle.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            memoryTitle.setTextSize(11);
            memoryRow.addView(memoryTitle, sParams);

            memoryValue = new TextView(getContext());
            memoryValue.setTextColor(Color.WHITE);
            sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            memoryValue.setTextSize(11);
            memoryRow.addView(memoryValue, sParams);
        }

        storageRow = new RelativeLayout(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoColumn.addView(storageRow, params);

        {
            storageTitle = new TextView(getContext());
            storageTitle.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            storageTitle.setTextSize(11);
            storageRow.addView(storageTitle, sParams);

            storageValue = new TextView(getContext());
            storageValue.setTextColor(Color.WHITE);
            sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            storageValue.setTextSize(11);
            storageRow.addView(storageValue, sParams);
        }

        wifiRow = new RelativeLayout(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoColumn.addView(wifiRow, params);

        {
            wifiTitle = new TextView(getContext());
            wifiTitle.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wifiTitle.setTextSize(11);
            wifiRow.addView(wifiTitle, sParams);

            wifiValue = new TextView(getContext());
            wifiValue.setTextColor(Color.WHITE);
            sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            sParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            wifiValue.setTextSize(11);
            wifiRow.addView(wifiValue, sParams);
        }


        //init task name table

        processTable = new TableLayout(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(processTable, params);

        {
            // The header row has a green background with dark grey text so it stands out from the
            // white info text above.
            headerRow = new TableRow(getContext());
            TableLayout.LayoutParams tParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            headerRow.setBackgroundColor(Color.parseColor("#8EFA76"));
            processTable.addView(headerRow, tParams);

            pidHeader = new TextView(getContext());
            TableRow.LayoutParams lParams = new TableRow.LayoutParams();
            pidHeader.setText("PID");
            pidHeader.setTextColor(Color.parseColor("#333333"));
            pidHeader.setTextSize(11);
            // Each header cell gets 5dp of horizontal margin on both sides.
            lParams.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
            headerRow.addView(pidHeader, lParams);

            nameHeader = new TextView(getContext());
            lParams = new TableRow.LayoutParams();
            nameHeader.setText("NAME");
            nameHeader.setTextColor(Color.parseColor("#333333"));
            nameHeader.setTextSize(11);
            lParams.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
            headerRow.addView(nameHeader, lParams);

            statusHeader = new TextView(getContext());
            lParams = new TableRow.LayoutParams();
            statusHeader.setText("STATUS");
            statusHeader.setTextColor(Color.parseColor("#333333"));
            statusHeader.setTextSize(11);
            lParams.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
            headerRow.addView(statusHeader, lParams);

            vmRssHeader = new TextView(getContext());
            lParams = new TableRow.LayoutParams();
            vmRssHeader.setText("VmRSS");
            vmRssHeader.setTextColor(Color.parseColor("#333333"));
            vmRssHeader.setTextSize(11);
            lParams.setMargins(DensityUtils.dpToPx(5, getContext()), 0, DensityUtils.dpToPx(5, getContext()), 0);
            headerRow.addView(vmRssHeader, lParams);

        }


        //init line
        View line = new View(getContext());
        line.setBackgroundColor(Color.WHITE);
        // The divider is 1dp high, with 5dp above it and 3dp below it.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1, getContext()));
        params.topMargin = DensityUtils.dpToPx(5, getContext());
        params.bottomMargin = DensityUtils.dpToPx(3, getContext());
        addView(line, params);

    }


    /**
     * The getters return the live TextViews, so changes made by callers appear directly in this
     * layout.
     */
    public TextView getBatterytitle() {
        return this.batteryTitle;
    }

    public TextView getBatteryvalue() {
        return this.batteryValue;
    }

    /**
     * Returns the date line below the clock; the device model line has no getter.
     */
    public TextView getDatetv() {
        return this.dateText;
    }

    public TextView getMemorytitle() {
        return this.memoryTitle;
    }

    public TextView getMemoryvalue() {
        return this.memoryValue;
    }

    public TextView getStoragetitle() {
        return this.storageTitle;
    }

    public TextView getStoragevalue() {
        return this.storageValue;
    }

    public TextView getTimetv() {
        return this.timeText;
    }

    public TextView getWifititle() {
        return this.wifiTitle;
    }

    public TextView getWifivalue() {
        return this.wifiValue;
    }

    /**
     * Applies the font to thirteen views: the eight info titles and values, the time text and the
     * four table headers. The date line and the model line keep their default typeface.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        batteryTitle.setTypeface(typeface);
        batteryValue.setTypeface(typeface);
        memoryTitle.setTypeface(typeface);
        memoryValue.setTypeface(typeface);
        storageTitle.setTypeface(typeface);
        storageValue.setTypeface(typeface);
        wifiTitle.setTypeface(typeface);
        wifiValue.setTypeface(typeface);
        timeText.setTypeface(typeface);
        nameHeader.setTypeface(typeface);
        pidHeader.setTypeface(typeface);
        vmRssHeader.setTypeface(typeface);
        statusHeader.setTypeface(typeface);
    }
}
