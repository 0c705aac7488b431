/*
 * Forwards mouse clicks to the owner's handleMouseClick, but only clicks whose source equals the
 * owner's table.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickHandler2 extends MouseAdapter {
	private TradeTablePanel owner;

	ClickHandler2(TradeTablePanel owner) {
		this.owner = owner;

	}

	@Override
    public final void mouseClicked(final MouseEvent e) {
		if (e.getSource().equals(owner.table)) {
			owner.handleMouseClick(e);
		}
	}

}
