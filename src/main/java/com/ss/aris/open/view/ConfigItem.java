/*
 * A plain holder for one setting: a title to show, the key it is found by, its value as text and
 * an int type code.
 */
package com.ss.aris.open.view;

/**
 * One setting of a Configurable; the value is kept as text.
 */
public class ConfigItem {
    public String title;
    public String key;
    public String value;
    public int type;

    public ConfigItem(String title, String key, String value, int type) {
        this.title = title;
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
