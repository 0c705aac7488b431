/*
 * Text field that lets a keystroke through only if the text it would produce still fully matches a
 * regular expression. Editing and navigation keys pass unchecked, and an optional field left empty
 * gets its default text back.
 */
package app.ui;

import java.awt.event.KeyEvent;
import java.security.InvalidParameterException;
import java.util.regex.Pattern;

import javax.swing.JTextField;

public final class RegexTextField extends JTextField {

	private static final long serialVersionUID = 1665557908530638866L;
	
	private Pattern pattern;
	
	private boolean forceUpper;
	private boolean forceLower;
	
	private final boolean required;
	private final String defaultText;
	
	public RegexTextField(final String text, final Pattern pattern, final boolean required) {
	
		this.pattern = pattern;
		this.required = required;
		this.defaultText = text;
		
		// The initial text must match the whole pattern, or construction fails with
		// InvalidParameterException.
		final boolean matched = pattern.matcher(text).matches();
		if (matched) {
			super.setText(text);
			this.pattern = pattern;
			addFocusHandler();
		}
		else {
			throw new InvalidParameterException("Constructor value is not a match for the supplied regular expression !");
		}
	
	}

	public RegexTextField(String pattern) {
	
		// Fields built this way are required and have no default text.
		this.pattern = Pattern.compile(pattern);
		this.required = true;
		this.defaultText = null;
		addFocusHandler();
	
	}

    public final Pattern getPattern() { 
		
		return pattern; 
	
	}
	
	private void addFocusHandler() {

		RegexTextField.this.addFocusListener(new FocusLossHandler(RegexTextField.this));
		
	}

	protected final void processKeyEvent(final java.awt.event.KeyEvent event) {
		
        final int keyCode = event.getKeyCode();
		final char keyChar = event.getKeyChar();
		
        // Action keys, Backspace, Delete and Enter skip the pattern check.
        if (event.isActionKey() || 
		(keyCode == KeyEvent.VK_BACK_SPACE) || 
		(keyCode == KeyEvent.VK_DELETE) || 
		(keyChar == KeyEvent.VK_BACK_SPACE) ||
		(keyChar == KeyEvent.VK_DELETE) || 
		(keyCode == KeyEvent.VK_ENTER)) {
		
			super.processKeyEvent(event);
		
		} // if
		else {
		    // Builds the text the keystroke would produce: for example, "12" with the caret at 1
		    // and '3' typed gives "132". Key-release events test the current text unchanged.
		    final StringBuilder text = new StringBuilder(getText());
			if (event.getID() != KeyEvent.KEY_RELEASED) {
				final char ch = event.getKeyChar();
				int caretPos = getCaretPosition();
				final int selStart = getSelectionStart();
				final int selEnd = getSelectionEnd();
				if (selStart != selEnd) {
					text.delete(selStart, selEnd);
					// the typed character replaces the selection
					caretPos = selStart;
				}
				if (caretPos < text.length()) {
					text.insert(caretPos, String.valueOf(ch));
				}
				else {
					text.append(String.valueOf(ch));
				}
			}
			// Only a candidate that fully matches reaches the superclass; others are consumed and
			// dropped.
			if (pattern.matcher(text).matches()) {
				final String prevText = getText();
				super.processKeyEvent(event);
				
				// Case forcing rewrites the event's character after the superclass has handled it.
				if (forceUpper && Character.isLowerCase(keyChar)) {
					event.setKeyChar(Character.toUpperCase(keyChar));
					event.setKeyCode(Character.getNumericValue(event.getKeyChar()));
				}
				else if (forceLower && Character.isUpperCase(keyChar)) {
					event.setKeyChar(Character.toLowerCase(keyChar));
					event.setKeyCode(Character.getNumericValue(event.getKeyChar()));
				}
				
				// dont allow regex violation after applying changes
				if (!pattern.matcher(getText()).matches()) {
					setText(prevText);
				}
				else {
					event.consume();
				}
				
			} // if
			else {
				event.consume();
			}
			
		} // else
		
		// an optional field falls back to its default text when emptied
		if (required == false) {
			// Runs after every key event, so deleting the last character of an optional field puts
			// defaultText back at once.
			if ((getText() == null) || getText().equals("")) {
				setText(defaultText);
			}
		}
		
	} // processKeyEvent

	public final boolean isRequired() {
	
		return required;
	
	}

} // RegexTextField
