/*
 * Labelled spinner field whose getters and setters reach the JSpinner through
 * LabeledComponentPanel's wrapped component.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JSpinner;
import javax.swing.JSpinner.DefaultEditor;
import javax.swing.SpinnerModel;

public final class SpinnerField extends LabeledComponentPanel {
	private static final long serialVersionUID = -4584003986966197870L;

	
	
	public SpinnerField(final boolean newLine, final String label, SpinnerModel model) {
		super(false, label, createSpinner(model));
	}
	
	
	private static JSpinner createSpinner(SpinnerModel model) {
		JSpinner spinner = new JSpinner(model);
		// Keeps the spinner's own preferred height and narrows only the width to 35 pixels.
		Dimension size = spinner.getPreferredSize();
		size.width = 35;
		spinner.setPreferredSize(size);
		return spinner;
	}
	
	
	public final int getValue() {
		// Works only with models whose value is an Integer; any other value type throws
		// ClassCastException here.
		return (Integer)((JSpinner)getWrappedComponent()).getValue();
	}

	
	public final void setValue(int val) {
		((JSpinner)getWrappedComponent()).setValue(val);
	}
	

	public final void setEditable(final boolean editable) {
		// Only the editor's text field becomes read-only, so the arrow buttons can still change
		// the value; an editor that is not a DefaultEditor fails this cast.
		DefaultEditor spinnerEditor = (DefaultEditor)((JSpinner)getWrappedComponent()).getEditor();
		spinnerEditor.getTextField().setEditable(editable);
	}
	
	public final void setSpinnerEnabled(final boolean enabled) {
		((JSpinner)getWrappedComponent()).setEnabled(enabled);
	}


	public final void setSpinnerFont(Font font) {
		((JSpinner)getWrappedComponent()).setFont(font);
		// Both the spinner and the editor's text field get the font, since the value is drawn by
		// that text field.
		DefaultEditor spinnerEditor = (DefaultEditor)((JSpinner)getWrappedComponent()).getEditor();
		spinnerEditor.getTextField().setFont(font);
	}
	
	
}
