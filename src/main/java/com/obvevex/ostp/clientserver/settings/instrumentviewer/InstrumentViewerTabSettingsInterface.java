/*
 * Common read view implemented by both tab settings classes, exposing a tab's name, account,
 * exchange, instrument code and row state.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

public interface InstrumentViewerTabSettingsInterface {

    public String getName();

    public InstrumentViewerRowSettings[] getRowSettings();

    public void setRowSettings(InstrumentViewerRowSettings[] rowSettings);

    public String[] getExpandedRows();

    public String getDefaultAccount();

    public String getExchange();

    public String getInstrumentCode();

    public String getDeprecatedInstrumentDescription();

}
