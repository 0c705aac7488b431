/*
 * Lets the mouse step a PriceSpinner2's price and keeps the field's text selected. A left click
 * steps down and a right click steps up. Ctrl chooses whole-number steps, Shift chooses fraction
 * steps, and no modifier chooses tick-size steps.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

final class SpinnerMouseHandler extends MouseAdapter {

  private PriceSpinner2 spinner;
  private JFormattedTextField field;

  SpinnerMouseHandler(PriceSpinner2 spinner, JFormattedTextField field) {
    this.spinner = spinner;
    this.field = field;
  }

  @Override
  public void mousePressed(MouseEvent evt) {
    // select text
    field.requestFocus();
    field.selectAll();
  }

  @Override
  public void mouseClicked(MouseEvent evt) {
    int delta = 0;
    // Other buttons leave delta at 0, so the price does not change, but the text is still
    // reselected.
    if (SwingUtilities.isLeftMouseButton(evt))
      delta = -1;
    else if (SwingUtilities.isRightMouseButton(evt)) {
      delta = 1;
      field.requestFocus();
    }

    if (delta != 0) {
      PriceMode mode;
      // Ctrl is checked first, so Ctrl plus Shift steps by whole numbers.
      if (evt.isControlDown())
        mode = PriceMode.WHOLE_NUMBER;
      else if (evt.isShiftDown())
        mode = PriceMode.FRACTION;
      else
        mode = PriceMode.TICK_SIZE;
      // formatStep returns formatted text, which setValue parses back; the price therefore passes
      // through the converter and listeners are notified.
      spinner.getPriceModel().setValue(
          spinner.getPriceModel().formatStep(mode, delta));
    }

    // reselect text
    field.selectAll();
  }

  @Override
  public void mouseReleased(MouseEvent evt) {
    field.requestFocus();
    field.selectAll();
  }
}
