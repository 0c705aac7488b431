/*
 * Lists the contract table's columns with their header text, some taken from Contract labels and
 * some literal. ContractTableFormat uses each constant's ordinal as its column index, and uses
 * values().length as the column count. Reordering, adding or removing a constant therefore shifts
 * which column every edit and render branch applies to.
 */
package app.ui;

public enum ContractColumn {
   COL_EXCHANGE(Contract.EXCHANGE_LABEL),
   COL_INSTRUMENT(Contract.INSTRUMENT_LABEL),
   COL_MATURITY(Contract.MATURITY_LABEL),
   COL_CTYPE(Contract.CTYPE_LABEL),
   COL_CTYPE_DESC(Contract.CTYPE_DESC_LABEL),
   COL_STRIKE(Contract.STRIKE_LABEL),
   COL_VOLUME_THRESHOLD("Vol"),
   COL_RFQ_THRESHOLD("RFQ Threshold"),
   COL_SUBSCRIBE("Trade Subscribed"),
   COL_CODE(Contract.CODE_LABEL),
   COL_SHORT_MATURITY(Contract.SHORT_MATURITY_LABEL),
   COL_SYMBOL(Contract.SYMBOL_LABEL),
   COL_NAME(Contract.NAME_LABEL),
   COL_STOCK_NAME(Contract.STOCK_NAME_LABEL),
   COL_GLID(Contract.GLID_LABEL),
   COL_VOL_ALERT("Vol Alert"),
   COL_SUBSCRIBE_RFQ("RFQ/RFX Subscribed");
   
   private String description;

   private ContractColumn(String description) {
      this.description = description;
   }

   public final String getDescription() {
      return this.description;
   }
}
