/*
 * A mutable settings holder for typing; a new instance carries the defaults below, which
 * DeviceConsole.display relies on.
 */
package com.ss.aris.open.console.text;

/**
 * How text is typed; times are in milliseconds.
 */
public class TypingOption {
    public long speed = 30;
    public long delayOnStart = 0;
    public long delayOnNewLine = 100;
    public long delayOnFinish = 0;
    public boolean appendString = false;
}
