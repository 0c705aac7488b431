/*
 * Describes a call/put option board as a table. Static arrays hold the sets of column names, an
 * instance wraps one chosen array, and each row is an InstrumentRowPairSource that pairs a call
 * view (first) with a put view (second). getColumnValue maps a column position to a cell from one
 * side and blanks values that lack supporting prices. getValueAt gives formatted text for four
 * positions, and isEditable allows edits only on the RFQ and RFX columns of selected rows. Values
 * are chosen by position, not by the name at that position.
 */
package app.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerRow;
import com.syvaren.glwebtrader.instrumentviewer.ValuedTableFormat;

public final class InstrumentTableModel implements ValuedTableFormat {
  
  /**
   * Names for this instance, in display order. The constructor stores the given array reference,
   * and its length is the column count.
   */
  private String[] columnNames;
  
  private static String maturityColumn = Contract.MATURITY_LABEL;
  private static String bidColumn = Contract.BID_LABEL;
  /**
   * Each derived name is C or P followed by a Contract label; askColumn, for example, is P
   * followed by the flag label.
   */
  private static String bidPrefixColumn = new StringBuilder("C").append(Contract.FLAG_LABEL).toString();
  private static String askColumn = new StringBuilder("P").append(Contract.FLAG_LABEL).toString();
  private static String lastColumn = Contract.LAST_LABEL;
  private static String volumeColumn = new StringBuilder("C").append(Contract.DISPLAY_NAME_LABEL).toString();
  private static String askPrefixColumn = new StringBuilder("P").append(Contract.DISPLAY_NAME_LABEL).toString();
  private static String openColumn = new StringBuilder("C").append(Contract.DESCRIPTION_LABEL).toString();
  private static String openPrefixColumn = new StringBuilder("P").append(Contract.DESCRIPTION_LABEL).toString();
  private static String closeColumn = new StringBuilder("P").append(Contract.CLOSE_LABEL).toString();
  private static String closePrefixColumn = new StringBuilder("C").append(Contract.CLOSE_LABEL).toString();
  
  public static final String[] multiMaturityColumns;
  public static final String[] defaultColumns;
  public static final String[] quoteColumns;
  public static final String[] callColumns;
  public static final String[] putColumns;
  
