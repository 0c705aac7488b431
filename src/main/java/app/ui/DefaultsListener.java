/*
 * Cell updater that reacts to maturity or strike edits on strategies that are not user-defined. It
 * asks the panel's StrategyRuleBuilder to rebuild the defaults from a fresh strategy built from
 * the model. A result is pushed to the strategy panel; with no result, an error dialog is queued
 * on the Swing event thread.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.strategyviewer.core.Column;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.CellUpdater;
import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

import java.util.List;

import javax.swing.SwingUtilities;

final class DefaultsListener implements CellUpdater {
    private ObservableStrategy strategyModel;
    final LegEditorPanel panel;

    DefaultsListener(LegEditorPanel panel, ObservableStrategy model) {
    	this.panel = panel;
    	strategyModel = model;
    }

    @Override
    public final void updateCell(StrategyContext context, List selectedOrders, int editedRow, Column column) {
        if (!TradeType.isUserDefined(context.getStrategyType())) {
            // Edits on the last leg are skipped: with 3 legs, only rows 0 and 1 trigger a rebuild.
            if (editedRow < context.getLegCount() - 1) {
                if (column.getType() == ColumnType.MATURITY || column.getType() == ColumnType.STRIKE) {
                    StrategyContext result;
                    if ((result = panel.cache.rebuildResult(strategyModel.createStrategy(), column, editedRow)) != null) {
                        panel.strategyPanel.onSelectionChanged(result);
                    } else {
                        // Queued with invokeLater so the dialog opens after the current edit event
                        // has finished.
                        SwingUtilities.invokeLater(new ShowDefaultsError(this));
                    }

                }
            }
        }
    }
}
