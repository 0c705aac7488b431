/*
 * Gives an instrument viewer factory two new account selector panels, both built on the shared
 * settings container, but only when the factory reports it is not modified; a modified factory is
 * left unchanged.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerFactory;

final class InstrumentCheckTask implements Runnable {
    private InstrumentViewerFactory instrumentPanel;
    InstrumentCheckTask(TraderApp appContext, InstrumentViewerFactory instrumentPanel) {
        this.instrumentPanel = instrumentPanel;
    }
    
    public final void run() {
        if(!instrumentPanel.isModified()) {
            AccountSelectorPanel firstAccPanel = new AccountSelectorPanel(TraderApp.getSettingsContainer());
            AccountSelectorPanel secondAccPanel = new AccountSelectorPanel(TraderApp.getSettingsContainer());
            instrumentPanel.setSelection(firstAccPanel, secondAccPanel);
            return;
        }        
    }
}
