package com.syvaren.glprobe.protocols.gl.gui.list;

import javax.swing.DefaultListSelectionModel;

/**
 * Selection model of the frame list that can add single rows to the current selection.
 */
public class DefaultListSelectionModelSpe extends DefaultListSelectionModel {

	/**
	 * Adds the row to the selection, keeping the rows already selected.
	 *
	 * @param index int: row to select
	 */
	public void set(int index) {
		// A one-row interval; in SINGLE_SELECTION mode DefaultListSelectionModel replaces the
		// selection instead of adding to it.
		addSelectionInterval(index, index);
	}
}
