package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * {@link ChangeListener} of the sell side {@link JCheckBox} of a {@code WholesalePanel}.
 * 
 */
final class SidePanelChangeListener implements ChangeListener {
	
	/** The parent of this {@link SidePanelChangeListener}. */
	private SidePanel sidePanel;
	
	/**
	 * Creates a {@link SidePanelChangeListener} with the specified parent {@link SidePanel}.
	 * 
	 * @param sidePanel The parent of the object to create.
	 */
	SidePanelChangeListener(final SidePanel sidePanel) { this.sidePanel = sidePanel; }
	
	@Override
	public final void stateChanged(final ChangeEvent event) {
		boolean selected = sidePanel.checkBox.isSelected();
		// Selecting the box turns off auto refresh of the clearing model, and clearing the box
		// turns it back on.
		sidePanel.model.setAutoRefresh(!selected);
		// This flag mirrors the box and is what WholesalePanel.isSellSelected reads.
		sidePanel.checked = selected;
	}
}
