/*
 * Declares one no-argument refresh callback for implementers to provide.
 */
package app.ui;

public interface Refreshable5
{
    void refresh();
}
