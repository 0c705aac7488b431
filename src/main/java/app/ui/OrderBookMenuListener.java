/*
 * Maps each menu bar item to an action on the owning panel, choosing by identity of the event
 * source.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listen for menu actions on the order book menu bar */
final class OrderBookMenuListener implements ActionListener {
    private OrderBookMenuBar menuBar;

    /**
     * Constructor
     * @param menuBar The menu bar whose items this listener handles
     */
    OrderBookMenuListener(OrderBookMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    /*
    (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
		// Sources are compared with ==, so only the exact item instances built by OrderBookMenuBar
		// match; any other source falls through and does nothing.
		if (e.getSource() == menuBar.renameItem) {
			menuBar.owner.renameWindow();
		} else if (e.getSource() == menuBar.deleteItem) {
			menuBar.owner.deleteOrderBook();
		} else if (e.getSource() == menuBar.viewSettingsItem) {
			menuBar.owner.showPreferences();
		} else if (e.getSource() == menuBar.orderBookHtmlItem) {
			// Each of the six export items passes its own ReportExportType to exportTab: HTML or
			// CSV for the order book tab, for the orders fills report and for the fills report.
			menuBar.owner.exportTab(ReportExportType.HTMLExport);
		} else if (e.getSource() == menuBar.orderBookCsvItem) {
			menuBar.owner.exportTab(ReportExportType.CSVExport);
		} else if(e.getSource() == menuBar.fillsHtmlItem) {
			menuBar.owner.exportTab(ReportExportType.FillsHTMLExport);
		} else if (e.getSource() == menuBar.fillsCsvItem) {
			menuBar.owner.exportTab(ReportExportType.FillsCSVExport);
		} else if (e.getSource() == menuBar.ordersFillsHtmlItem) {
			menuBar.owner.exportTab(ReportExportType.OrderBookFillsHTMLExport);
		} else if (e.getSource() == menuBar.ordersFillsCsvItem) {
			menuBar.owner.exportTab(ReportExportType.OrderBookFillsCSVExport);
        } else if (e.getSource() == menuBar.pilotingItem) {
            // Piloting opens its own preferences, separate from View Settings.
            menuBar.owner.showPilotingPreferences();
	    }
	}
}
