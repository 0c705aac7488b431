/*
 * On each mouse press, starts a drag of the pressed component through that component's own
 * transfer handler. The panel argument is not kept.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

final class MouseTransferStarter extends MouseAdapter {

	/**
	 * Watches mouse events.
	 */
	private MouseTransferStarter(final PagePanel panel) {}

	public final void mousePressed(final MouseEvent event) {
		JComponent source = (JComponent) event.getSource();
		TransferHandler handler = source.getTransferHandler();
		// The action value 1 is TransferHandler.COPY, so the drag is offered as a copy.
		handler.exportAsDrag(source, event, 1);
	}

	/**
	 * Delegates to the private constructor; the flag is not used.
	 */
	MouseTransferStarter(PagePanel panel, byte flag) {
		this(panel);
	}
}
