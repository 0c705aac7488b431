package com.obvevex.ostp.frontend.strategycreator.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;

/**
 * Starts drags from a label and shortens the tooltip delay while the pointer is over it. Labels
 * without a contract are ignored.
 */
final class LabelMouseHandler extends MouseAdapter {
	private DraggableContractLabel label;

	LabelMouseHandler(final DraggableContractLabel label) {
		this.label = label;
	}

	@Override
	public final void mousePressed(final MouseEvent e) {
		if (label.hasContract()) {
			// iconTextGap is reduced when the drag
			// action starts; once the transfer has
			// completed, it is restored to a larger value.
			label.setIconTextGap(3);
			final JComponent c = (JComponent) e.getSource();
			final TransferHandler th = c.getTransferHandler();
			th.exportAsDrag(c, e, TransferHandler.COPY);
		}
	}

	@Override
	public final void mouseEntered(final MouseEvent e) {
		if (label.hasContract()) {
			// The tooltip initial delay is shortened to 100ms
			// while the mouse is over the label.
			// On mouseExited, the initial delay is
			// restored.
			ToolTipManager.sharedInstance().setInitialDelay(100);
		}
	}

	@Override
	public final void mouseExited(final MouseEvent e) {
		if (label.hasContract()) {
			// The tooltip initial delay is reset
			// back to the original value.
			ToolTipManager.sharedInstance().setInitialDelay(label.initialDelay);
		}
	}
}
