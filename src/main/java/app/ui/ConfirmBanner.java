/*
 * Builds a read-only strip that shows a fixed confirmation message in large bold white text on a
 * background colour chosen by the caller.
 */
package app.ui;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public final class ConfirmBanner extends JTextPane {
	private static final long serialVersionUID = 7247883453978853452L;

	public ConfirmBanner(Color colour) {
		setEditable(false);
		setText("CONFIRM Create Bulk");
		setAlignmentX(CENTER_ALIGNMENT);
		setFont(Fonts.dialogBold12.deriveFont(20f));
		setBackground(colour);
		setForeground(Color.WHITE);

		// Centring is set as a paragraph attribute over the whole current text, because text
		// alignment in a JTextPane comes from its styled document rather than from setAlignmentX.
		final StyledDocument doc=getStyledDocument();
		final SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc.setParagraphAttributes(0, doc.getLength(), center, false);
	}
}