  static {
    // The static block runs once, when the class loads, so later changes to
    // MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED do not alter these arrays. Each list is copied
    // into an ArrayList because the fixed-size list from Arrays.asList does not support remove.
    List multiMaturity = new ArrayList(Arrays.asList(
        new String[] {maturityColumn, "CDay Vol", "CLast Vol", "CLast", "CBVol", "CBid", "CAsk", "CAVol",        
            lastColumn, "PBVol", "PBid", "PAsk", "PAVol", "PLast Vol", "PLast", "PDay Vol", }));
    // List.remove drops only the first entry equal to the maturity label. Here that is the leading
    // entry, so the 16 names become 15.
    if (!Config.getUserSettings().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED)
      multiMaturity.remove(maturityColumn);
    multiMaturityColumns = (String[]) multiMaturity.toArray(new String[multiMaturity.size()]);
    
    List defaults = new ArrayList(Arrays.asList(
        new String[] {
            "CNet Change", "COpen", "CClose", "CStlmnt", "CHigh", "CLow", "CLast Time", "CDay Vol", "CLast Vol", "CLast", "CBVol", "CBid",
            "CAsk", "CAVol", volumeColumn, bidPrefixColumn, bidColumn, lastColumn, askColumn, askPrefixColumn, "PBVol", "PBid", "PAsk",
            "PAVol", "PLast", "PLast Vol", "PDay Vol", "PLast Time", "PLow", "PHigh", "PStlmnt", "PClose", "POpen", "PNet Change", openColumn,
            openPrefixColumn, "CClose2", "PClose2", maturityColumn, "CRFQ", "PRFQ", "PTOQ", "CTOQ", "PSuspension Indicator",
            "CSuspension Indicator", "PTrading phase", "CTrading phase", "P%Var", "C%Var", "CRFX", "PRFX", closePrefixColumn, closeColumn,
            "CPrev. Stlmnt", "PPrev. Stlmnt", "PSt. Time", "CSt. Time", "PDelay", "CDelay", "PStressed", "CStressed", "COpen Interest",
            "POpen Interest" }));
    // Same removal for the default set. Here the maturity label sits in the middle, so every entry
    // after the removed one moves down one position when the setting is off.
    if (!Config.getUserSettings().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED)
      defaults.remove(maturityColumn);
    defaultColumns = (String[]) defaults.toArray(new String[defaults.size()]);
    
    List quotes = new ArrayList(Arrays
        .asList(new String[] {maturityColumn, "CNet Change", "COpen", "CClose", "CStlmnt", "CPrev. Stlmnt", "CHigh", "CLow", "CLast Time",
                               "COpen Interest", "CDay Vol", "CLast Vol", "CLast", "CBVol", "CBid", "CAsk", "CAVol", volumeColumn, bidPrefixColumn,
                               openColumn, "CClose2", bidColumn, lastColumn, askColumn, openPrefixColumn, "PClose2", askPrefixColumn, "PBVol", "PBid",
                               "PAsk", "PAVol", "PLast", "PLast Vol", "PDay Vol", "POpen Interest", "PLast Time", "PLow", "PHigh", "PStlmnt", "PPrev. Stlmnt",
                               "PClose", "POpen", "PNet Change", "PRFQ", "CRFQ", "PRFX", "CRFX", "PTOQ", "CTOQ", "PSuspension Indicator", "CSuspension Indicator",
                              "PTrading phase", "CTrading phase", "P%Var", "C%Var",closePrefixColumn,closeColumn,
                               "PSt. Time", "CSt. Time", "PDelay", "CDelay", "PStressed", "CStressed" }));
    if (!Config.getUserSettings().MARKET_WATCH_OPTIONS_MULTI_MATURITIES_ENABLED)
    	quotes.remove(maturityColumn);
    quoteColumns =(String[]) quotes.toArray(new String[quotes.size()]);
    
    // Every call name starts with C and every put name with P, the derived names included; neither
    // set depends on the multi-maturity setting.
    callColumns = new String[] {
        "CNet Change", "COpen", "CClose", "CStlmnt", "CHigh", "CLow", "CLast Time", "CDay Vol", "CLast Vol", "CLast", "CBVol", "CBid", "CAsk",
        "CAVol", volumeColumn, bidPrefixColumn, openColumn, "CClose2", "CRFQ", "CTOQ", "C%Var", "CTrading phase", "CSuspension Indicator",
        "CRFX", closePrefixColumn, "CPrev. Stlmnt", "CSt. Time", "CDelay", "CStressed", "COpen Interest" };
    
    putColumns = new String[] {
        askColumn, askPrefixColumn, "PBid","PBVol", "PAVol", "PAsk", "PLast", "PLast Vol", "PDay Vol", "PLast Time", "PLow",
        "PHigh", "PStlmnt", "PClose", "POpen", "PNet Change",openPrefixColumn , "PClose2", "PRFQ", "PTOQ", "P%Var", "PTrading phase",
        "PSuspension Indicator", "PRFX", closeColumn, "PPrev. Stlmnt", "PSt. Time", "PDelay", "PStressed", "POpen Interest" };
  }
  
  /**
   * cols decides only the names and the count. getColumnValue and getValueAt never consult it, so
   * a name sits over the matching value only when its position agrees with the switch cases below.
   */
  public InstrumentTableModel(String[] cols) {
    columnNames = cols;
  }
  
  @Override
  public final int getColumnCount() {
    return columnNames.length;
  }
  
  @Override
  public final String getColumnName(int column) {
    // Throws ArrayIndexOutOfBoundsException for a position outside the array; there is no default
    // name.
    return columnNames[column];
  }
  
  /**
   * Scans putColumns in order with String.equals and stops at the first match; a null columnId
   * gives false, because equals(null) is false.
   */
  public static boolean containsPutColumn(String columnId) {
    boolean found = false;
    String[] columns;
    int length = (columns = putColumns).length;
    for (int i = 0; i < length; i++) {
      String col;
      if ((col = columns[i]).equals(columnId)) {
        found = true;
        break;
      }
    }
    return found;
  }
  
