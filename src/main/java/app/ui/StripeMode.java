package app.ui;

/**
 * This class offers three stripe cell renderer modes.
 */
public final class StripeMode {

	/**
	 * Stripe the rows with odd-even pattern
	 */
	public static final int ODD_EVEN = 1;

	/**
	 * Stripe the cells in a checkerboard pattern of rows and columns
	 */
	public static final int CHECK = 2;

	/**
	 * Paint all cells alike, chosen by the renderer's checked flag
	 */
	public static final int GROUP = 3;

	private static final int[] VALUES = { ODD_EVEN, CHECK, GROUP };

	public static int[] values() {
		// A copy, so callers cannot change the shared array.
		return VALUES.clone();
	}
}
