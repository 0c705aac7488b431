/*
 * Which label a contract gives: long, short or alternative.
 */
package app.ui;

public enum PriceSide {

	LONG,
	SHORT,
	ALT,
}
