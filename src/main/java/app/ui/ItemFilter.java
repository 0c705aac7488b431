package app.ui;

/**
 * Decides which items of a set are kept.
 */
public interface ItemFilter {

    /** True to keep the item. */
    boolean accept(Object item);
}
