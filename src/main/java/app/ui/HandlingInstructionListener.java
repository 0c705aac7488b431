/*
 * Action listener that calls onHandlingInstructionChanged on the owning order ticket whenever the
 * handling-instruction combo fires an action event.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HandlingInstructionListener implements ActionListener {
  private OrderTicketPanel owner;

  HandlingInstructionListener(final HandlingInstructionPanel panel, final OrderTicketPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(final ActionEvent e) {
    this.owner.onHandlingInstructionChanged();
  }
}