  @Override
  public final String getValueAt(Object value, int column) {
    String text = null;
    InstrumentRowPairSource row = (InstrumentRowPairSource) value;
    InstrumentViewerRow call = row.getFirstView();
    InstrumentViewerRow put = row.getSecondView();
    switch (column) {
    case 10:
      text = call == null ? null : call.getFormattedValue(true);
      break;
    case 13:
      text = call == null ? null : call.getFormattedValue(false);
      break;
    case 20:
      text = put == null ? null : put.getFormattedValue(true);
      break;
    case 23:
      text = put == null ? null : put.getFormattedValue(false);
    }
    return text;
  }
  
  @Override
  public final Object setColumnValue(Object row, Object value, int column) {
    return null;
  }
  
  @Override
  public final boolean isEditable(Object value, int column) {
    // Editable only when the row is selected and the name at this position is CRFQ, PRFQ, CRFX or
    // PRFX. For a selected row, getColumnValue returns these same strings as text at positions 39,
    // 40, 49 and 50.
    InstrumentRowPairSource row = (InstrumentRowPairSource) value;
    String column2 = getColumnName(column);
    return (row.isSelected()) && 
        ((column2.equals("CRFQ")) || (column2.equals("PRFQ")) || (column2.equals("CRFX")) || (column2.equals("PRFX")));
  }
  
