/*
 * Forwards each mouse press on a keypad button to KeypadPanel.handleEvent, which then checks for
 * the right button.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KeypadMouseHandler extends MouseAdapter {
	private KeypadPanel panel;
 
	KeypadMouseHandler(final KeypadPanel panel) {
		this.panel = panel;
	}
 
	@Override
	public final void mousePressed(final MouseEvent event) {
		panel.handleEvent(event);
	}
 
}
