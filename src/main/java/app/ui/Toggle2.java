package app.ui;

/**
 * Two-valued flag constants.
 */
public final class Toggle2 {
	/** The value ENABLED. */
	public static final Toggle2 ENABLED = new Toggle2(0);

	/** The value DISABLED. */
	public static final Toggle2 DISABLED = new Toggle2(1);

	/**
	 * Instantiates a new instance.
	 *
	 * @param index the index of the value
	 */
	private Toggle2(int index) {}
}
