/*
 * When the masked unreleased time field loses focus, its blanks are zero-filled and the result is
 * passed to TimeOnlyFormatter.setCurrentTime.
 */
package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class TimeFieldFocusListener implements FocusListener {
  private ExchangeTacticsPanel panel;

  TimeFieldFocusListener(final ExchangeTacticsPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void focusLost(final FocusEvent e) {
    // unfilled mask positions become zeros
    panel.unreleasedTime.setText(panel.unreleasedTime.getText().replace(" ", "0"));
    // Reads the text again after the replacement, so "1 :  :  " is recorded as 10:00:00.
    TimeOnlyFormatter.setCurrentTime(panel.unreleasedTime.getText());
  }

  @Override
  public final void focusGained(final FocusEvent e) {}
}
