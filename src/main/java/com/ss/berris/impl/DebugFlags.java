/*
 * Holds a process-wide debug switch; isDebug reads the static field, which stays false unless code
 * assigns it.
 */
package com.ss.berris.impl;

public class DebugFlags {

    /**
     * True in a debug build; the shipped build is not one.
     */
    public static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }
}
