/*
 * Keeps the shared workspace pointed at this strategy creator frame after every move or resize.
 * The workspace then sizes new frames from this frame's bounds and saves its layout.
 */
package app.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowMoveListener2 extends ComponentAdapter
{
    private StrategyCreatorFrame frame;

    WindowMoveListener2(final StrategyCreatorFrame frame)
    {
        super();
        this.frame = frame;
    }

    @Override
    public final void componentMoved(final ComponentEvent event)
    {
        frame.workspace.setFrame(frame);
    }

    @Override
    public final void componentResized(final ComponentEvent event)
    {
        frame.workspace.setFrame(frame);
    }
}
