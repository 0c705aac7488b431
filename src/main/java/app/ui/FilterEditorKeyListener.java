/*
 * Key listener for the column filter's search field: releasing Enter clicks the editor's OK
 * button, committing the filter as if it had been pressed.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FilterEditorKeyListener extends KeyAdapter
  {
    private ColumnFilterEditor editor;

    FilterEditorKeyListener(ColumnFilterEditor parent)
    {
      editor = parent;
    }

    @Override
    public final void keyReleased(KeyEvent ev)
    {
      // okButton stays null until showPopup first builds the dialog.
      if (ev != null && ev.getKeyCode() == KeyEvent.VK_ENTER && editor.okButton != null)
      {
        editor.okButton.doClick();
      }
    }
  }
