package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.AppUtils;
import app.ui.StatusSource2;

import java.awt.event.KeyEvent;

/**
* I am a way for keyboard-based actions to be taken on {@link Contract}s,
* opening an amend of the selected order by F7.
*/
public final class AmendAction extends KeyboardAction {

	private final StatusSource2 contractView;

	public AmendAction(StatusSource2 contractView) {
		super(KeyEvent.VK_F7, 0, "Amend");
		// A null view is rejected at construction rather than on the first F7 press.
		AppUtils.requireNonNull(contractView);
		this.contractView = contractView;
	}

	@Override
	protected final void perform() {
        // With no selected row F7 does nothing, unlike AuditTrailAction, which shows an error.
        OrderHolder currentItem = contractView.getPilotRow();
		if (currentItem != null) {
			ContextHolder.getContext().amendOrder(currentItem.getOrder(), SortKey.PRICE);
		}
	}
}
