/*
 * Holds the serializable settings of a strategy view tab: account, exchange, instrument name and
 * code, several boolean flags and a maximum grid size. It implements the tab settings interface
 * but keeps no row state, so the row and expanded-row getters return null and setRowSettings
 * discards its argument. getExchange returns the stored string with no mapping.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

import java.io.Serializable;

public class StrategyViewSettings implements Serializable,
                                    InstrumentViewerTabSettingsInterface   {

    private static final long serialVersionUID = -930683461321613482L;

    private String defaultAccount;
    private boolean rtsChecked;
    private boolean hideVolumeChecked;
    private int maxGridSize;
    private String exchange;
    private String instrument;
    private String instrumentCode;
    private boolean hideSerialMonths;

    public StrategyViewSettings() {
    }

    @Override
    public String getDeprecatedInstrumentDescription() {
        return instrument;
    }

    @Override
    public String getExchange() {
        return exchange;
    }

    public void setExchange(final String exchange) {
        this.exchange = exchange;
    }

    @Override
    public String getInstrumentCode() {
        return instrumentCode;
    }

    /**
     * Writes instrumentCode; instrument itself has no setter here and is read by getName and
     * getDeprecatedInstrumentDescription.
     */
    public void setInstrumentCode(final String instrument) {
        this.instrumentCode = instrument;
    }

    public boolean isRtsChecked() {
        return rtsChecked;
    }

    public void setRtsChecked(final boolean rtsChecked) {
        this.rtsChecked = rtsChecked;
    }

    public boolean isHideVolumeChecked() {
        return hideVolumeChecked;
    }

    public void setHideVolumeChecked(final boolean hideVolumeChecked) {
        this.hideVolumeChecked = hideVolumeChecked;
    }


    /**
     * Starts at 0 from the no-arg constructor; the setter accepts any int.
     */
    public int getMaxGridSize() {
        return maxGridSize;
    }

    public void setMaxGridSize(final int maxGridSize) {
        this.maxGridSize = maxGridSize;
    }

    @Override
    public String getName() {
        return instrument;
    }

    public boolean isHideSerialMonthsChecked() {
        return hideSerialMonths;
    }

    public void setHideSerialMonths(final boolean hideSerialMonths) {
        this.hideSerialMonths = hideSerialMonths;
    }

    @Override
    public String[] getExpandedRows() {
        return null;
    }

    @Override
    public InstrumentViewerRowSettings[] getRowSettings() {
        return null;
    }

    @Override
    public void setRowSettings(final InstrumentViewerRowSettings[] rowSettings) {
    }

    /**
     * Turns null into an empty string, so after any call getDefaultAccount is non-null. A freshly
     * constructed object still returns null until this is called.
     */
    public void setDefaultAccount(final String defaultAccount) {
        this.defaultAccount = defaultAccount == null ? "" : defaultAccount;
    }

    @Override
    public String getDefaultAccount() {
        return defaultAccount;
    }
}
