/*
 * Mouse listener on the parent-order table that selects a parent when a press is the second click
 * of a double click.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ManualFillDoubleClickListener extends MouseAdapter {
	private ManualFillParentDialog dialog;
	ManualFillDoubleClickListener(ManualFillParentDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void mousePressed(MouseEvent event) {
		// Selects the parent order on double-click with mouse:
    	if ( event.getClickCount() == 2 ) {
    		dialog.selectParent();
    	}
	}
}
