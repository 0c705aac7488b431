/*
 * Stores the selection border colours picked on the panel's border button and repaints the table
 * to show them.
 */
package app.ui;

final class SelectionBorderColorListener implements ColourChangeListener {

	private BlotterAppearancePanel panel;

	SelectionBorderColorListener(BlotterAppearancePanel father) {
		super();
		this.panel = father;
	}

	@Override
	public final void foregroundChanged(ColourChangeEvent e) {
		// Foreground events set the inner colour; background events set the outer border colour.
		panel.settings.setBlotterSelectionBorderInnerColour(e
				.getColour());
		panel.blotter.repaint();
	}

	@Override
	public final void backgroundChanged(ColourChangeEvent e) {
		panel.settings.setBlotterSelectionBorderColour(e.getColour());
		panel.blotter.repaint();
	}
}
