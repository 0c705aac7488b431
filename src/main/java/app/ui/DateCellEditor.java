/*
 * Hands a new JDateChooser to ComponentCellEditor as its editing component.
 */
package app.ui;

import com.toedter.calendar.JDateChooser;

public class DateCellEditor extends ComponentCellEditor
{
	public DateCellEditor()
	{
		super(new JDateChooser());
	}
}
