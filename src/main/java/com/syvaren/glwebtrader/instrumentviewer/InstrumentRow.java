/*
 * Contract for one row of the instrument viewer table, covering its state flags, display text,
 * colour settings and place in a tree through a parent row and depth.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ClearingExchange;
import app.ui.CellValue;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerRowSettings;

import java.awt.Component;

public interface InstrumentRow {
    void addPanelWithoutSettings(String legName, Component c);
    void addPanel(String legName, Component c, ClearingExchange account);
    void refreshView();
    void setHighlighted(boolean flag);
    void setActive(boolean flag);
    void clearState();
    void setExpanded(boolean flag);
    void resetLayout();    
    void setSelectable(boolean flag);
    boolean isVisible();
    boolean isDefaultVisible();
    boolean isDirty();
    boolean isLocked();    
    boolean isCollapsed();
    boolean isSubscribed();
    /**
     * Rows are unpinned unless an implementation overrides this.
     */
    default boolean isPinned() {
        return false;
    }
    /**
     * Its text is what getExpiryMap uses as the key for contract rows.
     */
    CellValue getRowData();
    String getKey();
    String getInstrumentName();
    void applyRowSettings(InstrumentViewerRowSettings rowSettings);
    InstrumentViewerRowSettings getRowSettings();
    InstrumentRow getParentRow();
    int getDepth();
    /**
     * Header rows skip the trade type check in FuturesInstrumentViewer.matchesFilter.
     */
    boolean isHeader();
    GLContract getContract();
    String getDisplayName();
    String getFormattedValue(boolean withColor);
    boolean isEditable();
    void refreshRow();
    boolean isSelected();
}
