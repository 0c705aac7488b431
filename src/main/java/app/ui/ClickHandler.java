/*
 * Forwards each mouse click on the viewer to its instrument viewer state, wrapped in a
 * DeferredClick that later calls DepthViewer.handleClick.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickHandler extends MouseAdapter
{
    final DepthViewer viewer;
    
    ClickHandler(DepthViewer viewer)
    {
      this.viewer = viewer;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
      this.viewer.instrumentViewerState.scheduleClick(event, new DeferredClick(this, event));
    }
}
