/*
 * A single-method callback for objects that can be told to refresh.
 */
package app.ui;

public interface Refreshable2 {

    void refresh();

}
