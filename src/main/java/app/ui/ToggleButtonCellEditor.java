/*
 * Hands a new JToggleButton to ComponentCellEditor as its editing component.
 */
package app.ui;

import javax.swing.JToggleButton;

public class ToggleButtonCellEditor extends ComponentCellEditor
{
	public ToggleButtonCellEditor()
	{
		super(new JToggleButton());
	}
}
