package app.ui;

/**
 * An ID/label pair.
 */
public interface Identified {
	/**
	 * Numeric identifier paired with the display text returned by getLabel.
	 */
	public int getId();
	public String getLabel();
}
