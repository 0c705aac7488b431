/*
 * Action listener that forwards every action event to performAction on the context returned by
 * ContextHolder.getContext().
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelegatingActionListener implements ActionListener {
  DelegatingActionListener(final OrderTicketPanel owner) {}

  @Override
  public final void actionPerformed(final ActionEvent e) {
    ContextHolder.getContext().performAction();
  }
}
