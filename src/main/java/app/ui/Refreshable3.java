/*
 * Declares one refresh operation taking no arguments and returning nothing.
 */
package app.ui;

public interface Refreshable3 {

    void refresh();

}
