/*
 * Wraps an AutoTypeTextView as the Console. The constructor styles the view once with the given
 * typeface and color. display types text into it. The getters hand out that same typeface and
 * color so a widget can match the console.
 */
package com.ss.aris.open.console.impl;

import android.graphics.Typeface;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.terminal.view.AutoTypeTextView;

/**
 * The console typed on the home screen.
 */
public class DeviceConsole implements Console {

    private final AutoTypeTextView textView;
    private final Typeface typeface;
    private final int textColor;

    public DeviceConsole(AutoTypeTextView textView, Typeface typeface, int textColor) {
        this.textView = textView;
        this.typeface = typeface;
        this.textColor = textColor;
        textView.setTypeface(typeface);
        textView.setTextColor(textColor);
    }

    /**
     * Each call starts a typing with a fresh TypingOption, so the default delays apply every time.
     */
    public void display(String text) {
        textView.type(text, new TypingOption(), null, null);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getTextColor() {
        return textColor;
    }
}
