package app.ui;

import ca.odell.glazedlists.EventList;

/**
 * Window factory over a fixed row list whose windows are not selectable, enabled or closable.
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
    protected final boolean isSelectable() {
        return false;
    }

    @Override
    protected final EventList getRows() {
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
