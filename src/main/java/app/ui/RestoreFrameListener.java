/*
 * Restores a minimized JFrame from its Window menu item, then raises and focuses it.
 */
package app.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class RestoreFrameListener
    implements ActionListener
{
    private JFrame frame;

    RestoreFrameListener(final WindowMenu owner, final JFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        // Only an iconified frame has its state changed, so a maximized frame stays maximized.
        if (frame.getState() == Frame.ICONIFIED) {
            frame.setState(Frame.NORMAL);
        }
        frame.toFront();
        frame.requestFocus();
    }

}
