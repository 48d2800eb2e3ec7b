/*
 * Holds the start text, which BaseMultipleTerminalLauncher.onCreate reads right after
 * initConfigurations.
 */
package com.ss.arison.multiple;

/**
 * What a launcher sets up in initConfigurations(): the text typed at start, where $v stands for the version.
 */
public class Configurations {

    /**
     * Starts empty, so a launcher that never sets it types an empty text.
     */
    private String initText = "";

    public String getInitText() {
        return initText;
    }

    public void setInitText(String initText) {
        this.initText = initText;
    }
}
