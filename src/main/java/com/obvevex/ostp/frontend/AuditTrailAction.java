package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.StatusSource2;

import java.awt.event.KeyEvent;

/**
* I am a way for keyboard-based actions to be taken on {@link Contract}s,
* showing the audit trail of the selected order by F3.
*/
public final class AuditTrailAction extends KeyboardAction {

	private final StatusSource2 contractView;

	public AuditTrailAction(StatusSource2 contractView) {
		// The view is not null-checked here, so a null view fails only when F3 is pressed.
		super(KeyEvent.VK_F3, 0, "Audit Trail");
		this.contractView = contractView;
	}

	@Override
	protected final void perform() {
        OrderHolder currentItem = contractView.getPilotRow();
		if (currentItem != null) {
			ContextHolder.getContext().showAuditTrail(currentItem.getOrder());
		} else {
			// With no selected row an error message is shown rather than silently ignoring the
			// key.
			ContextHolder.getContext().openDialog("ERROR", "Contract not found.", false);
		}
	}
}
