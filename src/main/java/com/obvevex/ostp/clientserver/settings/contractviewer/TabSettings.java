/*
 * Serializable record of one tab: its index, name, per-row settings and table settings. The
 * no-argument constructor leaves every field null or zero for the setters; the four-argument one
 * stores the given references as they are, so the array and table settings stay shared with the
 * caller.
 */
package com.obvevex.ostp.clientserver.settings.contractviewer;

import com.obvevex.ostp.clientserver.settings.TableSettings;

import java.io.Serializable;

public class TabSettings implements Serializable {

    /**
     * Fixed so that tabs saved earlier still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 5811287205919748262L;

	private int index;
    private String name;
    private TabRowSettings[] tabRowSettings;
    private TableSettings tableSettings;

    public TabSettings() {
    }

    public TabSettings(int index, String name, TabRowSettings[] tabRowSettings, TableSettings tableSettings) {
        this.index = index;
        this.name = name;
        this.tabRowSettings = tabRowSettings;
        this.tableSettings = tableSettings;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TabRowSettings[] getTabRowSettings() {
        return tabRowSettings;
    }

    public void setTabRowSettings(TabRowSettings[] tabRowSettings) {
        this.tabRowSettings = tabRowSettings;
    }

    public TableSettings getTableSettings() {
        return tableSettings;
    }

    public void setTableSettings(TableSettings tableSettings) {
        this.tableSettings = tableSettings;
    }
}
