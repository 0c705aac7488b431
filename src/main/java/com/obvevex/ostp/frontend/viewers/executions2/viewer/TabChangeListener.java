/*
 * Recomputes the ExecutionTablePanel's labels for the selected tab and repoints the table's
 * matcher. Index 0 of a multi-leg order shows order-level figures and sets HEADER mode on the
 * whole order. Any other index, or a single-leg order, shows one leg and sets ORDER_CONTRACT mode
 * on that leg. It runs on tab selection, once at construction with a null event, and on each table
 * model change, rereading everything on each call.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.AppUtils;
import app.ui.Config;
import app.ui.LegRow;
import app.ui.OrderNode;

import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderStatusParser;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;

import java.awt.Color;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Updates panel to reflect contract leg changes.
 * A contract leg is the selected tab,
 * all other component in the panel are updated to reflect
 * the information for that tab leg
 */
final class TabChangeListener implements ChangeListener {

    private ExecutionTablePanel owner;

    private JTabbedPane tabs;

    TabChangeListener(ExecutionTablePanel owner, JTabbedPane tabs) {
        this.owner = owner;
        this.tabs = tabs;
    }

    @Override
    public final void stateChanged(ChangeEvent ce) {
        int tabIndex = tabs.getSelectedIndex();
        // No selection occurs for a single-leg order, whose tab pane has no tabs; treating it as 0
        // sends it to the leg branch.
        if (tabIndex == -1) {
            tabIndex = 0;
        }

        // determine if looking at the header
        ExecutionTablePanel panel = owner;
        int index = tabIndex;
        // Index 0 is the header only when a Head tab exists, which requires more than one leg.
        boolean isHeader = index == 0 && panel.order.getLegCount() > 1;
        // set the top region
        if (isHeader) {
            // multi-leg order, and we are looking at the header panel
            Color buySellColor = BuySell.getDisplayBackground(panel.order.getBuySell());
            String instrumentDescription = AppUtils.describeOrder(panel.order, false);
            panel.instrumentLabel.setBackground(buySellColor);
            panel.instrumentLabel.setText(instrumentDescription);

            // Working quantity counts as 0 when the order is still in open status or is final;
            // filled is the order's cumulated fill quantity, e.g. 10 lots cancelled after 6 filled shows 6.
            int workingQty = SleOrderStatusParser.hasOpenStatus(panel.order.getOrderInfo().status) || OrderNode.isFinal(panel.order.getOrderStatus()) ? 0 : panel.order.getOrderInfo().remainQty;
            int filledQty = panel.order.getOrderInfo().cumulQty;
            panel.workingQtyLabel.setText(String.valueOf(workingQty));
            panel.filledQtyLabel.setText(String.valueOf(filledQty));
            String txt;

            // The average price is shown in white on the buy/sell colour only once something is
            // filled; otherwise the label takes the panel's background and empty text.
            if (filledQty > 0) {
                txt = Config.getPriceConverter().formatDouble(panel.order.getContractSource(), panel.order.getOrderInfo().avgFillPrice);
                panel.avgPriceLabel.setForeground(Color.WHITE);
                panel.avgPriceLabel.setBackground(buySellColor);
                panel.avgPriceLabel.setText(txt);
            } else {
                panel.avgPriceLabel.setBackground(panel.getBackground());
                panel.avgPriceLabel.setText("");
            }
            // The second average label appears only for contracts with more than one ratio, and it
            // repeats the order's average fill price.
            if (panel.order.getContractSource().getRatioCount() > 1) {
                panel.multiLegAvgPriceLabel.setVisible(true);
                txt = Config.getPriceConverter().formatDouble(panel.order.getContractSource(), panel.order.getOrderInfo().avgFillPrice);
                panel.multiLegAvgPriceLabel.setText(txt);
            } else {
                panel.multiLegAvgPriceLabel.setVisible(false);
            }

            OrderNode headerOrder = panel.order;
            panel.table.getMatcher().setPilotOrder(headerOrder);
            panel.table.getMatcher().setPilotMode(PilotMode.HEADER);
        } else {
            // leg
            int legIndex = tabIndex;
            // panelLeg and panel are both the same owner panel.
            ExecutionTablePanel panelLeg = owner;
            // Index 0 reaches here only for a single-leg order and maps to leg 1. For a multi-leg
            // order, tab k maps to leg k because Head is tab 0; tab Leg 2 at index 2 uses
            // getLeg(2).
            if (legIndex == 0) {
                legIndex = 1;
            }

            LegRow leg = panelLeg.order.getLeg(legIndex);
            Color buySellColor = BuySell.getDisplayBackground(leg.getLeg().getLegBuySell());
            String instrumentDescription;
            // Spread-leg contracts describe the leg using the tab index; all others reuse the
            // order description.
            if (panelLeg.order.getContractSource().isSpreadLeg()) {
                instrumentDescription = AppUtils.describeLeg(leg, tabIndex);
            } else {
                OrderNode order = panelLeg.order;
                instrumentDescription = AppUtils.describeOrder(order, false);
            }
            panelLeg.instrumentLabel.setBackground(buySellColor);
            panelLeg.instrumentLabel.setText(instrumentDescription);

            // order size is expressed in contract lots, converted here to leg lots
            int orderSize = panelLeg.order.getContractSource().getContractInfo().getOrderEntryLegLots(panelLeg.order.getOrderLots(), legIndex - 1);
            // Working is the order size minus the filled quantity, so 10 leg lots with 4 filled
            // shows 6. It is 0 while the leg is in open status or once the order is final.
            int workingQty = SleOrderStatusParser.hasOpenStatus(leg.getLeg().status) || OrderNode.isFinal(panelLeg.order.getOrderStatus()) ? 0 : orderSize - leg.getFilledQty();
            panelLeg.workingQtyLabel.setText(String.valueOf(workingQty));
            // The filled label uses getFilled, while the working figure above uses getFilledQty.
            panelLeg.filledQtyLabel.setText(String.valueOf(leg.getFilled()));

            String txt;
            if (leg.getFilled() > 0) {
                txt = Config.getPriceConverter().formatDouble(leg.getModel(), leg.getAvgFillPrice());
                panelLeg.avgPriceLabel.setForeground(Color.WHITE);
                panelLeg.avgPriceLabel.setBackground(buySellColor);
                panelLeg.avgPriceLabel.setText(txt);
            } else {
                panelLeg.avgPriceLabel.setBackground(panelLeg.getBackground());
                panelLeg.avgPriceLabel.setText("");
            }
            // The ratio check uses the leg's model rather than the order's contract.
            if (leg.getModel().getRatioCount() > 1) {
                panelLeg.multiLegAvgPriceLabel.setVisible(true);
                txt = Config.getPriceConverter().formatDouble(leg.getModel(), leg.getAvgFillPrice());
                panelLeg.multiLegAvgPriceLabel.setText(txt);
            } else {
                panelLeg.multiLegAvgPriceLabel.setVisible(false);
            }
            panel.table.getMatcher().setPilotLeg(leg);
            panel.table.getMatcher().setPilotMode(PilotMode.ORDER_CONTRACT);
        }
    }
}
