/*
 * Periodic timer whose refresh re-applies the panel's grouping in summary-only mode.
 */
package app.ui;

final class RefreshTimer3 extends RefreshTimer {
    private ExecutionBookPanel2 panel;

    RefreshTimer3(final ExecutionBookPanel2 panel, final int i, final boolean flag) {
        // The superclass always receives 1000 and false.
        super(1000, false);
        this.panel = panel;
    }

    @Override
    public final void refresh() {
        panel.applyExecutionGroup(true);
    }
}
