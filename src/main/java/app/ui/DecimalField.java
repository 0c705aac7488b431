/*
 * LimitedDocument given the characters 0 to 9 and the dot, with a length of 10.
 */
package app.ui;

public final class DecimalField extends LimitedDocument {
	
	private static final long serialVersionUID = 1L;
	
	public DecimalField(final int maxLen) {
	
		super("0123456789.", 10);
	
	}
	
} // DecimalField
