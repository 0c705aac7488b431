/*
 * Button listener that runs the given panel's apply step on each click, committing any changed
 * font and history depth.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyListener2 implements ActionListener {
	
	private DictionarySelectorPanel2 panel;
	
	ApplyListener2(DictionarySelectorPanel2 panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		panel.apply();
	}
	
}
