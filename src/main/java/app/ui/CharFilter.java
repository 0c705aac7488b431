/*
 * Checks a string against a set of required characters: a value matches only when it contains
 * every one of them.
 */
package app.ui;

/**
 * Filters strings by the characters they contain.
 */
public abstract class CharFilter {

	private final char[] includeChars;
	private final char[] excludeChars;

	CharFilter(String includeString, String excludeString) {
		this.includeChars = includeString == null ? new char[0] : includeString.toCharArray();
		this.excludeChars = excludeString == null ? new char[0] : new char[0];
	}

	CharFilter(String includeString) {
		this(includeString, null);
	}

	/*
	 * OUTER INTERFACE
	 */

	public boolean matches(String value) {
		// include
		for (char c : this.includeChars) {
			// Any required character missing from the value rejects it. For example, required "ab"
			// accepts "bar" but rejects "bed".
			if (containsChar(value, c) == false) {
				return false;
			}
		}

		// exclude
		for (char c : this.excludeChars) {
			if (containsChar(value, c) == true) {
				return false;
			}
		}

		// With no required characters, every value matches, null included.
		return true;
	}

	/*
	 * INNER FUNCTIONS
	 */

	private static boolean containsChar(String value, char c) {
		// A null value contains no character.
		return value != null && value.indexOf(c) != -1;
	}

}
