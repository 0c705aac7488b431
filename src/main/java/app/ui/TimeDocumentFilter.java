package app.ui;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Formatter used to get the time as the user enters it 
 * into the text field. Separators are inserted automatically 
 * at their positions. 
 * The separator is ":".
 * 
 */
final class TimeDocumentFilter extends DocumentFilter {
	
	/** A {@link JFormattedTextField} instance. */
	private JFormattedTextField field;
	
	/** The allowed characters of this {@link TimeDocumentFilter}. */
	private String allowedChars;
	
	/** The first group length. */
	private int firstGroupLength;
	
	/** The value of the separator position. */
	private int separatorPosition;
	
	/** The length of the last group. */
	private int lastGroupLength;
	
	/** The separator to separate the hours, minutes and seconds. */
	private char separator;
	
	/** The maximum length of this {@link TimeDocumentFilter} to accept. */
	private int maxLength;
	
	/**
	 * Creates a {@link TimeDocumentFilter} for the given {@code field}. 
	 * Only accepts time with hours, minutes and seconds separated by ":".
	 * 
	 * @param field The field being filtered.
	 */
	public TimeDocumentFilter(final JFormattedTextField field) {
		this.field = field;
		allowedChars = "0123456789:";
		firstGroupLength = 2;
		separatorPosition = 2; 
		lastGroupLength = 2;
		separator = ':';
		
		// 2 + 1 + 2 + 1 + 2 = 8 characters, as in hh:mm:ss.
		int insertLength = firstGroupLength + String.valueOf(separator).length()
				 + separatorPosition + String.valueOf(separator).length() + lastGroupLength;
		maxLength = insertLength;
	}
	
	/**
	 * Inserts the text through {@link #replace}.
	 * 
	 * @param fp The bypass of the filter.
	 * @param offset The offset to be used.
	 * @param text The text to insert.
	 * @param attrs The attributes to use.
	 */
	@Override
	public final void insertString(final FilterBypass fp, final int offset, final String text, final AttributeSet attrs) 
		throws BadLocationException {
		replace(fp, offset, 0, text, attrs);
	}
	
	/**
	 * Replaces the text field content with the expected time format.
	 * 
	 * @param fp The bypass of the filter.
	 * @param offset The offset to be used.
	 * @param length The length of the content to replace.
	 * @param textToInsert The text to insert.
	 * @param attrs The attributes to use.
	 */
	@Override
	public final void replace(final FilterBypass fp, final int offset, final int length, final String textToInsert, 
		final AttributeSet attrs) throws BadLocationException {
		String finalTextToInsert = textToInsert;
		Document doc = fp.getDocument();
		int currentContentLength = doc.getLength();
		// The replaced range is taken from offset and length, so replaces made in code use the
		// range they were given.
		int start = offset;
		int end = offset + length;
		int selLength = end - start;
		String selected = doc.getText(start, selLength);
		int insertLength = maxLength - currentContentLength + selLength;

		// Rejects edits over a partial selection holding a separator, so separators stay in place.
		if (selected.length() < currentContentLength && selected.contains(":")) {
			return;
		}
		if (insertLength < 0) {
			return;
		}
		if (currentContentLength + finalTextToInsert.length() - selLength > maxLength) {
			// Truncates to the free space; with 7 characters present and nothing selected, 1
			// character is kept.
			finalTextToInsert = finalTextToInsert.substring(0, insertLength);
		}

		char[] chs = finalTextToInsert.toCharArray();
		char[] ach = new char[chs.length + 2 * String.valueOf(separator).length()];
		int index = 0;
		for (int i = 0; i < chs.length; i++) {
			// A ':' is added before the characters landing at offsets 2 and 5, so "123456" typed
			// from offset 0 becomes "12:34:56".
			Boolean isSeparatorPosition = offset + index == separatorPosition 
					|| offset + index == separatorPosition + 1 + firstGroupLength;

			if (isSeparatorPosition) {
				ach[index++] = separator; 
			}

			// Typed ':' is dropped, since separators are only inserted by position.
			if (allowedChars.indexOf(chs[i]) != -1 && chs[i] != separator) {
				ach[index++] = chs[i];
			}
		}
		// The added separators count against the free space too, so "12345678" pasted into the
		// empty field gives "12:34:56".
		fp.replace(offset, length, new String(ach, 0, Math.min(index, insertLength)), attrs);
	}
}
