/*
 * Button that, for text starting with <html>, also switches its foreground between the system text
 * and inactive-text colors when it is enabled or disabled.
 */
package app.ui;

public final class HtmlAwareButton extends javax.swing.JButton {

	private static final long serialVersionUID = 1L;

	public HtmlAwareButton(String text) {
	
		super(text); 
	
	}

	public final void setEnabled(boolean enabled) {
	
		if (getText().startsWith("<html>")) {
			if (enabled) {
				setForeground(java.awt.SystemColor.textText);
			}
			else {
				setForeground(java.awt.SystemColor.textInactiveText);
			}
		}		
	
		super.setEnabled(enabled);
	
	}

} // HtmlAwareButton
