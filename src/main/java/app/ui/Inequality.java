package app.ui;

/**
 * Comparisons are made against the validator's bound, value on the right-hand side of the symbol.
 */
public enum Inequality
{
	/**
	 * >= (greater-than or equal)
	 */
	GREATER_OR_EQUALS,

	/**
	 * > (greater than)
	 */
	GREATER_THAN,

	/**
	 * <= (less-than or equal)
	 */
	LESS_OR_EQUALS,

	/**
	 * < (less than)
	 */
	LESS_THAN,

}
