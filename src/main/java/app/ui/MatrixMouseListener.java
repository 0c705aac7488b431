/*
 * Handles releases on the matrix table: logs the click, selects the cell under a right click, then
 * passes a MouseClickAction to the matrix's click filter to schedule.
 */
package app.ui;

import com.syvaren.glwebtrader.instrumentviewer.MarketWatchPanel2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MatrixMouseListener extends MouseAdapter {
    private MarketWatchPanel2 panel;
    final StrategyMatrix matrix;

    MatrixMouseListener(StrategyMatrix matrix, MarketWatchPanel2 panel) {
        this.matrix = matrix;
        this.panel = panel;
    }

    @Override
    public final void mouseReleased(MouseEvent ev) {
        OrderTicketLog.logMouseClick(ev, "mouseReleased [6]", this.panel.getWindowTitle(),
                this.matrix.getTitle(), this.matrix.getContractSource());

        // Selecting first means the scheduled action, which reads the selection for the popup
        // menu, sees the clicked cell.
        BaseEventTable.selectOnRightClick(this.matrix.table, ev);

        this.matrix.clickFilter.scheduleClick(ev, new MouseClickAction(this, ev));
    }
}
