/*
 * Direction codes returned by BoundedComparator.direction; they are separate labels, not the sign
 * of a compareTo result.
 */
package app.ui;

public final class Comparison {
	public static final  int SMALLER=3;
	public static final  int GREATER=2;
	public static final  int EQUAL=1;
}
