/*
 * Callback a filter step uses to report its change and read the selection mode.
 */
package app.ui;

public interface FilterHost {

	void notifyChange(FilterStep step);

	SelectionMode2 getMode();
}
