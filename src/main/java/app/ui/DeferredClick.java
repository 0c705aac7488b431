/*
 * A Runnable holding one mouse event and its handler; when run, it passes the handler's viewer and
 * the event to DepthViewer.handleClick.
 */
package app.ui;

import java.awt.event.MouseEvent;

final class DeferredClick implements Runnable {
  private MouseEvent event;
  private ClickHandler listener;
  
  DeferredClick(ClickHandler listener, MouseEvent event) {
    this.listener = listener;
    this.event = event;
  }
  
  @Override
  public final void run() {
    DepthViewer.handleClick(listener.viewer, event);
  }
}
