/*
 * Maps each mode constant, shifted down by one to an array index, to a switch position: CHECK to
 * 1, GROUP to 2, ODD_EVEN to 3.
 */
package app.ui;

/**
 * Maps each stripe mode to its switch index.
 */
final class StripeModeMap {
	static final int[] modeOrdinals = new int[StripeMode.values().length];
	static {
		try {
			modeOrdinals[StripeMode.CHECK - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			modeOrdinals[StripeMode.GROUP - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			modeOrdinals[StripeMode.ODD_EVEN - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
