/*
 * Installs Glazed Lists auto-completion on the search panel's exchange box, backed by its exchange
 * list; the panel queues this task with SwingUtilities.invokeLater.
 */
package app.ui;

import ca.odell.glazedlists.swing.AutoCompleteSupport;

final class AutoCompleteInstaller implements Runnable {
    private ContractSearchPanel panel;
    AutoCompleteInstaller(ContractSearchPanel panel2) {
        this.panel = panel2;
    }
    @Override
    public final void run() {
        AutoCompleteSupport autoCompleteExchanges = AutoCompleteSupport.install(panel.exchangeBox, panel.exchangeItems);
        autoCompleteExchanges.setFilterMode(1);
    } 
}
