/*
 * Read access to a leg count and to a comparator for each leg index.
 */
package app.ui;

public interface LegContainer {
    int getLegCount();

    BoundedComparator getLeg(int index);

}
