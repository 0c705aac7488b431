/*
 * Keeps the viewer's windowSettings in step with the window by copying its location on each move
 * and its size on each resize, so toEntry saves the latest bounds.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowBoundsListener extends ComponentAdapter {
  private SettingsViewer viewer;

  WindowBoundsListener(final SettingsViewer viewer) {
    this.viewer = viewer;
  }

  /**
   * Reads the viewer's location rather than the event's and writes x and y separately.
   */
  @Override
  public final void componentMoved(final ComponentEvent e) {
    final Point newLocation = viewer.getLocation();
    viewer.windowSettings.setX(newLocation.x);
    viewer.windowSettings.setY(newLocation.y);
  }

  @Override
  public final void componentResized(final ComponentEvent e) {
    final Dimension newSize = viewer.getSize();
    viewer.windowSettings.setWidth(newSize.width);
    viewer.windowSettings.setHeight(newSize.height);
  }

}
