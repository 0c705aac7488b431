/*
 * Base for keyboard actions tied to one order side: a buy side is bound to Ctrl+F5 with the label
 * RFX Reactor Buy, any other side to Ctrl+F9 with RFX Reactor Sell, and subclasses read the side
 * through getSide.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public abstract class ReactorOrderAction extends KeyboardAction {

    private final BuySell side;

    public ReactorOrderAction(BuySell side) {
        super(
                (side == BuySell.BS_BUY) ? KeyEvent.VK_F5 : KeyEvent.VK_F9,
                InputEvent.CTRL_MASK,
                side == BuySell.BS_BUY ? "RFX Reactor Buy" : "RFX Reactor Sell");
        AppUtils.requireNonNull(side);
        this.side = side;
    }

    public final BuySell getSide() {
        return side;
    }
}
