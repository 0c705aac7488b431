/*
 * Spinner-based cell editor. commit pushes the spinner's typed text into its model, and text that
 * does not parse is dropped, leaving the model value unchanged.
 */
package app.ui;

import java.text.ParseException;

import javax.swing.JSpinner;

public class SpinnerCellEditor extends ComponentCellEditor
{
	public SpinnerCellEditor()
	{
		super(new ChangeListenerSpinner());
	}

	public final void commit()
	{
		try
		{
			((JSpinner) editor).commitEdit();
		}
		catch (ParseException exc)
		{
		}
	}
}
