/*
 * Serializable settings for a user-defined instrument viewer tab: a name, a default account,
 * per-row settings and expanded row keys. It returns null from the exchange, instrument code and
 * deprecated description getters of the tab settings interface. The no-arg constructor leaves
 * every field null.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import java.io.Serializable;

public class InstrumentViewerCustomTabSettings implements InstrumentViewerTabSettingsInterface, Serializable {
    private static final long serialVersionUID = 6372926223939698354L;
    private String name;
    private InstrumentViewerRowSettings[] rowSettings;
    private String[] expandedRows;
    private String defaultAccount;

    public InstrumentViewerCustomTabSettings() {
        // default constructor empty on purpose
    }

    /**
     * The default account comes first in the argument list, unlike the field order.
     */
    public InstrumentViewerCustomTabSettings(String defaultAccount, String name, 
        InstrumentViewerRowSettings[] rowSettings, String[] expandedRows) {
        this.name = name;
        this.rowSettings = rowSettings;
        this.expandedRows = expandedRows;
        this.defaultAccount = defaultAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public InstrumentViewerRowSettings[] getRowSettings() {
        return rowSettings;
    }

    public void setRowSettings(InstrumentViewerRowSettings[] rowSettings) {
        this.rowSettings = rowSettings;
    }

    /**
     * There is no setter for expanded rows, so they are only set through the four-argument
     * constructor.
     */
    public String[] getExpandedRows() {
        return expandedRows;
    }
    
    public void setDefaultAccount(String defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    @Override
    public String getDefaultAccount() {
        return defaultAccount;
    }

    @Override
    public String getExchange() {
        return null;
    }

    @Override
    public String getInstrumentCode() {
        return null;
    }

    @Override
    public String getDeprecatedInstrumentDescription() {
        return null;
    }
}
