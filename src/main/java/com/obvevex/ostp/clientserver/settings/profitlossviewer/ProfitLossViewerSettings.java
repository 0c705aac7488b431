/*
 * Window settings for a P&L table view: its table layout, a nested CSV export configuration, a
 * decimal-place count and a group-by-account flag. The constructor only registers the module name.
 */
package com.obvevex.ostp.clientserver.settings.profitlossviewer;

import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class ProfitLossViewerSettings extends WindowSettings {

   public static final String                   MODULE_NAME = "ProfitLossViewer";

   /**
    * Null until set; this class creates no TableSettings of its own.
    */
   private TableSettings       tableSettings;

   /**
    * Also null until set. It carries its own separate TableSettings for the exported columns.
    */
   private ProfitLossCSVExportSettings csvSettings;

   /**
    * Defaults to 0 until set.
    */
   private int                 decimalPlaces;

   private boolean groupByAccount;

   public boolean isGroupByAccount() {
      return groupByAccount;
   }

   public void setGroupByAccount(boolean groupByAccount) {
      this.groupByAccount = groupByAccount;
   }

   public TableSettings getTableSettings() {
      return tableSettings;
   }

   public void setTableSettings(TableSettings tableSettings) {
      this.tableSettings = tableSettings;
   }

   public ProfitLossViewerSettings() {
      super.setModuleName(MODULE_NAME);
   }

   public ProfitLossCSVExportSettings getCsvSettings() {
      return csvSettings;
   }

   public void setCsvSettings(ProfitLossCSVExportSettings csvSettings) {
      this.csvSettings = csvSettings;
   }

   public int getDecimalPlaces() {
      return decimalPlaces;
   }

   public void setDecimalPlaces(int decimalPlaces) {
      this.decimalPlaces = decimalPlaces;
   }

}
