/*
 * Copies the workspace manager window's position and size into its prefs whenever the window moves
 * or is resized. This keeps the values current for toEntry to save with the workspace and for the
 * next viewer's constructor to read. Both handlers do nothing while the viewer has no prefs.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ViewerPositionListener extends ComponentAdapter {
  private WorkspaceManagerViewer viewer;

  ViewerPositionListener(WorkspaceManagerViewer viewer) {
    this.viewer = viewer;
  }

  @Override
  public final void componentMoved(ComponentEvent event) {
    if (viewer.prefs != null) {
      Point location = viewer.getLocation();
      viewer.prefs.setPositionX(location.x);
      viewer.prefs.setPositionY(location.y);
    }
  }

  @Override
  public final void componentResized(ComponentEvent event) {
    if (viewer.prefs != null) {
      Dimension size = viewer.getSize();
      viewer.prefs.setWidth(size.width);
      viewer.prefs.setHeight(size.height);
    }
  }
}
