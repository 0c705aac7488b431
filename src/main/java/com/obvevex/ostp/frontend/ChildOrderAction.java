package com.obvevex.ostp.frontend;

import app.ui.OrderNode;
import app.ui.OrderActions;
import app.ui.StatusSource2;

import java.awt.event.KeyEvent;

/**
* I am a way for keyboard-based actions to be taken on {@link Contract}s for child orders.
*/
public final class ChildOrderAction extends KeyboardAction {

	private final StatusSource2 contractView;

	public ChildOrderAction(StatusSource2 contractView) {
		super(KeyEvent.VK_ENTER, 0, "Child Order");
		this.contractView = contractView;
	}

	@Override
	protected final void perform() {
		// Acts only while the pilot row is not locked.
		if (!contractView.isPilotLocked()) {
			final OrderHolder holder = contractView.getPilotRow();
			if (holder != null) {
				OrderNode order = holder.getOrder();
				// Sends only parent orders that OrderActions allows acting on; order is assumed
				// non-null.
				if (order.isParentOrder() && OrderActions.canActOn(order)) {
					OrderActions.sendOrder(holder);
				}
			}
		}

	}
	
}
