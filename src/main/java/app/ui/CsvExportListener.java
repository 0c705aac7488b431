/*
 * Exports the execution table through the application context, under a title that holds the
 * current user name.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CsvExportListener implements ActionListener {

   private ExecutionBookPanel panel = null;
   private ExecutionTable book = null;

   CsvExportListener(ExecutionBookPanel panel, ExecutionTable book) {
      this.panel = panel;
      this.book = book;
   }

   public final void actionPerformed(ActionEvent event) {
      // Differs from HtmlExportListener only in passing true as the last argument.
      ContextHolder.getContext().exportTable(book, "Execution Report for " + ContextHolder.getContext().getUserName(), "ExecutionBookExport", true);
   }
}
