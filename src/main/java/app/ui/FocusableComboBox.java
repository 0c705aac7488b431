/*
 * Combo box that takes part in keyboard focus traversal only while it is visible, with or without
 * a supplied model.
 */
package app.ui;

public final class FocusableComboBox extends javax.swing.JComboBox {

	private static final long serialVersionUID = 1L;

	public FocusableComboBox(javax.swing.ComboBoxModel model) {
	
		super(model);
	
	}

	public FocusableComboBox() {
	
		super();
	
	}

	public final boolean isFocusTraversable() {
	
		return isVisible();
	
	}

} // FocusableComboBox
