/*
 * Supplies the key for reusing a window, and creates that window.
 */
package app.ui;

public interface KeyedWindowFactory
{
    public Object getKey();

    public GatorWindow createWindow();
}
