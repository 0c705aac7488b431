/*
 * BorderedButton that focus traversal reaches only while it is visible.
 */
package app.ui;

public class FocusableButton extends app.ui.BorderedButton {

	private static final long serialVersionUID = 1L;

	public FocusableButton(String text) {
	
		super(text); 
	
	}

	public boolean isFocusTraversable() {
	
		return isVisible();
	
	}

} // FocusableButton
