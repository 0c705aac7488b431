/*
 * Maps integer result codes to fixed English messages for display or logging.
 */
package com.obvevex.ostp.frontend.orders.mmap;

final class ErrorMessages {
	/**
	 * Zero means no error, 100 to 107 name specific failures and -1 is unspecified; any other
	 * value, such as 108 or -2, gets the generic unknown-code text.
	 */
	public static String errorMessage(final int errorCode) {
		switch (errorCode) {
		case 0:
			return "No error";
		case 100:
			return "MM Pilot window not found";
		case 101:
			return "Application file name missing";
		case 102:
			return "Failed to start process";
		case 103:
			return "Wait for process failed";
		case 104:
			return "Memory allocation failed";
		case 105:
			return "Failed to convert UTF-8 to Unicode";
		case 106:
			return "Failed to convert Unicode to UTF-8";
		case 107:
			return "Application file name is empty";
		case -1:
			return "Unspecified error";
		default:
			return "Unknown error code";
		}
	}
}
