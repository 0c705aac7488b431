package app.ui;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Listen for tab changes, to signal the tab to which one is switching */
final class OrderBookTabChangeListener implements ChangeListener {
    private OrderBookPanel3 owner;

    /**
     * Constructor
     * @param owner The order book panel whose tabs we're listening to
     */
    OrderBookTabChangeListener(OrderBookPanel3 owner) {
        super();
        this.owner = owner;
    }

    /*
    (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    @Override
    public final void stateChanged(ChangeEvent e) {
		// The previous selection is kept as a client property on the pane, so one listener can
		// serve several panes.
		JTabbedPane tabPane = (JTabbedPane) e.getSource();

		int newTabIdx = tabPane.getSelectedIndex();

		// Remember the old tab index with the rest of the properties of the component
		int oldTabIdx = 0;

		// Before the first change nothing is stored, and the old index is taken as 0.
		Object oldTab = tabPane.getClientProperty("oldTabIdx");
		if(oldTab instanceof Integer) {
			oldTabIdx = ((Integer) oldTab).intValue();
		}

		// Store the new index before firing, so a handler that changes the selection again sees
		// the right previous index.
		tabPane.putClientProperty("oldTabIdx", newTabIdx);

		//fire event;
		owner.transferPiloting(oldTabIdx, newTabIdx);
	}
}
