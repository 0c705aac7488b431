/*
 * Shows a contract's details as a name/value table on top of a split pane, with a strategy table
 * below that is shown only for strategy contracts. showContract clears the backing event list and
 * refills it through addRow, which skips blank values, so the table lists only populated fields in
 * call order. Tick size and tick value appear twice: once from the contract itself and once from
 * the static data contract loader. Divider moves reach a DividerListener, which passes the
 * position to the IndexCallback while the strategy pane is visible.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.ComboWeightingType;
import com.obvevex.ostp.clientserver.datamodel.types.AggressivenessLevelDomain;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * The Contract Details panel lists details for the operative Contract.
 */
public final class ContractDetailsPanel extends JPanel
{
  private static final long serialVersionUID = -984334255889291608L;
  /**
   * Backing list for the table; since it is a Glazed Lists EventList wrapped in an
   * EventTableModel, adding or clearing rows updates the table directly.
   */
  private final EventList rows = new BasicEventList();
  private final JTable table;
  private final JSplitPane splitPane = new JSplitPane();
  final StrategyTablePanel positionPanel = StrategyTablePanel.createDefault();

  public ContractDetailsPanel(IndexCallback c)
  {
    super(new BorderLayout());
    KeyValueTableFormat format = new KeyValueTableFormat();
    // A weight of 1.0 gives all extra height to the details table on top when resizing, so the
    // strategy pane keeps its size.
    splitPane.setResizeWeight(1.0);
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    add(splitPane, "Center");
    table = new JTable(new EventTableModel(rows, format));
    TableInstaller.install(table);
    FontManager.install(table, ContextHolder.getContext().getPricingModel());
    table.setName("CONTRACT_DETAILS_TABLE");
    // With auto-resize off, the columns keep the widths of 170 and 150 pixels set below, and a
    // horizontal scroll bar appears when the panel is narrower.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.getColumnModel().getColumn(0).setPreferredWidth(170);
    table.getColumnModel().getColumn(1).setPreferredWidth(150);
    JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    splitPane.setLeftComponent(scrollPane);
    splitPane.setRightComponent(positionPanel);
    // Divider moves are reported to the callback only while the strategy pane is visible.
    splitPane.addPropertyChangeListener("dividerLocation", new DividerListener(this, c));
  }

