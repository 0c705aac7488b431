/*
 * Hands a new JButton to ComponentCellEditor as its editing component.
 */
package app.ui;

import javax.swing.JButton;

public class ButtonCellEditor extends ComponentCellEditor
{
	public ButtonCellEditor()
	{
		super(new JButton());
	}
}
