/*
 * Selects every row of the execution table it was built with when its button fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {

   private ExecutionTable book = null;

   SelectAllListener(ExecutionBookPanel panel, ExecutionTable book) {
      this.book = book;
   }

   public final void actionPerformed(ActionEvent e) {
      book.selectAll();
   }
}
