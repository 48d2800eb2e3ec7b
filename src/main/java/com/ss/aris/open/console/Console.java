package com.ss.aris.open.console;

/**
 * The console that a widget is shown beside.
 */
public interface Console {
}
