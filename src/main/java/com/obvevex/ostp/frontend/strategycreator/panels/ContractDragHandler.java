/*
 * Transfer handler for a draggable contract label that restores the label's drag-time changes once
 * an export finishes.
 */
package com.obvevex.ostp.frontend.strategycreator.panels;

import app.ui.ContractSource;
import app.ui.ContractTransferHandler;
import app.ui.DropCallback;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

final class ContractDragHandler extends ContractTransferHandler {
	private static final long serialVersionUID = 1L;

	private DraggableContractLabel label;

	ContractDragHandler(final DraggableContractLabel label, final ContractSource source, final DropCallback dropCallback) {
		super(source, null);
		this.label = label;
	}

	/**
	 * Sets the icon-text gap back to 5 after the mouse handler narrowed it to 3 on press. It also
	 * restores the tooltip delay the label captured when it was built.
	 */
	@Override
	protected final void exportDone(final JComponent c, final Transferable t, final int action) {
		label.setIconTextGap(5);
		ToolTipManager.sharedInstance().setInitialDelay(label.initialDelay);
	}
}
