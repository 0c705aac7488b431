/*
 * Adapts a viewer tab to the bean getters that the panel's table format and TitleTabComparator
 * read, and passes account changes back to the tab.
 */
package com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts;

import app.ui.ClearingExchange;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerPanel2;

public class TabPanelProxy{

    private final InstrumentViewerPanel2 tab;

    public TabPanelProxy(InstrumentViewerPanel2 tab){
        this.tab = tab;
    }

    public String getDefaultAccount() {

        final ClearingExchange account = this.tab.getAccountOrDefault();
        // A null account shows as a blank cell.
        return account == null ? "" : account.getName();
    }

    public void setDefaultAccount( ClearingExchange account ){

        tab.setAccount(account);
    }

    /**
     * Its name yields the windowTile property used by the table format, so renaming it breaks that
     * column.
     */
    public String getWindowTile() {
        return tab.getContext().getWindowTitle();
    }

    public String getTabName() {
        return tab.getTraderName();
    }

    public InstrumentViewerPanel2 getInstrumentViewerPanel(){

        return tab;
    }
}
