/*
 * Accessors a launcher supplies; BaseMultipleTerminalLauncher.onCreate takes the wallpaper view
 * from getBackgroundImage and the console typeface from getTypeface.
 */
package com.ss.berris;

import android.graphics.Typeface;
import android.widget.ImageView;

/**
 * What a terminal launcher shows its home screen with.
 */
public interface TerminalContract {

    String getTitle();

    ImageView getBackgroundImage();

    Typeface getTypeface();

    int getTerminalType();
}
