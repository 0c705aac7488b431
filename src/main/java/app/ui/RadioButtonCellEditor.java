/*
 * Hands a new JRadioButton to ComponentCellEditor as its editing component.
 */
package app.ui;

import javax.swing.JRadioButton;

public class RadioButtonCellEditor extends ComponentCellEditor
{
	public RadioButtonCellEditor()
	{
		super(new JRadioButton());
	}
}
