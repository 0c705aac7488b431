/*
 * Settings for exporting P&L data to CSV: a target directory, an optional time window, an interval
 * and the choice of columns. The column choice is not kept as its own list but as the invisible
 * flag on each column of a TableSettings. getColumnsIndexToExport reads those flags back as
 * indexes, and setColumnsIndexToExport rewrites all of them. Replacing the TableSettings therefore
 * replaces the column choice too.
 */
package com.obvevex.ostp.clientserver.settings.profitlossviewer;

import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProfitLossCSVExportSettings extends Settings implements Serializable {

   private static final long serialVersionUID = 2245382251598953972L;

   private String  exportCsvDirectory;

   private boolean enableTimeExport;

   private String  startExportTime;

   private String  endExportTime;

   private int     interval;

   public ProfitLossCSVExportSettings() {
   }

   /**
    * Returns the positions of visible columns in order. For example, flags visible, invisible,
    * visible give [0, 2].
    */
   public int[] getColumnsIndexToExport() {
      ColumnSettings[] columns = settings.getColumns();
      List<Integer> list = new ArrayList<Integer>();
      for (int i=0; i<columns.length; i++) {
         if (!columns[i].isInvisible()) {
            list.add(Integer.valueOf(i));
         }
      }
      // Copies the boxed list into a plain int array of exactly that size.
      int[] indexes = new int[list.size()];
      for(int i=0; i<list.size();i++) {
         indexes[i] = list.get(i);
      }
      return indexes;
   }

   /**
    * Only the array length is checked: more indexes than columns throws with no message, and
    * duplicates count toward that length. Indexes outside the column range are ignored, because
    * they never match any position.
    */
   public void setColumnsIndexToExport(int[] indexes) {
      ColumnSettings[] columns = settings.getColumns();
      if(indexes.length > columns.length){
         throw new IllegalArgumentException();
      }
      // Every column is rewritten, so any index left out becomes invisible. With 3 columns and
      // indexes {2}, columns 0 and 1 are hidden and 2 is shown.
      for(int i=0; i<columns.length;i++) {
         // only the given column indexes stay visible
         boolean exported = false;
         for (int index : indexes) {
            if (index == i) {
               exported = true;
               break;
            }
         }
         columns[i].setInvisible(!exported);
      }
   }

   public boolean isEnableTimeExport() {
      return enableTimeExport;
   }

   public void setEnableTimeExport(boolean enableTimeExport) {
      this.enableTimeExport = enableTimeExport;
   }

   public String getEndExportTime() {
      return endExportTime;
   }

   public void setEndExportTime(String endExportTime) {
      this.endExportTime = endExportTime;
   }

   public String getExportCsvDirectory() {
      return exportCsvDirectory;
   }

   public void setExportCsvDirectory(String exportCsvDirectory) {
      this.exportCsvDirectory = exportCsvDirectory;
   }

   public int getInterval() {
      return interval;
   }

   public void setInterval(int interval) {
      this.interval = interval;
   }

   public String getStartExportTime() {
      return startExportTime;
   }

   public void setStartExportTime(String startExportTime) {
      this.startExportTime = startExportTime;
   }

   /**
    * Writes through to whichever TableSettings is currently held.
    */
   public void setColumns(ColumnSettings[] columnSettings) {
      settings.setColumns(columnSettings);
   }

   public ColumnSettings[] getColumns() {
      return settings.getColumns();
   }

   public TableSettings getTableSettings() {
      return settings;
   }

   public void setTableSettings(TableSettings settings) {
      this.settings = settings;
   }

   /**
    * Field initialisers run before the constructor body wherever they appear, so a new instance
    * already has a TableSettings.
    */
   private TableSettings settings = new TableSettings();
}
