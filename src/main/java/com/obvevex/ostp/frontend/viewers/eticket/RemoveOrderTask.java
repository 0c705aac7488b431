/*
 * Queued by OrderTableModel.addOrder, it scans the model's rows from the last one back and removes
 * at most one row tied to the given order's trade.
 */
package com.obvevex.ostp.frontend.viewers.eticket;

import app.ui.OrderNode;
import app.ui.TradeDisplayBase;

import com.obvevex.ostp.clientserver.datamodel.types.AllocationStatus;

final class RemoveOrderTask
    implements Runnable
{

    final public void run()
    {
        for(int i = model.rows.size(); i > 0; i--)
        {
            TradeDisplayBase row;
            // A row goes if it is a notification and the trade is cancelled, shares the trade of a
            // flagged order, or is emphasized while the trade has a non-null sub-status lacking
            // the to-be-confirmed mark.
            if(((row = (TradeDisplayBase)model.rows.get(i - 1)).isNotification() && row.getTrade() == order.getTrade() && OrderNode.isCancelled(order.getTrade().getOrderStatus())) 
            		|| row.getTrade() == order.getTrade() && order.isFlagged() || row.isEmphasized() && row.getTrade() == order.getTrade() 
            && order.getTrade().getOrderInfo().subStatus != null && order.getTrade().getOrderInfo().subStatus.indexOf(AllocationStatus.TO_BE_CONFIRMED.getCharValue()) == -1)
            {
                model.rows.remove(row);
                return;
            }
        }

    }

    private TradeDisplayBase order;
    private OrderTableModel model;



    RemoveOrderTask(OrderTableModel orderTableModel, TradeDisplayBase tradeDisplayBase)
    {
        model = orderTableModel;
        order = tradeDisplayBase;
    }
}
