/*
 * Runnable that re-applies the owner's current accent colour at normal size, which rebuilds the
 * arrow button icons.
 */
package app.ui;

import java.awt.Color;

final class ColorResetter implements Runnable {

	private EditableValue owner;

	ColorResetter(final EditableValue owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		final Color baseColor = owner.baseColor;
		owner.baseColor = baseColor;
		owner.setAccentColor(owner.accentColor, false);
	}
}
