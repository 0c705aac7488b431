package com.syvaren.glwebtrader.contractselector.filter;

import ca.odell.glazedlists.matchers.Matcher;

import javax.swing.JCheckBox;

/**
 * Matches check boxes whose text contains the search text, ignoring case
 *
 */
final class TextMatcher implements Matcher
{
	/**
	 * Constructor
	 * 
	 * @param text the text to be searched for
	 */
	public TextMatcher(final String text)
	{
		this.text = text;
	}
	private final String text; // the text to be searched for
	
	@Override
	public final boolean matches(final Object item)
	{
		// Items must be JCheckBox objects; a null checkbox text throws NullPointerException.
		final JCheckBox checkBox = (JCheckBox) item;
		final String checkBoxText = checkBox.getText().toUpperCase();
		return checkBoxText.contains(text.toUpperCase());
	}
}