  /**
   * Replaces all rows with the given contract's details; the order of the addRow calls is the row
   * order.
   */
  public final void showContract(Contract contract)
  {
    AppUtils.requireNonNull(contract);
    rows.clear();

    GLContractInfo ci = contract.getContractInfo();
    GLContract c = contract.getGlContract();
    MarketLicsym m = c.getMarketLicsym();
    String shortLabel = contract.getLegName();
    String longLabel = c.getExchangeLicsym().toString();
    addRow(Contract.messageText1000275, contract.getLegFlag());
    addRow(Contract.messageText1000276, contract.getLegDescription());
    addRow(Contract.messageText1000277, contract.getLegBase());
    addRow(Contract.messageText1000278, contract.getLegFlagAlt());

    // The long label is added only when it differs, e.g. short ES and long ES.CME give ES
    // (ES.CME), while ES and ES give just ES.
    String s = shortLabel.equals(longLabel) ? shortLabel : shortLabel + " (" + longLabel + ")";

    addRow(Contract.messageText1000136, s);
    addRow(Contract.messageText1000139, contract.getCodeLabel());
    addRow(Contract.messageText1000140, contract.getNameLabel());
    addRow(Contract.messageText1000126, contract.getDisplayName());
    addRow("Market", m.toString());
    addRow("Tick Size", AppUtils.describeOrderPrice(contract));
    // The stored tick size is a string; when it is not blank it is parsed as a double and
    // formatted with the contract's price converter, otherwise the empty value drops the row.
    String currentTickSize = StaticDataProviderHolder.getInstance().getContractLoader()
            .getStoredTickSize(contract.getExchange(), contract.getNameLabel(), contract.getLegFlagAlt());
    addRow("Tick Size (Position Viewer)",
            Values.isNotBlank(currentTickSize) ? Config.getPriceConverter().formatDouble(contract, Double.valueOf(currentTickSize)) : "");
    addRow("Tick Value", String.valueOf(ci.getTickValue()));
    addRow("Tick Value (Position Viewer)",
            StaticDataProviderHolder.getInstance().getContractLoader().getStoredTickValue(contract.getExchange(),
                    contract.getNameLabel(), contract.getLegFlagAlt()));
    if (contract.getRatioInteger() != null) {
      addRow("Tick Size ID", String.valueOf(contract.getRatioInteger()));
    }
    // Factor price appears only when it is set and non-zero, and is written without exponent
    // notation.
    if (!DecimalUtils2.isNullOrZero(contract.getPrice()))
    {
      addRow("Factor Price", contract.getPrice().toPlainString());
    }
    // display fraction if given
    if (contract.getRatioCount() > 1) {
      addRow("Fraction", String.valueOf(contract.getRatioCount()));
    }
    // A lot size of 1 or less is left out; the int cast drops any fraction, so 100.0 shows as 100.
    if (ci.getLotSize() > 1) {
      addRow("Lot Size", String.valueOf((int)ci.getLotSize()));
    }
    if (ci.getMaximumOrderSizeBroker() > 0) {
      addRow("Max Order Size", String.valueOf(ci.getMaximumOrderSizeBroker()));
    }
    addRow(Contract.messageText1000279, contract.getLongLabel());
    addRow(Contract.messageText1000280, contract.getShortLabel());
    // The expiry is shown as a four-digit year, month and day separated by slashes.
    String expDate = DateFormats2.format("yyyy/MM/dd", ci.getExpiryDateTime());
    addRow("Expiry Date", expDate);
    if (MarketLicsymUtils.isOption(m)) {
      addRow(Contract.messageText1000281, contract.getDetailLabel());
    }
    addRow(Contract.messageText1000282, contract.getCode());
    addRow(Contract.messageText1000283, contract.getDescription());
    if (contract.isSpreadLeg()) {
      addRow("Legs", String.valueOf(contract.getLegCount()));
    }

    addRow("Country", contract.getLegText());
    addRow("Currency", contract.getLegAlias());
    addRow("Nego Code", NegoCodeFormatter.formatValue(ci.getNegotiationCode()));
    addRow("Local Code", ci.getLocalCode());

    Contract underlyingLeg = contract.getParentLeg();
    // This row is always present and shows UNKNOWN when the contract has no parent leg.
    addRow("Underlying", underlyingLeg == null ? "UNKNOWN" : String.valueOf(underlyingLeg.getGlContract()));

    if (contract.getContractInfo().getSleCode() != null) {
      addRow("SLE Code", String.valueOf(contract.getContractInfo().getSleCode()));
    }

    if (contract.isPackLeg()) {
      addRow("Pricing", ComboWeightingType.getInstance().lookupName(contract.getContractInfo().getPricing()));
      addRow("Rounding", AggressivenessLevelDomain.getInstance().lookupName(contract.getContractInfo().getRounding()));
    }
    // Limit rows appear only when a leg type is set. For pack legs, each typed leg adds its own
    // pair, numbered by position from 1, so typed legs at indexes 0 and 2 show as Leg 1 and Leg 3.
    if (contract.getLegType() != null) {
      addRow("Trader Limit - Warn", String.valueOf(contract.getIndexI()));
      addRow("Trader Limit - Absolute", String.valueOf(contract.getIndexJ()));
      if (contract.isPackLeg()) {
        for (int i = 0; i < contract.getLegCount(); i++) {
          if (contract.getLegAt(i).getLegType() != null) {
            addRow("Leg " + (i + 1) + " Trader Limit - Warn", String.valueOf(contract.getLegAt(i).getIndexI()));
            addRow("Leg " + (i + 1) + " Trader Limit - Absolute", String.valueOf(contract.getLegAt(i).getIndexJ()));
          }
        }
      }
    }

    if (!contract.isSpreadLeg()) {
      addRow("Cabinet Price", String.valueOf(contract.getWeight()));
      addRow("Type Of Unit Expression", contract.getNote());
    }

    // the strategy panel is only shown for strategy contracts
    StrategyTablePanel panel = this.positionPanel;
    // The strategy pane receives the contract before it is made visible; for any other contract it
    // is hidden, which also stops DividerListener from reporting divider moves.
    if (contract != null && contract instanceof ContractStrategy) {
      panel.setUnderlying((ContractStrategy)contract);
      panel.setVisible(true);
    } else {
      panel.setVisible(false);
    }

  }

  /**
   * The name must pass requireVisibleText; a value that Values.isNotBlank rejects adds no row, so
   * optional fields simply drop out of the table.
   */
  private void addRow(String name, String value)
  {
    AppUtils.requireVisibleText(name);
    if (Values.isNotBlank(value)) {
      rows.add(new DetailRow(name, value));
    }
  }

  // getter - divider position
  public final int getDividerPosition()
  {
    return splitPane.getDividerLocation();
  }

  // setter - divider position
  public final void setDividerPosition(int newPosition)
  {
    splitPane.setDividerLocation(newPosition);
  }

}
