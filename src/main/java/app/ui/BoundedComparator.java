/*
 * A Comparator that also reports a search direction as a Comparison code and decides which values
 * may take part in a search.
 */
package app.ui;

import java.util.Comparator;

public interface BoundedComparator extends Comparator {
	public int direction();
	boolean accepts(Object item);
}
