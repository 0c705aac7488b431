/*
 * Renders each list element, which must itself be a JCheckBox, by copying its text and checked
 * state onto this one shared checkbox, painted with the list's background.
 */
package com.syvaren.glwebtrader.contractselector.filter;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cell renderer as a JCheckBox
 *
 */
public final class CheckBoxCellRenderer extends JCheckBox implements ListCellRenderer
{
	private static final long serialVersionUID = 3510744914149016677L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Component getListCellRendererComponent(
			JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Any value that is not a JCheckBox throws ClassCastException here.
		JCheckBox checkBox = (JCheckBox) value;
		setText(checkBox.getText());
		setSelected(checkBox.isSelected());
		setBackground(list.getBackground());
		// The same component is returned for every cell, so it is restamped on each call.
		return this;
	}
}
