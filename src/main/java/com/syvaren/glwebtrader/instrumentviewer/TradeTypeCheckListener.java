/*
 * Responds to ticks in the trade type checkbox group by updating the viewer's requested types and
 * broadcast subscriptions, then rebuilding its contracts, filters and selection. An untick is
 * applied before the rebuild and a tick after it.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import com.obvevex.ostp.clientserver.order.TradeType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class TradeTypeCheckListener implements ActionListener {

    private FuturesInstrumentViewer viewer;

    TradeTypeCheckListener(FuturesInstrumentViewer mw) {
        viewer = mw;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        JCheckBox checkBox = (JCheckBox)event.getSource();
        boolean selected = checkBox.isSelected();
        // On untick the type is removed and unsubscribed before repopulating, so the rebuild no
        // longer sees it, and all rows are then collapsed.
        if (!selected) {
            // The STD box stands for TT_NONE; the others are matched against each type's code.
            // Text that matches none of them changes no type, but the rebuild still runs.
            if (checkBox.getText().equals("STD")) {
                viewer.requestedTypes.remove(TradeType.TT_NONE);
                viewer.subscribeTradeType(TradeType.TT_NONE, false);
            } else if (checkBox.getText().equals(TradeType.TT_CALENDAR.getCode())) {
                viewer.requestedTypes.remove(TradeType.TT_CALENDAR);
                viewer.subscribeTradeType(TradeType.TT_CALENDAR, false);
            } else if (checkBox.getText().equals(TradeType.TT_FUTURE_BUTTERFLY.getCode())) {
                viewer.requestedTypes.remove(TradeType.TT_FUTURE_BUTTERFLY);
                viewer.subscribeTradeType(TradeType.TT_FUTURE_BUTTERFLY, false);
            } else if (checkBox.getText().equals(TradeType.TT_CONDOR.getCode())) {
                viewer.requestedTypes.remove(TradeType.TT_CONDOR);
                viewer.subscribeTradeType(TradeType.TT_CONDOR, false);
            } else if (checkBox.getText().equals(TradeType.TT_CARRY.getCode())) {
                viewer.requestedTypes.remove(TradeType.TT_CARRY);
                viewer.subscribeTradeType(TradeType.TT_CARRY, false);
            }
            viewer.tableModel.collapseAll();
        }

        // These run for both tick and untick, between the removal branch above and the addition
        // branch below.
        viewer.populateContracts();
        viewer.refreshFilters();
        viewer.clearTableSelection();   
        
        // On tick the type is added and subscribed only after repopulating, then expansion is
        // refreshed instead of collapsing.
        if (selected) {
            if (checkBox.getText().equals("STD")) {
                viewer.requestedTypes.add(TradeType.TT_NONE);
                viewer.subscribeTradeType(TradeType.TT_NONE, true);
            } else if (checkBox.getText().equals(TradeType.TT_CALENDAR.getCode())) {
                viewer.requestedTypes.add(TradeType.TT_CALENDAR);
                viewer.subscribeTradeType(TradeType.TT_CALENDAR, true);
            } else if (checkBox.getText().equals(TradeType.TT_FUTURE_BUTTERFLY.getCode())) {
                viewer.requestedTypes.add(TradeType.TT_FUTURE_BUTTERFLY);
                viewer.subscribeTradeType(TradeType.TT_FUTURE_BUTTERFLY, true);
            } else if (checkBox.getText().equals(TradeType.TT_CONDOR.getCode())) {
                viewer.requestedTypes.add(TradeType.TT_CONDOR);
                viewer.subscribeTradeType(TradeType.TT_CONDOR, true);
            } else if (checkBox.getText().equals(TradeType.TT_CARRY.getCode())) {
                viewer.requestedTypes.add(TradeType.TT_CARRY);
                viewer.subscribeTradeType(TradeType.TT_CARRY, true);
            }
            viewer.tableModel.refreshExpansion();
        }
    }
}
