/*
 * Forwards each click on the panel's Apply To Row button to ColourRowPanel.applyToRow, which does
 * all the work.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyButtonListener implements ActionListener  {

     ApplyButtonListener(ColourRowPanel panel)
     {
          this.panel = panel;
     }

     public final void actionPerformed(final ActionEvent actionEvent)
     {
          this.panel.applyToRow();
     }

     private ColourRowPanel panel;
}
