/*
 * Keeps the host in step with one window: a rename renames its menu item, and a close removes the
 * item by current title and unregisters the window.
 */
package com.obvevex.ostp.frontend.multiInstance;

final class WindowCallbackImpl implements WindowCallback
{
    private ManagedWindow                           window;

    WindowCallbackImpl(ManagedWindow window)
    {
        this.window = window;
    }

    @Override
    public final void onRename(String oldTitle, String newTitle)
    {
        window.host.getMenuController().renameItem(oldTitle, newTitle);
    }
    
    @Override
    public final void onClose()
    {
        window.host.getMenuController().removeItem(window.getTitle());
        window.host.unregisterWindow(window);
    }
}
