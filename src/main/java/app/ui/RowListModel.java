package app.ui;

import ca.odell.glazedlists.EventList;

/**
 * Window factory over a fixed row list; it allows one instance and its windows are not enabled or
 * closable.
 */
final class RowListModel extends MultiInstanceWindowFactory {

    /**
     * Kept as given; the list is not copied, so later changes to it show through.
     */
    private ca.odell.glazedlists.EventList rows;

    RowListModel(TraderApp mainWindow, EventList list) {
        super();
        rows = list;
    }

    @Override
    protected final boolean allowsMultipleInstances() {
        return false;
    }

    @Override
    protected final EventList getOrderList() {
        return rows;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final boolean isClosable() {
        return false;
    }
}
