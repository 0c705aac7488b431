/*
 * Disposes a FollowingDialog once the window it follows has closed, so the dialog does not outlive
 * its parent frame.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter
{
    private FollowingDialog dialog;
    
    /* 
     * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
     */
    @Override
    public final void windowClosed(WindowEvent aEvent)
    {
        dialog.dispose();

    }

    DialogCloseListener(FollowingDialog d)
    {
        dialog = d;
    }
}
