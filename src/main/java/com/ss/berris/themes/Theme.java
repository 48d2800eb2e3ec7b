package com.ss.berris.themes;

/**
 * A theme that can be bought; nothing of it is used yet.
 */
public interface Theme {
}
