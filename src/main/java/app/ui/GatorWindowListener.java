/*
 * Callback that GatorWindow.fireGatorWindowClosing invokes on each registered listener.
 */
package app.ui;

public interface GatorWindowListener
{

    public abstract void closing();
}
