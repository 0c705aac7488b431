/*
 * String key-value store for viewer settings, with save, remove and presence check.
 */
package com.syvaren.glwebtrader.instrumentviewer;

public interface ViewerStorage {
    void saveSetting(String key, String value);
    void removeSetting(String key);
    boolean hasSetting(String key);
}
