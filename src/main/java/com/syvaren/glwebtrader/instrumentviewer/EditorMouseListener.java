/*
 * Ends the button editor's edit on mouse release when the button is enabled, which in turn
 * triggers the editor's refresh action.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class EditorMouseListener extends MouseAdapter
{
  
  EditorMouseListener(ButtonCellEditor editor)
  {
    this.editor = editor;
  }
  
  private ButtonCellEditor editor;
  
  @Override
  public final void mouseReleased(MouseEvent event)
  {
    if (this.editor.button.isEnabled()) {
      this.editor.fireEditingStopped();
    }
  }
}
