/*
 * Checks that a BuySellBook and its buy and sell PriceVolume arrays are present and hold no null
 * entries, and logs any problem instead of throwing. validateDepth passes each side to
 * validatePriceVolumes. When that finds a gap it builds a readable dump of the book through
 * describeDepth and describePriceVolumes. Every report goes through logError, and the class keeps
 * no mutable state.
 */
package com.obvevex.ostp.clientserver.price;

import app.ui.LogSanitizer;

import com.syvaren.dictionary.util.GLContract;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Validator for BuySellBook.
public final class DepthValidator {
	private DepthValidator() {
	}

	private static final Logger log = LoggerFactory.getLogger(DepthValidator.class);

	/**
	 * Returns the difference between price1 and price2, ignoring rounding errors: a difference smaller than 1e-08 is returned as 0.
	 */
	public static double priceDifference(final double price1, final double price2) {
		// The sign of price1 minus price2 is kept: (100.5, 100.0) gives 0.5 and (100.0, 100.5)
		// gives -0.5, while (100.000000004, 100.0) gives 0.0; a NaN input fails the test and comes
		// back as NaN.
		if (Math.abs(price1 - price2) < 0.00000001) {
			return 0.0;
		}
		return (price1 - price2);
	}

	public static void validateDepth(final GLContract contract, final BuySellBook depth) {
		if (depth != null) {
			// Sells are checked only when the buy side passed, so one call logs at most one
			// problem.
			if (validatePriceVolumes(contract, depth, depth.getBuys())) {
				validatePriceVolumes(contract, depth, depth.getSells());
			}
		} else {
			final String msg = (contract == null ? "Null DepthFixed" : "Null DepthFixed (" + contract + ")");
			logError(msg, msg);
		}
	}

	// Return true if everything OK, false if there is an error.
	private static boolean validatePriceVolumes(final GLContract contract, final BuySellBook depth, final PriceVolume... priceVolumes) {
		// A null array passed straight into the varargs parameter arrives here as null, while an
		// empty array passes with no error.
		if (priceVolumes != null) {
			for (int i = 0; i < priceVolumes.length; i++) {
				final PriceVolume priceVol = priceVolumes[i];
				if (priceVol == null) {
					final StringBuilder msg = new StringBuilder("");
					if (depth != null) {
						msg.append(describeDepth(depth)).append(" contains null PriceVol");
					} else {
						msg.append("PriceVol[").append(i).append("] is null: ").append(describePriceVolumes(priceVolumes));
					}

					logError(msg.toString(), contract == null ? "Null PriceVol[" + i + "]" : "Null PriceVol[" + i + "] (" + contract + ")");
					return false;
				}
			}
		} else {
			final String msg = (depth == null ? "Null PriceVol array" : describeDepth(depth) + " has null PriceVol[]");

			logError(msg, contract == null ? "Null PriceVol array" : "Null PriceVol array " + contract);

			return false;
		}
		return true;
	}

	private static String describeDepth(final BuySellBook depth) {
		if (depth == null) {
			return "null";
		}

		return "Depth {Buy=" + describePriceVolumes(depth.getBuys()) + ",   Sell=" + describePriceVolumes(depth.getSells()) + "}";
	}

	private static String describePriceVolumes(final PriceVolume[] priceVolumes) {
		if (priceVolumes == null) {
			return "null";
		}

		final String[] res = new String[priceVolumes.length];
		for (int i = 0; i < res.length; i++) {
			final PriceVolume priceVol = priceVolumes[i];
			res[i] = (priceVol == null) ? "null" : "(" + priceVol + ")";
		}
		return Arrays.toString(res);
	}

	private static void logError(final String msg, final String errorMsg) {
		// The Exception is created but never thrown, so the log entry carries the second message
		// and the caller's stack trace.
		log.error(LogSanitizer.sanitizeString(msg), new Exception(LogSanitizer.sanitizeString(errorMsg)));
	}
}
