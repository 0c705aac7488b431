/*
 * Exports the execution table through the application context, titled with the current user name.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HtmlExportListener implements ActionListener {

   private ExecutionBookPanel panel = null;
   private ExecutionTable book = null;

   HtmlExportListener(ExecutionBookPanel panel, ExecutionTable book) {
      this.panel = panel;
      this.book = book;
   }

   public final void actionPerformed(ActionEvent e) {
      // Same call as CsvExportListener except for false as the last argument.
      ContextHolder.getContext().exportTable(book, "Execution Report for " + ContextHolder.getContext().getUserName(), "ExecutionBookExport", false);
   }
}
