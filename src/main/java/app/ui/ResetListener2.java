/*
 * Button listener that runs the given panel's reset step on each click, returning the host, font
 * chooser and depth field to the last committed values.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener2 implements ActionListener {
	
	private DictionarySelectorPanel2 panel;
	
	ResetListener2(DictionarySelectorPanel2 panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.reset();
	}
	
}
