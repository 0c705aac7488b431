/*
 * Stores background colour picks from the blotter background button in the settings and applies
 * the stored value to the table's viewport, ignoring foreground events.
 */
package app.ui;

final class BlotterBackgroundListener implements ColourChangeListener {
	private BlotterAppearancePanel panel;

	BlotterBackgroundListener(BlotterAppearancePanel f) {
		super();
		this.panel = f;
	}

	@Override
	public final void foregroundChanged(ColourChangeEvent e) {
	}

	@Override
	public final void backgroundChanged(ColourChangeEvent e) {
		panel.settings.setBlotterBackgroundColour(e.getColour());
		panel.applyViewportBackground(panel.settings
				.getBlotterBackgroundColour());
	}
}
