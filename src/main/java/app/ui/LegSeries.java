/*
 * An indexed, fixed-length sequence of per-leg values that series matchers compare.
 */
package app.ui;

public interface LegSeries
{
	int size();
	Object get(int i);
}
