/*
 * An indexed list of values that can also return the entry nearest a key under a
 * BoundedComparator.
 */
package app.ui;

public interface Searchable {
	Object valueAt(int index);
	Object search(BoundedComparator comparator,Object key);
	int size();
}
