/*
 * Text field that shows a grey hint when it holds no text and hides the hint from callers. getText
 * reports the hint as empty, and setText shows the hint for null or empty input. The key and focus
 * listeners keep the colour and hint in step while the user types.
 */
package app.ui;

import java.awt.Color;

import javax.swing.JTextField;

/**
 * Text field that shows a grey hint while it is empty.
 */
public final class HintTextField extends JTextField {
    private static final long serialVersionUID = 1L;
    private String hint;

    public HintTextField(String hint) {
        this.hint = hint;
        setForeground(Color.GRAY);
        super.setText(this.hint);
        addKeyListener(new HintKeyListener(this, hint));
        addFocusListener(new HintFocusListener(this, hint));
    }

    @Override
    public final String getText() {
        String text = super.getText();
        // Text equal to the hint reads as empty, whether it is the displayed hint or typed by the
        // user.
        if ((text != null) && (text.equals(this.hint))) {
            return "";
        }
        return text;
    }

    @Override
    public final void setText(String str) {
        if ((str == null) || (str.length() == 0) || (str.equals(this.hint))) {
            setForeground(Color.GRAY);
            super.setText(this.hint);
        } else {
            setForeground(Color.BLACK);
            super.setText(str);
        }
    }

    // Text as displayed, including the hint
    String getRawText() {
        return super.getText();
    }
}
