/*
 * Keeps a plain JFrame's Window menu entry in step with the frame's life.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

final class FrameMenuWindowListener
    extends WindowAdapter
{
    private JFrame frame;

    private WindowMenu menu;

    FrameMenuWindowListener(final WindowMenu owner, final JFrame frame)
    {
        this.menu = owner;
        this.frame = frame;
    }

    @Override
    public final void windowClosing(final WindowEvent e)
    {
        // Closing and closed both remove the entry; the second call finds nothing in the map and
        // does nothing.
        menu.removeFrame(frame);
    }

    @Override
    public final void windowClosed(final WindowEvent e)
    {
        menu.removeFrame(frame);
    }

    @Override
    public final void windowActivated(final WindowEvent e)
    {
        // addFrame ignores a frame already listed, so activation only re-adds a frame that was
        // removed.
        menu.addFrame(frame);
    }

}
