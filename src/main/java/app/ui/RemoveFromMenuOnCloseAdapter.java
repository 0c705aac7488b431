/*
 * Removes a window's Window menu entry when the window reports it is closing.
 */
package app.ui;

final class RemoveFromMenuOnCloseAdapter
    extends NoOpGatorWindowListener
{
    private GatorWindow window;

    private WindowMenu menu;

    RemoveFromMenuOnCloseAdapter(final WindowMenu owner, final GatorWindow window)
    {
        this.menu = owner;
        this.window = window;
    }

    @Override
    public final void closing()
    {
        // removeItem does nothing if the entry was already removed, for example by
        // VisibleChangeListener.
        menu.removeWindow(window);
    }

}
