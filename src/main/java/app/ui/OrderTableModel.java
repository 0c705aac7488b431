/*
 * Table model for imported orders, kept in three structures indexed by row. rows holds a String
 * for a line that could not be parsed, a String[] for a parsed line with an error, or an OrderNode
 * for a valid order. rowErrors holds each row's error cell, or null. sentRows holds the indices of
 * rows already sent. getValueAt chooses cell contents and colours by the row's type, and the order
 * accessors read OrderInfo for sending. Every insert keeps rows and rowErrors aligned, and
 * clearRows resets all three together.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public final class OrderTableModel extends DefaultTableModel {
  private static final long serialVersionUID = 1L;

  /**
   * The header for column 14 comes from the message database when the class loads.
   */
  private static String ordersLabel = MessagesDatabase.MSG_1000626.getMessage();

  private static String[] columnNames = new String[17];

  static {
    columnNames[0] = "No";
    columnNames[1] = "BS";
    columnNames[2] = "Vol";
    columnNames[3] = "Market";
    columnNames[4] = "Instrument";
    columnNames[5] = "FPC";
    columnNames[6] = "Maturity";
    columnNames[7] = "Strike";
    columnNames[8] = "Price";
    columnNames[9] = "Stop Price";
    columnNames[10] = "Release At";
    columnNames[11] = "Validity";
    columnNames[12] = "Modality";
    columnNames[13] = "Account";
    columnNames[14] = ordersLabel;
    columnNames[15] = "Status";
    columnNames[16] = "Reject Reason";

  }

  /**
   * Returns the shared array itself, so a caller's change alters the headers used by later
   * instances.
   */
  public static String[] getColumnNames() {
    return columnNames;
  }

  /**
   * rows, rowErrors and sentRows are indexed alike; sentRows stores Integer row indices, so each
   * mark refers to a position rather than to a row object.
   */
  private final List rows = new ArrayList();

  // Used in rendering row cells
  private final List rowErrors = new ArrayList();

  // Keep track of rows that are sent
  private final List sentRows = new ArrayList();

  /**
   * Supplies rowOrderIds for the No column.
   */
  private final ImportOrderPanel owner;

  public OrderTableModel(final ImportOrderPanel panel) {
    super(columnNames, 0);
    this.owner = panel;
  }

  /**
   * A row with no parsed fields: its error text goes into both lists, and getValueAt shows that
   * text only under Reject Reason.
   */
  public final void addInvalidRow(final int pos) {
    rows.add(pos, pos + ": incorrectly formatted row");
    rowErrors.add(pos, new CellValue(pos + ": incorrectly formatted row", Color.red, Color.white));
    fireTableRowsInserted(pos, pos);
  }

  /**
   * Parsed fields that failed validation: the cells show the fields, Status shows INVALID, and
   * Reject Reason is built from the stored error cell.
   */
  public final void insertRow(final int position, final String[] rowItems, final String message) {
    rows.add(position, rowItems);
    rowErrors.add(position, new CellValue(message, Color.red, Color.white));
    fireTableRowsInserted(position, position);
  }

  public final void insertOrder(final int position, final OrderNode orderNode) {
    // A null error marks the order as valid. Inserting shifts later rows in both lists, but not
    // the indices held in sentRows.
    rowErrors.add(position, null);
    rows.add(position, orderNode);
    fireTableRowsInserted(position, position);
  }

  @Override
  public final int getRowCount() {
    // The DefaultTableModel constructor runs before rows is assigned and can reach this method, so
    // at that point the null check returns 0.
    return rows != null ? rows.size() : 0;
  }

  public final void markSent(final int row) {

    // Record the row as sent
    final Integer rowValue = new Integer(row);
    // Marking a row twice adds no second index, so sentRows.size() stays a count of distinct sent
    // rows, which hasUnsentRows and getUnsentOrders rely on.
    if (!sentRows.contains(rowValue)) {
      sentRows.add(rowValue);
    }
    fireTableRowsUpdated(row, row);

  }

  /** {@inheritDoc} */
  public final Object getValueAt(final int row, int col) {

    // Get the raw object form
    final Object rawObject = rows.get(row);
    // Row that could not be parsed: every cell is grey, Status says INVALID, Reject Reason shows
    // the stored text and the other cells are blank.
    if (rawObject instanceof String) {
      final String s = rawObject.toString();
      switch (col) {
      case 15:
        return new CellValue("INVALID", Color.black, Color.lightGray);
      case 16:
        return new CellValue(s, Color.black, Color.lightGray);
      default: {
        return new CellValue(null, Color.black, Color.lightGray);
      }
      }
    }

    if (rawObject instanceof String[]) {
      final String[] s = (String[]) rawObject;
      switch (col) {
      case 15:
        return new CellValue("INVALID", Color.black, Color.lightGray);
      case 16:
        final CellValue value = (CellValue) rowErrors.get(row);
        return new CellValue(value.toString(), Color.black, Color.lightGray);
      default:
        // Column n shows field n of the parsed line, so the array needs an entry for every column
        // from 0 to 14.
        return new CellValue(s[col], Color.black, Color.lightGray);
      }
    }

    if (rawObject instanceof OrderNode) {
      final OrderNode order = (OrderNode) rawObject;
      // Columns 1 to 10 read leg 1 of the order.
      final LegRow l = order.getLeg(1);
      Object ret = null;
      switch (col) {
      case 15:
        // Status precedence: an error outranks sent, and sent outranks valid.
        if (rowErrors.get(row) != null) {
          ret = new CellValue("INVALID", Color.red, Color.white);
        } else if (sentRows.contains(new Integer(row))) {
          ret = new CellValue("SENT", Color.BLACK, Color.GREEN);
        } else {
          ret = new CellValue("VALID", Color.black, Color.white);
        }
        break;
      case 14:
        ret = order.getSpecial();
        break;
      case 16:
        ret = rowErrors.get(row);
        break;
      case 0:
        // The order id comes from the owning panel's array, which must have an entry for this row.
        ret = owner.rowOrderIds[row];
        // "No"
        break;
      case 1:
        ret = l.getSideCell();
        // "BS"
        break;
      case 2:
        ret = l.getLotsCell();
        // "Vol"
        break;
      case 3:
        ret = l.getDisplayName();
        // "Market"
        break;
      case 4:
        ret = l.getSymbol();
        // "Instrument"
        break;
      case 5:
        ret = l.getToolTip();
        // "FPC"
        break;
      case 6:
        ret = l.getPriceCell();
        // "Maturity"
        break;
      case 7:
        ret = l.isHighlighted() ? l.getDetailLabel() : null;
        // "Strike"
        break;
      case 8:
        ret = l.getOrder().getLimitPrice();
        // "Price"
        break;
      case 9:
        ret = l.getOrder().getStopPrice();
        // "Stop Price"
        break;
      case 10:
        String time;
        // Instruments listed in TACTICS_USE_LOCAL_TIME show the GMT trigger time converted from
        // UTC to the default zone; the others show the trigger time in UTC.
        if (UserSettings.getInstance().TACTICS_USE_LOCAL_TIME.contains(l.getDisplayName())) {
          time = DateFormatter.convertDate(l.getOrder().getOrderInfo().getGMTTriggerTime(), "yyyyMMdd'T'HHmmss'Z'", DateFormats2.utcZone,
              DateFormats2.defaultZone, TimeFormatType.DATE_TIME);
        } else {
          time = DateFormatter.convertDate(l.getOrder().getOrderInfo().getTriggerTime(), "yyyyMMddHHmmss", DateFormats2.utcZone,
              DateFormats2.utcZone, TimeFormatType.DATE_TIME);
        }
        // A non-blank time gets a coloured cell; a blank one is returned as the plain string.
        if (Values.isNotBlank(time)) {
          ret = new CellValue(time, Color.white, new Color(69, 162, 255));
        } else {
          ret = time;
        }
        break;
      case 11:
        final String validity = OrderDisplay.describeValidity(order);
        // A blank validity leaves the cell null; otherwise it is shown trimmed.
        if (Values.isNotBlank(validity)) {
          ret = validity.trim();
        }
        break;
      case 12:
        ret = order.getModalityCode();
        break;
      case 13:
        ret = order.getAccountName();
        break;
      default: {
      }
      }

      return ret;
    }

    // Any other row type shows empty text.
    return "";

  }

  public final void clearRows() {
    rows.clear();
    rowErrors.clear();
    sentRows.clear();
    fireTableDataChanged();
  }

  /** {@inheritDoc} */
  public final boolean isCellEditable(final int row, final int col) {
    return false;
  }

  /**
   * Returns an array of all OrderInfo.
   * 
   * @return array of all OrderInfo
   */
  public final OrderInfo[] getAllOrders() {
    // Every row must be an OrderNode, because the cast fails on an invalid row.
    final OrderInfo[] orders = new OrderInfo[rows.size()];
    for (int i = 0; i < orders.length; i++) {
      final OrderNode node = (OrderNode) rows.get(i);
      orders[i] = node.getOrderInfo();
    }
    return orders;
  }

  public final int getOrderCount() {
    return rows.size();
  }

  public final OrderInfo[] getOrdersAt(final int[] positions) {
    final OrderInfo[] orders = new OrderInfo[positions.length];
    for (int i = 0; i < positions.length; i++) {
      final OrderNode node = (OrderNode) rows.get(positions[i]);
      orders[i] = node.getOrderInfo();
    }
    return orders;
  }

  /**
   * Return an array of all OrderInfo, excluding orders that have already been sent.
   * 
   * @return array of all OrderInfo excluding those that have already been sent
   */
  public final OrderInfo[] getUnsentOrders() {
    final OrderInfo[] orders;
    if (sentRows == null || sentRows.size() == 0) {
      orders = getAllOrders();
    } else {
      // Example: five rows with rows 1 and 3 sent give an array of three, filled with 0, 2 and 4.
      final int[] unsent = new int[rows.size() - sentRows.size()];
      int index = 0;
      for (int i = 0; i < rows.size(); i++) {
        if (!sentRows.contains(new Integer(i))) {
          unsent[index++] = i;
        }
      }
      orders = getOrdersAt(unsent);
    }
    return orders;
  }

  /**
   * Returns true if the row has been sent.
   * 
   * @param row
   * @return true if the row has been sent
   */
  public final boolean isSent(final int row) {
    if (sentRows != null && sentRows.contains(new Integer(row))) {
      return true;
    }
    return false;
  }

  public final boolean hasUnsentRows() {
    // Compares counts only; because sentRows holds distinct indices, any difference means at least
    // one row is unsent.
    if (sentRows.size() != rows.size()) {
      return true;
    }
    return false;
  }

  public final OrderNode getOrderAt(final int row) {
    final Object ret = rows.get(row);
    final OrderNode orderNode;
    // A row that is not an order gives null rather than an error.
    if (ret instanceof OrderNode) {
      orderNode = (OrderNode) ret;
    } else {
      orderNode = null;
    }
    return orderNode;
  }
}
