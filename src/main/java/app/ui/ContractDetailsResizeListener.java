/*
 * Copies a ContractDetailsFrame's position, size and divider location into its settings whenever
 * the window is moved or resized.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ContractDetailsResizeListener extends ComponentAdapter
{
    
    private ContractDetailsFrame frame;

    ContractDetailsResizeListener(ContractDetailsFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void componentMoved(ComponentEvent e)
    {
        // Nothing is recorded until the frame has loaded its settings.
        if (frame.settings != null)
        {
            Point point = frame.getLocation();
            frame.settings.setPosX(point.x);
            frame.settings.setPosY(point.y);
        }
    }

    @Override
    public final void componentResized(ComponentEvent e)
    {
        if (frame.settings != null)
        {
            Dimension dim = frame.getSize();
            frame.settings.setWidth(dim.width);
            frame.settings.setHeight(dim.height);
            // The divider is also captured on resize, because resizing the window can move the
            // split.
            frame.settings.setDividerLocation(frame.legTable.getDividerPosition());
        }
    }
}
