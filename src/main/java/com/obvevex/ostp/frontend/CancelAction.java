package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.AppUtils;
import app.ui.StatusSource2;

import java.awt.Container;
import java.awt.event.KeyEvent;

/**
* I am a way for keyboard-based actions to be taken on {@link Contract}s,
* cancelling the selected order by F8.
*/
public final class CancelAction extends KeyboardAction {

	private final StatusSource2 contractView;

	public CancelAction(StatusSource2 contractView) {
		super(KeyEvent.VK_F8, 0, "Cancel");
		AppUtils.requireNonNull(contractView);
		this.contractView = contractView;
	}

	@Override
	protected final void perform() {
        OrderHolder currentItem = contractView.getPilotRow();
		if (currentItem != null) {
			// Passes the view as the dialog parent only if it is an AWT Container, otherwise null.
			Container parent = contractView instanceof Container ? (Container) contractView : null;
			ContextHolder.getContext().cancelOrder(currentItem.getOrder(), parent);
		}
	}
}