  @Override
  public final Object getColumnValue(Object value, int column) {
    Object ret = null;
    InstrumentRowPairSource row = (InstrumentRowPairSource) value;
    InstrumentViewerRow call = row.getFirstView();
    InstrumentViewerRow put = row.getSecondView();
    // The row-state checks come before the column switch. Any row whose isVisible is true gets the
    // shared grey style for every column, and a header row gets the black style, so no call or put
    // cell is read for either.
    if (row.isVisible())
      return com.syvaren.glwebtrader.instrumentviewer.InstrumentTableModel.greyStyle;
    if (row.isHeader()) {
      return com.syvaren.glwebtrader.instrumentviewer.InstrumentTableModel.blackStyle;
    }
    CellValue cell;
    // The switch uses column + 1, so position 0 is case 1 (the call close cell) and position 16 is
    // case 17. Cases 1 to 16 read the call view and 19 to 34 the put view in mostly mirrored
    // order; cases 1 and 34, for example, are both close cells. Later cases mix call getters, put
    // getters and row values, and positions outside 0 to 62 fall to the default.
    switch (column + 1) {
    case 1:
      ret = call.getCloseCell();
      break;
    case 2:
      cell = call.getDeltaCell();
      // The cell's value (its text and sort key) is cleared when no last price is present.
      if ((cell != null) && (!ContractPrice.isPresent(call.getLastPrice()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 3:
      // Unlike the cases that clear a value, the alert cell is dropped entirely, leaving null,
      // when there is no high price.
      cell = call.getAlertCell();
      if (!ContractPrice.isPresent(call.getHighPrice()))
        cell = null;
      ret = cell;
      break;
    case 4:
      ret = call.getRiskCell();
      break;
    case 5:
      ret = call.getStrikeCell();
      break;
    case 6:
      ret = call.getExpiryCell();
      break;
    case 7:
      ret = call.getLegCell();
      break;
    case 8:
      ret = call.getSourceCell();
      break;
    case 9:
      cell = call.getOpenCell();
      // Open and settlement both clear their value on the low price and total volume pair.
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(call.getLowPrice(), call.getTotalVolume()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 10:
      cell = call.getSettlementCell();
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(call.getLowPrice(), call.getTotalVolume()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 11:
      // The implied bid keeps its value only if ContractPrice.hasPriceAndSize accepts both the bid
      // price and the bid quantity; the turnover case below checks the ask price together with the
      // bid count.
      cell = call.getImpliedBidCell();
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(call.getBidPrice(), call.getBidQuantity()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 12:
      ret = call.getImpliedAskCell();
      break;
    case 13:
      ret = call.getPriceCell();
      break;
    case 14:
      cell = call.getTurnoverCell();
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(call.getAskPrice(), call.getBidCount()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 15:
      ret = call.getTagCell();
      break;
    case 16:
      ret = call.getBidSizeCell();
      break;
    case 17:
      // Implied volatility falls back to the put view's cell when the call view has none, so one
      // column serves both sides.
      ret = call.getIvCell();
      if (ret == null)
        ret = put.getIvCell();
      break;
    case 18:
      // The code cell comes from the call view, or from the put view if the call has none; its
      // colours are then set to white on black on the returned cell object itself.
      CellValue cell1CallValue = call.getCodeCell();
      CellValue cell1PutValue = put == null ? null : put.getCodeCell();
      ret = (cell1CallValue != null) ? cell1CallValue : cell1PutValue;
      if (ret != null) {
        ((CellValue) ret).setBackground(Color.BLACK);
        ((CellValue) ret).setForeground(Color.WHITE);
      }
      break;
    case 19:
      ret = put.getBidSizeCell();
      break;
    case 20:
      ret = put.getTagCell();
      break;
    case 21:
      cell = put.getImpliedBidCell();
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(put.getBidPrice(), put.getBidQuantity()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 22:
      ret = put.getImpliedAskCell();
      break;
    case 23:
      ret = put.getPriceCell();
      break;
    case 24:
      cell = put.getTurnoverCell();
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(put.getAskPrice(), put.getBidCount()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 25:
      cell = put.getSettlementCell();
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(put.getLowPrice(), put.getTotalVolume()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 26:
      cell = put.getOpenCell();
      if ((cell != null) && (!ContractPrice.hasPriceAndSize(put.getLowPrice(), put.getTotalVolume()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 27:
      ret = put.getSourceCell();
      break;
    case 28:
      ret = put.getLegCell();
      break;
    case 29:
      ret = put.getExpiryCell();
      break;
    case 30:
      ret = put.getStrikeCell();
      break;
    case 31:
      ret = put.getRiskCell();
      break;
    case 32:
      cell = put.getAlertCell();
      if ((cell != null) && (!ContractPrice.isPresent(put.getHighPrice())))
        cell = null;
      ret = cell;
      break;
    case 33:
      cell = put.getDeltaCell();
      if ((cell != null) && (!ContractPrice.isPresent(put.getLastPrice()))) {
        cell.setValue((Comparable) null);
      }
      ret = cell;
      break;
    case 34:
      ret = put.getCloseCell();
      break;
    case 35:
      ret = call.getNoteCell();
      break;
    case 36:
      ret = put.getNoteCell();
      break;
    case 37:
      ret = call.getRowCell();
      break;
    case 38:
      ret = put.getRowCell();
      break;
    case 39:
      ret = row.getSuffixedCode();
      break;
    // These four text cells (CRFQ, PRFQ, CRFX, PRFX) are filled only for a selected row, which is
    // also the only time isEditable allows them to be edited.
    case 40:
      ret = row.isSelected() ? "CRFQ" : "";
      break;
    case 41:
      ret = row.isSelected() ? "PRFQ" : "";
      break;
    case 42:
      ret = put.getDragCell();
      break;
    case 43:
      ret = call.getDragCell();
      break;
    case 44:
      ret = put.getDropCell();
      break;
    case 45:
      ret = call.getDropCell();
      break;
    case 46:
      ret = put.getFocusCell();
      break;
    case 47:
      ret = call.getFocusCell();
      break;
    case 48:
      ret = put.getBlurCell();
      break;
    case 49:
      ret = call.getBlurCell();
      break;
    case 50:
      ret = row.isSelected() ? "CRFX" : "";
      break;
    case 51:
      ret = row.isSelected() ? "PRFX" : "";
      break;
    case 52:
      ret = call.getUnitCell();
      break;
    case 53:
      ret = put.getUnitCell();
      break;
    case 54:
      ret = call.getCommentCell();
      break;
    case 55:
      ret = put.getCommentCell();
      break;
    case 56:
      ret = put.getHeaderCell();
      break;
    case 57:
      ret = call.getHeaderCell();
      break;
    case 58:
      ret = put.getFooterCell();
      break;
    case 59:
      ret = call.getFooterCell();
      break;
    case 60:
      ret = put.getSpacerCell();
      break;
    case 61:
      ret = call.getSpacerCell();
      break;
    case 62:
      ret = call.getBorderCell();
      break;
    case 63:
      ret = put.getBorderCell();
      break;
    // Any position without its own case shows a question mark.
    default:
      ret = "?";
    }
    // Every CellValue returned, whichever case produced it, gets alignment 0 before it leaves.
    // Plain strings, such as the RFQ labels and the question mark, are left as they are.
    if ((ret instanceof CellValue)) {
      ((CellValue) ret).setAlignment(0);
    }
    return ret;
  }
}
