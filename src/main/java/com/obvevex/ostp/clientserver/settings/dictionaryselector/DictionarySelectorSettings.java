/*
 * Holds the dictionary selector window's toolbar placement, filter visibility, history depth,
 * close-on-select and leg flags, divider position and a set of favourite contracts. Field defaults
 * are filter shown, history depth 20, divider 0 and an empty favourites set, and they apply with
 * every constructor. The no-argument constructor also adds a horizontal toolbar at "North", while
 * the four-int one passes its values to the window settings and leaves the toolbar null.
 */
package com.obvevex.ostp.clientserver.settings.dictionaryselector;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingConstants;

public class DictionarySelectorSettings extends WindowSettings {
    private ToolBarSettings toolBarSetting;
    private boolean filterVisible = true;
    private int historyDepth = 20;
    private boolean closeOnSelect;
    private boolean noShowLegs;
    private int dividerLocation = 0;
    /**
     * Raw Set, so element types are not checked; setFavouriteContracts replaces it by reference
     * and accepts null.
     */
    private Set favouritesSlcInstrumentInfo = new HashSet();

    public DictionarySelectorSettings() {
        // The position is kept as a plain string, and the orientation is the Swing horizontal
        // constant.
        this(new ToolBarSettings("North", SwingConstants.HORIZONTAL));
    }

    public DictionarySelectorSettings(ToolBarSettings toolBarSettings) {
        this.toolBarSetting = toolBarSettings;
    }

    public void setFavouriteContracts(Set favouritesSlcInstrumentInfo) {
        this.favouritesSlcInstrumentInfo = favouritesSlcInstrumentInfo;
    }

    public Set getFavouriteContracts() {
        return favouritesSlcInstrumentInfo;
    }

    public DictionarySelectorSettings(int width, int x, int y, int z) {
        super(width, x, y, z);
    }

    /**
     * Other fields keep their defaults; the toolbar reference is stored as given, even when null.
     */
    public DictionarySelectorSettings(ToolBarSettings toolBarSettings, int historyDepth) {
        this.toolBarSetting = toolBarSettings;
        this.historyDepth = historyDepth;
    }

    public ToolBarSettings getToolBarSetting() {
        return toolBarSetting;
    }

    public void setToolBarSetting(ToolBarSettings toolBarSetting) {
        this.toolBarSetting = toolBarSetting;
    }

    public boolean isFilterVisible() {
        return filterVisible;
    }

    public void setFilterVisible(boolean filterVisible) {
        this.filterVisible = filterVisible;
    }

    public int getHistoryDepth() {
        return historyDepth;
    }

    public void setHistoryDepth(int historyDepth) {
        this.historyDepth = historyDepth;
    }

    public void setCloseOnSelect(boolean closeOnSelect) {
        this.closeOnSelect = closeOnSelect;
    }

    public boolean isCloseOnSelect() {
        return closeOnSelect;
    }

    public void setNoShowLegs(boolean noShowLegs) {
        this.noShowLegs = noShowLegs;
    }

    public boolean isNoShowLegs() {
        return noShowLegs;
    }

    public void setDividerLocation(int dividerLocation) {
        this.dividerLocation = dividerLocation;
    }

    public int getDividerLocation() {
        return dividerLocation;
    }
}
