package app.ui;

final class SelectionRestoreTimer extends RefreshTimer {
    private OrderBookTable table;

    SelectionRestoreTimer(OrderBookTable table, int delay, boolean repeat) {
        // Always uses 1000 ms without repeating; the delay and repeat arguments are ignored.
        super(1000, false);
        this.table = table;
    }

    @Override
    public final void refresh() {
        // re-sort, then select the previously selected rows again
        int[] selected = this.table.getSelectedRows();
        this.table.getSorter().onSortChanged();
        if (Values.isNotEmpty(selected)) {
            for (int i : selected) {
                if (i != -1) {
                    this.table.getSelectionModel().addSelectionInterval(i, i);
                }
            }
        }
    }
}
