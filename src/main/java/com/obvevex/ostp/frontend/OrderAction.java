package com.obvevex.ostp.frontend;

import app.ui.Contract;
import app.ui.ContextHolder;
import app.ui.ContractSourceHolder;
import app.ui.Countable;
import app.ui.ClearingExchange;
import app.ui.DataSource2;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.KeyEvent;

/**
 * Action that submits a buy or sell order for the viewer's contract.
 */
public class OrderAction extends KeyboardAction {
    private final ContractSourceHolder contractView;
    private final DataSource2 dataSource;
    private final BuySell buySell;
    private final Countable countable;

    public OrderAction(ContractSourceHolder view, DataSource2 source, BuySell buySell, Countable countable) {
        super(buySell == BuySell.BS_BUY ? KeyEvent.VK_F5 : KeyEvent.VK_F9, 0,
                buySell == BuySell.BS_BUY ? "Buy" : "Sell", view);
        this.contractView = view;
        this.dataSource = source;
        this.buySell = buySell;
        this.countable = countable;
    }

    @Override
    public final void perform() {
        Contract contract = contractView.getContractSource();
        // Both the amend request and the count are optional. A missing data source gives null, and
        // a missing countable gives a count of 0.
        ClearingExchange amendRequest = dataSource == null ? null : dataSource.getDataSource();
        int count = countable == null ? 0 : countable.count();
        if (contract != null) {
            // A buy is priced from the market's ask (its buy price) and a sell from its bid. The
            // leading false flag is passed as is.
            ContextHolder.getContext().placeOrder(false, buySell, (buySell == BuySell.BS_BUY ?
                            contract.getTreeNode().getAskPrice() : contract.getTreeNode().getBidPrice()), count,
                    contract,
                    amendRequest
            );
        } else {
            ContextHolder.getContext().openDialog("ERROR", "Contract not found.", false);
        }
    }
}
