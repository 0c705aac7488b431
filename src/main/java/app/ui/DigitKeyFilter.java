/*
 * Rejects typed characters on a ContractSelectorPanel that are not digits, backspace or delete,
 * beeping and consuming them.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class DigitKeyFilter extends KeyAdapter
  {
    private ContractSelectorPanel component;

    DigitKeyFilter(ContractSelectorPanel parent)
    {
      component = parent;
    }

    @Override
    public final void keyTyped(KeyEvent e)
    {
      char key = e.getKeyChar();
      if (!Character.isDigit(key) && key != KeyEvent.VK_BACK_SPACE && key != KeyEvent.VK_DELETE)
      {
        component.getToolkit().beep();
        // Consuming the event keeps the character from reaching the text component.
        e.consume();
      }
    }
  }
