/*
 * A settings source names itself, lists its ConfigItem entries and is told through onConfigChanged
 * when one of them changes.
 */
package com.ss.aris.open.view;

import java.util.ArrayList;

/**
 * Something whose settings can be listed and changed.
 */
public interface Configurable {

    String provideConfigName();

    ArrayList<ConfigItem> provideConfigurations();

    void onConfigChanged(ConfigItem configItem);
}
