/*
 * Turns a comma-separated order file into validated orders shown in a table, then sends or books
 * them through the gateway one at a time. Browse or Import runs readSpreadsheetRows, then
 * validateAndSendOrders, which either records a row as rejected with a reason or inserts the
 * OrderNode it built. The send and book buttons hand their action command to an OrderImportTask on
 * a new thread. submitOrders is the per-order loop: it submits each order and then waits until
 * onOrderUpdate, running on an Rx computation thread, sees that order's client reference. The two
 * threads share the volatile orderAccepted, pendingClientRef and orderLatch fields, and
 * refreshView posts button-state updates to the Swing event thread.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.syvaren.ostp.ordermanager.routing.RoutingDestination;
import com.syvaren.ostp.ordermanager.routing.RoutingType;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.SecurityType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.ExchangeStop;
import com.obvevex.ostp.frontend.FrontendException;
import com.obvevex.ostp.frontend.KeyboardAction;
import com.obvevex.ostp.frontend.viewers.Settings.ConfirmationSettings;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel displaying a list of newly imported orders and buttons needed to send
 * them.
 */
public class ImportOrderPanel extends JPanel implements OrderManagerDisconnectListener, ContractSourceHolder, PrefChangeListener, ActionListener {

	private static final long serialVersionUID = 8349656237144166300L;
	static final Logger LOG = LoggerFactory.getLogger(ImportOrderPanel.class);

    /**
     * Maps each send or book action command to the question shown by the confirmation dialog in
     * actionPerformed. The keys must match the buttons' action commands, because a command with no
     * entry would give the dialog a null message.
     */
    private static final Map<String, String> CONFIRMATION_MESSAGES = new HashMap<>(6);
    static {
        CONFIRMATION_MESSAGES.put("SEND", "Are you sure you wish to send all of the trades ?");
        CONFIRMATION_MESSAGES.put("SEND_SELECTED", "Are you sure you wish to send the selected trades ?");
        CONFIRMATION_MESSAGES.put("SEND_REMAINING", "Are you sure you wish to send the remaining trades ?");
        CONFIRMATION_MESSAGES.put("BOOK", "Are you sure you wish to book all of the trades ?");
        CONFIRMATION_MESSAGES.put("BOOK_SELECTED", "Are you sure you wish to book the selected trades ?");
        CONFIRMATION_MESSAGES.put("BOOK_REMAINING", "Are you sure you wish to book the remaining trades ?");
    }

    /**
     * Passed to every OrderNode built in validateAndSendOrders, so all imported nodes share this
     * one instance.
     */
    private final NullSelectionState orderFactory;

    private JLabel pathLabel;

    /**
     * Holds the file path that readSpreadsheetRows opens. The file chooser fills it, onPrefChanged
     * fills it for preference index 0, and clearImport empties it.
     */
    JTextField pathField;

    private JButton browseButton;

    JTable orderTable;

    private JScrollPane tableScrollPane;

    JButton importButton;

    JButton sendButton;

    JButton closeButton;

    JButton sendSelectedButton;

    /**
     * The two book buttons are created only when BOOK_ORDERS is set and are null otherwise, so
     * every place that touches them checks the same flag first.
     */
    JButton bookButton;

    JButton bookSelectedButton;

    JButton orderTicketButton;

    private JPanel topPanel;

    private JPanel bottomPanel;

    /**
     * Holds accepted orders and rejected rows together, each placed at the index of its data row
     * in the file. It also tracks which orders have been sent.
     */
    OrderTableModel tableModel;

    /**
     * When true, readSpreadsheetRows drops the first line of the file as a header before reading
     * data rows.
     */
    private boolean hasHeaderRow = true;

    /**
     * Reset at the start of each validation pass and set by any rejected row, including rows with
     * the wrong column count.
     */
    boolean hasRowErrors = false;

    private JPanel sendButtonsPanel;

    private JPanel importPanel;

    private JPanel closePanel;

    private final ImportOrdersViewer viewer;

    /**
     * True only while submitOrders runs; its finally block clears it, even when sending fails.
     */
    boolean sendInProgress;

    /**
     * Indexed by file data row. It holds the integer reference from column 0 for each row that got
     * past validation, and stays null for rejected rows.
     */
    public Integer[] rowOrderIds;

    private final ConfirmationSettings confirmationSettings;

    final UserSettings userSettings;

    /**
     * Written by onOrderUpdate on the Rx computation thread and read by the sending thread after
     * its wait, hence volatile.
     */
    volatile boolean orderAccepted = false;

    /**
     * Client reference of the order currently awaiting its gateway update. It is null when nothing
     * is pending, and onOrderUpdate ignores updates while it is blank.
     */
    volatile String pendingClientRef;

    /**
     * A fresh latch with a count of one is created before each order is submitted. onOrderUpdate
     * counts it down when the matching update arrives.
     */
    volatile CountDownLatch orderLatch;

    /**
     * Create the order import panel passing in a reference to the real viewer.
     */
    public ImportOrderPanel(ImportOrdersViewer viewer) {
        this.viewer = viewer;
        this.userSettings = UserSettings.getInstance();
        // Read in actionPerformed to decide whether send and book commands ask for confirmation
        // first.
        this.confirmationSettings = (ConfirmationSettings) TraderApp.getViewerSettings().getWorkSpace("CONFIRMATIONS_");
        orderFactory = new NullSelectionState();
        setLayout(new BorderLayout());

        pathLabel = new JLabel("Spreadsheet Location");
        pathField = new JTextField();
        pathField.setPreferredSize(new Dimension(200, 20));
        browseButton = new JButton("Browse...");
        tableModel = new OrderTableModel(this);
        orderTable = new ColoredCellTable(this, tableModel);
		TableInstaller.install(orderTable);
        tableScrollPane = new JScrollPane(orderTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // With auto resize off, columns keep their own widths, so a wide table scrolls
        // horizontally instead of being squeezed into the viewport.
        orderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        orderTable.setCellSelectionEnabled(false);
        orderTable.setRowSelectionAllowed(true);
        orderTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        orderTable.setSelectionBackground(TraderApp.selectionBackground);
        orderTable.setSelectionForeground(Color.black);
        orderTable.setColumnSelectionAllowed(false);
        // The listener receives this panel so selection changes can act on its state.
        SelectionChangeListener orderTableSelectionListener = new SelectionChangeListener(this);
        orderTable.getSelectionModel().addListSelectionListener(orderTableSelectionListener);
        

        importButton = new JButton("Import");
        // The import and send buttons start disabled. Their later enabled state is left to the
        // task that refreshView posts.
        importButton.setEnabled(false);
        sendButton = new JButton("Send");
        sendButton.setEnabled(false);
        sendSelectedButton = new JButton("Send Selected");
        sendSelectedButton.setEnabled(false);

        // The same BOOK_ORDERS check guards creation, layout and listener wiring, so the book
        // buttons either exist fully or not at all.
        if (userSettings.BOOK_ORDERS) {
            bookButton = new JButton("Book");
            bookButton.setEnabled(false);
            bookSelectedButton = new JButton("Book Selected");
            bookSelectedButton.setEnabled(false);
        }

        orderTicketButton = new JButton("Order Ticket");
        closeButton = new JButton("Close");

        topPanel = new JPanel(new FlowLayout());
        bottomPanel = new JPanel(new BorderLayout());
        sendButtonsPanel = new JPanel(new FlowLayout());
        importPanel = new JPanel(new FlowLayout());
        closePanel = new JPanel(new FlowLayout());

        topPanel.add(pathLabel);
        topPanel.add(pathField);
        topPanel.add(browseButton);
        importPanel.add(importButton);
        sendButtonsPanel.add(sendButton);
        sendButtonsPanel.add(sendSelectedButton);

        if (userSettings.BOOK_ORDERS) {
            sendButtonsPanel.add(bookButton);
            sendButtonsPanel.add(bookSelectedButton);
        }

        sendButtonsPanel.add(orderTicketButton);
        closePanel.add(closeButton);

        bottomPanel.add(importPanel, BorderLayout.WEST);
        bottomPanel.add(sendButtonsPanel, BorderLayout.CENTER);
        bottomPanel.add(closePanel, BorderLayout.EAST);
        
        add(topPanel, BorderLayout.NORTH);
        add(tableScrollPane, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);

        // refreshView only queues work on the event thread, so the update runs after the
        // constructor has returned.
        refreshView();

        // add actions
        browseButton.setActionCommand("BROWSE");
        // Each action command is the key actionPerformed dispatches on. The SEND and BOOK commands
        // are also lookup keys in CONFIRMATION_MESSAGES.
        browseButton.addActionListener(this);
        importButton.setActionCommand("IMPORT");
        importButton.addActionListener(this);
        closeButton.setActionCommand("CLOSE");
        closeButton.addActionListener(this);
        sendButton.setActionCommand("SEND");
        sendButton.addActionListener(this);
        sendSelectedButton.setActionCommand("SEND_SELECTED");
        sendSelectedButton.addActionListener(this);

        if (userSettings.BOOK_ORDERS) {
            bookButton.setActionCommand("BOOK");
            bookButton.addActionListener(this);
            bookSelectedButton.setActionCommand("BOOK_SELECTED");
            bookSelectedButton.addActionListener(this);
        }
        orderTicketButton.setActionCommand("KOE");
        orderTicketButton.addActionListener(this);

        // bind keyboard actions to the order table
        TraderApp.getInstance().getFrameFactory().bindShortcuts(orderTable, new KeyboardAction[] { new ContractDetailsAction(this, null) });
        // Registers for connection-loss callbacks, which arrive in orderManagerDisconnected.
        TraderApp.getInstance().getOrderManager().addListener(this);
    }

    /**
     * Once the chooser reports a chosen file, the import runs straight away along the same path as
     * the Import button: read rows, then validate them.
     */
    private void browseSpreadsheet() {
        if (viewer.getPrefs().chooseFile(this, pathField)) {
            List rows = readSpreadsheetRows();
            if (rows != null) {
                validateAndSendOrders(rows);
            }
        }
    }

    /**
     * Read in each row from the trade spreadsheet. Report any errors.
     */
    private List readSpreadsheetRows() {
        // rows stays null when any exception occurs, and callers take null to mean there is
        // nothing to validate.
        List rows = null;
        try {
            // Clears the previous import and puts Send and Book back to their all-orders commands.
            // This undoes the Remaining labels that submitOrders sets when rows are left unsent.
            tableModel.clearRows();
            sendButton.setActionCommand("SEND");
            sendButton.setText("Send");
            if (userSettings.BOOK_ORDERS) {
                bookButton.setActionCommand("BOOK");
                bookButton.setText("Book");
            }
            String filename = pathField.getText();
            // There is no return here. For an empty name the existence check below also fails, so
            // the method still returns null.
            if ((filename == null) || filename.equals("")) {
                TraderApp.showErrorWithComponent(this, "Import Order Manager", "File location is empty !");
            }
            rows = new ArrayList();
            File file = new File(filename);
            if (!file.exists()) {
                TraderApp.showErrorWithComponent(this, "Import Order Manager", "File does not exist. Please check file location.");
                return null;
            }
            if (!file.canRead()) {
                TraderApp.showErrorWithComponent(this, "Import Order Manager", "You do not have permission to read this file");
                return null;
            }

            // process file contents
            try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
                String line = null;
                // skips header row
                if (hasHeaderRow) {
                    // skip over header line
                    line = bufferedReader.readLine();
                }
                // Reads the first data line. For a file holding only a header this gives null, and
                // the method returns an empty list.
                line = bufferedReader.readLine();
                int rowNo = 0;
                while (line != null) {
                    line = line.trim();
                    // The -1 limit keeps trailing empty fields. For example, "a,b," splits into
                    // three elements instead of two, so a row whose last columns are blank still
                    // has 15 entries and passes the column-count check.
                    String[] columns = line.split(",", -1);
                    // rowNo always equals the list size here, so this appends, and list index i
                    // matches the order of data rows in the file.
                    rows.add(rowNo++, columns);
                    line = bufferedReader.readLine();
                }
            }
        }
        catch (SecurityException se) {
            LOG.error(se.getLocalizedMessage(), se);
            rows = null;
        }
        catch (Exception e) {
            LOG.error(e.getLocalizedMessage(), e);
            rows = null;
        }
        finally {
            // Runs on every outcome, including the early null returns, so the button state follows
            // the now-cleared table.
            refreshView();
        }
        return rows;
    }

    /**
     * Checks the 15 columns in a fixed order. The first failing check records the row through
     * rejectRow with a message and moves on to the next row. A row that passes every check, the
     * validator and the user confirmation is inserted into the table as an OrderNode. Columns: 0
     * reference, 1 buy/sell, 2 volume, 3 exchange, 4 instrument, 5 FPC, 6 maturity, 7 strike, 8
     * limit price, 9 stop price, 10 release time, 11 validity, 12 modality, 13 clearing exchange,
     * 14 special.
     */
    private void validateAndSendOrders(List rows) {
        hasRowErrors = false;
        orderAccepted = false;
        // Sized to the number of rows so rowOrderIds[i] lines up with table row i.
        rowOrderIds = new Integer[rows.size()];
        StaticDataService staticData = StaticDataProviderHolder.getInstance();
        for (int i = 0; i < rows.size(); i++) {
            String[] q = (String[]) rows.get(i);
            // Each row starts from a new blank order and leg, so no values carry over from the
            // previous row.
            OrderInfo order = OrderNode.newBlankOrder();
            LegInfo leg = LegRow.emptyLeg();

            // check for incorrect number of columns
            if (q.length != 15) {
                hasRowErrors = true;
                tableModel.addInvalidRow(i);
                continue;
            }

            String obvevexExchangeString = q[3];
            ObvevexExchange obvevexExchange = ObvevexExchange.fromDbName(obvevexExchangeString);
			try {
				// An exchange name that fails validation rejects the row with the exception's
				// message.
				ObvevexExchange.validateObvevexExchange(obvevexExchange);
			}
			catch (IllegalArgumentException e) {
				LOG.error(e.getMessage(), e);
				rejectRow(i, q, e.getMessage());
				continue;
			}
            
			SLCInstrumentInfo instrument = null;
			String instrumentCode = q[4];
			try {
             // Any exception from the lookup is only logged. The row is not rejected here, and
             // checking goes on with instrument still null.
             instrument = staticData.findInstrumentBySymbol(obvevexExchange, instrumentCode);
             // A null result rejects the row. The message is filled from the raw exchange,
             // instrument, FPC and maturity cells.
             if (instrument==null) {
            	 String reason= "Instrument Code not found for '{exchange}', '{instrument}', '{fpc}', '{maturity}'";
            	 reason=reason.replaceFirst("\\{exchange\\}", q[3]);
            	 reason=reason.replaceFirst("\\{instrument\\}", q[4]);
            	 reason=reason.replaceFirst("\\{fpc\\}", q[5]);
            	 reason=reason.replaceFirst("\\{maturity\\}", q[6]);
            	 rejectRow(i, q, reason);
            	continue; 
             } else {
					// Replace the imported instrument code with the full description from the static data
					q[4] = instrument.getInstrumentDesc();
				}
			} catch (Exception e) {
				// Log error
				LOG.error("Error getting instrumentCode : "+instrumentCode, e);
			}
            
            String refString = q[0];
            // The reference must be an optionally negative run of digits, such as "12" or "-3".
            // Anything else, such as "12a", falls to the final else and is rejected with "No NaN".
            if (refString.matches("-?\\d+")) {
                int ref = Integer.parseInt(refString);
                SecurityType secType;
                String fpcString = q[5];
                if ((fpcString != null) && !fpcString.equals("")) {
                    secType = SecurityType.fromString(fpcString);
                    // FPC text is mapped through SecurityType.fromString. Unknown codes, NONE and
                    // STOCK are rejected with the same message as an empty FPC.
                    if ((secType == null) || (secType == SecurityType.NONE) || (secType == SecurityType.STOCK)) {
                        String reason= "FPC '{FPC}' is not supported";
                        reason=reason.replaceFirst("\\{FPC\\}", q[5]);
                        rejectRow(i, q, reason);
                        continue;
                    }
                }
                else {
                	 String reason= "FPC '{FPC}' is not supported";
                     reason=reason.replaceFirst("\\{FPC\\}", q[5]);
                    rejectRow(i, q, reason);
                    continue;
                }
                String maturity = q[6];
                // Only the length is checked here: more than 8 characters is rejected, and
                // anything shorter is left for the contract lookup to accept or refuse.
                if (maturity.length() > 8) {
                	String reason= "Maturity '{maturity}' is not in the correct format [CCYYO e.g. 2005M]";
                    reason=reason.replaceFirst("\\{maturity\\}", q[6]);
                	rejectRow(i, q, reason);
                    continue;
                }
                String strikeString = q[7];
                double strike = 0.0;
                try {
                    // Options must carry a strike that parses as a double. A blank strike makes
                    // parseDouble throw, which leads to "Strike NaN". A non-option with a
                    // non-blank strike is rejected as an unrecognised contract, and a non-option
                    // keeps strike 0.0.
                    if (secType.isOption()) {
                        strike = Double.parseDouble(strikeString);
                    }
                    // If strike is defined then the security is an option. Check
                    // if symbol is not an option
                    else if (!secType.isOption() && Values.isNotBlank(strikeString)){
                    	String reason = "Contract for '{exchange}', '{fpc}', '{strike}' is not recognised";
                    	reason = reason.replaceFirst("\\{exchange\\}", q[3]);
                        reason = reason.replaceFirst("\\{fpc\\}", q[5]);
                        reason = reason.replaceFirst("\\{strike\\}", q[7]);
                        rejectRow(i, q, reason);
                        continue;
                    }
                }
                catch (Exception e) {
                    rejectRow(i, q, "Strike" + " NaN");
                    continue;
                }
                // The contract is looked up from instrument, maturity, security symbol and strike.
                // A null result rejects the row; there is no continue because the else branch
                // below is the rest of the loop body.
                ComboInstrument contract = (ComboInstrument) ContractFinder.findContract(instrument, maturity, secType.getSymbol(), strike);
                if (contract == null) {
                    String reason = "Contract for '{exchange}', '{instrument}', '{fpc}', '{maturity}' is not recognised";
                    reason = reason.replaceFirst("\\{exchange\\}", q[3]);
                    reason = reason.replaceFirst("\\{instrument\\}", q[4]);
                    reason = reason.replaceFirst("\\{fpc\\}", q[5]);
                    reason = reason.replaceFirst("\\{maturity\\}", q[6]);
                    rejectRow(i, q, reason);
                }
                
                else {

                    String volString = q[2];
                    // Volume must be an integer above zero. For example, "0" is rejected as zero
                    // or less, and "ten" reaches the else near the end with "Vol NaN".
                    if (volString.matches("-?\\d+")) {
                        int vol = Integer.parseInt(volString);
                        if (vol <= 0) {
                            rejectRow(i, q, "Vol" + " cannot be less than or equal to zero");
                            continue;
                        }
                        String modalityString = q[12];
                        Modality modality = null;
                        try {
                            // Column 12 must be an integer code that lookupEnum knows. A parse
                            // error or unknown code is logged, leaves modality null, and rejects
                            // the row.
                            modality = (Modality) ModalityValues.getInstance().lookupEnum(Integer.parseInt(modalityString));
                        }
                        catch (Exception e) {
                            LOG.error("Modality type has no constant with the specified number : " + modalityString);
                        }
                        if (modality == null) {
                            String reason = " 'Order Modality {orderModality}' is not valid";
                            reason = reason.replaceFirst("\\{orderModality\\}", q[12]);
                            rejectRow(i, q, reason);
                            continue;
                        }
                        // The user's modality filter is keyed by the contract's exchange. When
                        // Values.isNotEmpty accepts the set for that exchange, the modality must
                        // be one of its members; otherwise any modality passes.
                        Set filteredModalityExchange = (contract == null ? null : (Set) UserSettings.getInstance().MODALITY_EXCHANGE_FILTER.get(contract.getContractInfo().getOracleExchange()));
                        if (Values.isNotEmpty(filteredModalityExchange) && !filteredModalityExchange.contains(modality)) {
                            String reason = "Modality " + "'{orderModality}'" + " is not recognised for exchange " + "'{exchange}'" + " only the following values are allowed : " + "'{values}'";
                            reason = reason.replaceFirst("\\{orderModality\\}", modality.toString());
                            reason = reason.replaceFirst("\\{exchange\\}", q[3]);
                            reason = reason.replaceFirst("\\{values\\}", filteredModalityExchange.toString());
                            rejectRow(i, q, reason);
                            continue;
                        }

                        String priceString = q[8];
                        String stopPriceString = q[9];
                        Double price = null;
                        Double stopPrice = null;

                        if (Values.isNotBlank(priceString)) {
                            // A price is either decimal, such as "101.25", or fractional with two
                            // digits after a dash, such as "101-08" or "101-08.5". Contracts with
                            // a ratio count above one require the fractional form, and those with
                            // exactly one require the decimal form; the converter then turns the
                            // text into a double.
                            if (!priceString.matches("(-?\\d+(\\.\\d+)?)|(-?\\d+-\\d{2}(\\.\\d+)?)")) {
                                rejectRow(i, q, "Price NaN");
                                continue;
                            }
                            if ((contract.getRatioCount() > 1) && !priceString.matches("-?\\d+-\\d{2}(\\.\\d+)?")) {
                                String reason = "{type}Price should be fractional.";
                                reason = reason.replaceFirst("\\{type\\}", "LIMIT");
                                rejectRow(i, q, reason);
                                continue;
                            }
                            if ((contract.getRatioCount() == 1) && !priceString.matches("-?\\d+(\\.\\d+)?")) {
                                String reason = "{type}Price should be decimal.";
                                reason = reason.replaceFirst("\\{type\\}", "LIMIT");
                                rejectRow(i, q, reason);
                                continue;
                            }
                            try {
                                price = Config.getPriceConverter().parseDouble(contract, priceString);
                            }
                            catch (NumberFormatException nfe) {
                                rejectRow(i, q, "Price" + " NaN");
                                continue;
                            }
                        }
                        else if ((priceString == null) || priceString.equals("")) {
                        } else {
                            rejectRow(i, q, "Market orders should not have a price");
                            continue;
                        }

                        // Limit orders need a price and every other modality must have none. This
                        // runs after parsing, so price is null whenever the cell was blank.
                        if ((modality == Modality.LIMIT) && ContractPrice.isNullPrice(price)) {
                            rejectRow(i, q, "Price" + " Price mandatory with for limit modality.");
                            continue;
                        }
                        if ((modality != Modality.LIMIT) && !ContractPrice.isNullPrice(price)) {
                            rejectRow(i, q, "Price" + " Price not allowed with for market modality.");
                            continue;
                        }
                        // check ExchangeStops
                        if (Values.isNotBlank(stopPriceString)) {
                            ExchangeStop exchangeStops = TraderApp.getUserSettings().getExchangeStop(obvevexExchangeString);
                            if (exchangeStops == null) {
                                String reason = "Stop {instruct} orders not available on {exchange}";
                                reason = reason.replaceFirst("\\{instruct\\}", "");
                                reason = reason.replaceFirst("\\{exchange\\}", obvevexExchangeString);
                                rejectRow(i, q, reason);
                                continue;
                            }
                            else {
                                // With no limit price the stop is a stop-market, controlled by the
                                // lower-limit toggle. With a limit price it is a stop-limit,
                                // controlled by the upper-limit toggle. A DISABLED toggle rejects
                                // the row.
                                if (!Values.isNotBlank(priceString) && (exchangeStops.getLowerLimit().equals(Toggle2.DISABLED))) {
                                    String reason = "Stop {instruct} orders not available on {exchange}";
                                    reason = reason.replaceFirst("\\{instruct\\}", "MARKET".toLowerCase());
                                    reason = reason.replaceFirst("\\{exchange\\}", obvevexExchangeString);
                                    rejectRow(i, q, reason);
                                    continue;
                                }
                                else if (Values.isNotBlank(priceString) && (exchangeStops.getUpperLimit().equals(Toggle2.DISABLED))) {
                                    String reason = "Stop {instruct} orders not available on {exchange}";
                                    reason = reason.replaceFirst("\\{instruct\\}", "LIMIT".toLowerCase());
                                    reason = reason.replaceFirst("\\{exchange\\}", obvevexExchangeString);
                                    rejectRow(i, q, reason);
                                    continue;
                                }
                            }
                            // The same decimal or fractional rules as the limit price apply, with
                            // MARKET as the type named in the messages.
                            if (!stopPriceString.matches("(-?\\d+(\\.\\d+)?)|(-?\\d+-\\d{2}(\\.\\d+)?)")) {
                                rejectRow(i, q, "Stop Price NaN");
                                continue;
                            }
                            if ((contract.getRatioCount() > 1) && !stopPriceString.matches("-?\\d+-\\d{2}(\\.\\d+)?")) {
                                String reason = "{type}Price should be fractional.";
                                reason = reason.replaceFirst("\\{type\\}", "MARKET");
                                rejectRow(i, q, reason);
                                continue;
                            }
                            if ((contract.getRatioCount() == 1) && !stopPriceString.matches("-?\\d+(\\.\\d+)?")) {
                                String reason = "{type}Price should be decimal.";
                                reason = reason.replaceFirst("\\{type\\}", "MARKET");
                                rejectRow(i, q, reason);
                                continue;
                            }
                            try {
                                stopPrice = Config.getPriceConverter().parseDouble(contract, stopPriceString);
                            }
                            catch (NumberFormatException nfe) {
                                rejectRow(i, q, "Stop Price" + " NaN");
                                continue;
                            }
                        }
                        String orderValidity = q[11];
                        // A blank validity cell defaults to DAY.
                        if (!Values.isNotBlank(orderValidity)) {
                            order.setOrderValidity(OrderValidity.DAY);
                        }
                        else {
                            OrderValidity ov = OrderValidity.fromDB(orderValidity);
                            /*
                             * GTD not supported in this panel.
                             */
                            if (ov == OrderValidity.GOOD_TILL_DATE) {
                                String reason = " 'Order Validity {orderValidity}' is not valid";
                                reason = reason.replaceFirst("\\{orderValidity\\}", q[11]);
                                rejectRow(i, q, reason);
                                continue;
                            }
                            else {
                                order.setOrderValidity(ov);
                            }
                            // ov is null when fromDB did not recognise the text. The cell is then
                            // tried as a strict yyyy/MM/dd date, which sets GOOD_TILL_DATE and the
                            // until-date in place of the null validity set above; a parse failure
                            // rejects the row.
                            if (ov == null) {
                                try {
                                    Date date = DateFormats2.parseStrict("yyyy/MM/dd", orderValidity);
                                    order.setOrderValidity(OrderValidity.GOOD_TILL_DATE);
                                    order.untilDateTime = date;
                                }
                                catch (ParseException e) {
                                    String reason = " 'Order Validity {orderValidity}' is not valid";
                                    reason = reason.replaceFirst("\\{orderValidity\\}", q[11]);
                                    rejectRow(i, q, reason);
                                    LOG.error("Incorrect Order Validity", e);
                                    continue;
                                }
                            }
                        }
                        String unreleasedDate = q[10];
                        // A non-blank release time makes this an unreleased order, which is
                        // allowed only for exchanges in TACTICS_UNRELEASED_EXCHANGES.
                        if (Values.isNotBlank(unreleasedDate)) {
                            // Unreleased order and this exchange is allowed to
                            // trade unreleased
                            // orders
                            if (UserSettings.getInstance().TACTICS_UNRELEASED_EXCHANGES.contains(obvevexExchangeString)) {
                                // 19 is the length of "yyyy-MM-dd HH:mm:ss". Checking the length
                                // first rejects the short forms that lenient parsing might
                                // otherwise accept.
                                if (unreleasedDate.length() != 19) {
                                    String errorMsg = "Invalid date/time format for Unreleased order : '{date}'. Date/Time need to follow this format: yyyy-MM-dd HH:mm:ss";
                                    errorMsg = errorMsg.replaceFirst("\\{date\\}", unreleasedDate);
                                    rejectRow(i, q, errorMsg);
                                    LOG.error(errorMsg);
                                    continue;
                                }
                                try {
                                    // The parsed value is thrown away; this call only checks that
                                    // the text fits the pattern, and a ParseException rejects the
                                    // row below.
                                    DateFormats2.parseLenient("yyyy-MM-dd HH:mm:ss", unreleasedDate);
                                    // Check if only one of the two options has
                                    // been selected.
                                    // only unreleased date or stop price is
                                    // allowed at the same time
                                    if (Values.isNotBlank(stopPriceString)) {
                                        rejectRow(i, q, "Invalid combination 'Stop' and 'Released At' cannot be used together");
                                        LOG.error("Invalid combination 'Stop' and 'Released At' cannot be used together");
                                        continue;
                                    }
                                    SecondModelTypeRegistry.getInstance();
                                    order.triggerList = SecondModelTypeRegistry.addFlag(null, TriggerType.UNRELEASED);
                                    /*
                                     * Is the exchange allowed to use Local Time
                                     */
                                    if (UserSettings.getInstance().TACTICS_USE_LOCAL_TIME.contains(obvevexExchangeString)) {
                                        order.gmtTriggerDateTime = DateFormats2.convert(unreleasedDate, "yyyy-MM-dd HH:mm:ss", "yyyyMMdd'T'HHmmss'Z'", DateFormats2.defaultZone, DateFormats2.utcZone);
                                    }
                                    else {
                                        order.triggerTime = DateFormats2.convert(unreleasedDate, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", DateFormats2.utcZone, DateFormats2.utcZone);
                                    }
                                }
                                catch (ParseException e) {
                                    String errorMsg = "Invalid date/time format for Unreleased order : '{date}'. Date/Time need to follow this format: yyyy-MM-dd HH:mm:ss";
                                    errorMsg = errorMsg.replaceFirst("\\{date\\}", unreleasedDate);
                                    rejectRow(i, q, errorMsg);
                                    LOG.error(errorMsg, e);
                                    continue;
                                }
                            }
                            else {
                                String errorMsg = "You are not allowed to trade Unreleased order for this exchange '{exchange}'";
                                errorMsg = errorMsg.replaceFirst("\\{exchange\\}", obvevexExchangeString);
                                rejectRow(i, q, errorMsg);
                                LOG.error(errorMsg);
                                continue;
                            }
                        }
                        String buySellString = q[1];
                        // Only the exact strings "B" and "S" are accepted, so "b" or "Buy" is
                        // rejected.
                        BuySell buySell = (buySellString.equals("B") ? BuySell.BS_BUY : null);
                        if (buySell == null) {
                            buySell = (buySellString.equals("S") ? BuySell.BS_SELL : null);
                            if (buySell == null) {
                                rejectRow(i, q, "BuySell '{bs}' is not valid".replaceFirst("\\{bs\\}", buySellString));
                                continue;
                            }
                        }
                        // Applies only when both a limit and a stop price are present. A buy is
                        // rejected when compareNullable returns -1, meaning limit less than stop.
                        // A sell is rejected when it returns 1, meaning limit greater than stop.
                        // Equal prices pass either way.
                        if ((!ContractPrice.isNullPrice(price)) && (!ContractPrice.isNullPrice(stopPrice))) {
                            if (buySell.equals(BuySell.BS_BUY)) {
                                if (AppUtils.compareNullable(price, stopPrice) == -1) {
                                    String reason = "Limit price cannot be {which} stop price";
                                    reason = reason.replaceFirst("\\{which\\}", "less than");
                                    rejectRow(i, q, reason);
                                    continue;

                                }
                            }
                            else if (AppUtils.compareNullable(price, stopPrice) == 1) {
                                String reason = "Limit price cannot be {which} stop price";
                                reason = reason.replaceFirst("\\{which\\}", "greater than");
                                rejectRow(i, q, reason);
                                continue;
                            }
                        }
                        String clearingExchangeDBStr = q[13];
                        // Column 13 names the clearing exchange. An unknown name rejects the row,
                        // and the message reports it as an account.
                        ClearingExchange clearingExchange = TraderApp.getInstance().getExchangeRegistry().getExchange(clearingExchangeDBStr);
                        if (clearingExchange == null) {
                            String reason = "Account '{account}' is not recognised";
                            reason = reason.replaceFirst("\\{account\\}", q[13]);
                            rejectRow(i, q, reason);
                            continue;
                        }
                        String cancelRep = q[14];
                        if ((cancelRep != null) && (cancelRep.length() != 0)) {
                            order.special = cancelRep;
                        }
                        // Account, institution and client ID code are all copied from the clearing
                        // exchange entry.
                        order.account = clearingExchange.getName();
                        order.institution = clearingExchange.getDescription();
                        order.mifidClientIDCode = clearingExchange.getType();
                        // A new client reference for every order. submitOrders uses it as
                        // pendingClientRef to match this order's gateway update.
                        order.clientAppliId = SleMessageUtils.newVtlId(TraderApp.getInstance().getServerName());
                        // Each imported order has a single leg whose lots equal the order lots.
                        leg.legNo = 1;
                        leg.glContract = contract.getGlContract();
                        order.openCloseInd = OpenCloseField.findOpenCloseMode(contract.getExchange());
                        order.orderLots = vol;
                        leg.legLots = vol;
                        leg.ticks = 1;
                        // A stop price sets the trigger list to STOP alone.
                        if (!ContractPrice.isNullPrice(stopPrice)) {
                            SecondModelTypeRegistry.getInstance();
                            order.triggerList = SecondModelTypeRegistry.join(new TriggerType[] { TriggerType.STOP });
                        }
                        order.setModality(modality);
                        order.setOrderBuySell(buySell);
                        leg.setLegBuySell(buySell);
                        order.setLimitPrice(price);
                        order.setTriggerPrice(stopPrice);
                        // The reference is recorded before the routing, validator and confirmation
                        // checks, so a row rejected by those checks still keeps its entry.
                        rowOrderIds[i] = ref;
                        order.glContract = contract.getGlContract();

                        final RoutingDestination destination = ContextHolder.getContext().getRoutingService().findDestination(RoutingType.EXCHANGE, contract == null ? null : contract.getContractInfo());

                        // A contract with no exchange routing destination is rejected, and the
                        // destination's name becomes the order's destination.
                        if (destination == null) {
                            rejectRow(i, q, "No routing destination available");
                            continue;
                        }
                        order.orderDestination = destination.getName();

                        order.legInfo = new LegInfo[] { leg };
                        // Applied after legInfo is set, once the order is otherwise complete.
                        ClearingKeysUpdater.applyClearingKeys(order, clearingExchange);
                        OrderNode node = new OrderNode(orderFactory, order);

                        OrderService service = OrderValidatorFactory.newValidator(this);

                        try {
						    // Both the limit and trigger prices must fit the contract's tick size,
						    // and checkPriceTickSize skips null prices. An exception from this
						    // check, from the validator, or from a declined confirmation rejects
						    // the row with the exception's message.
						    checkPriceTickSize(order.getLimitPriceDouble(), contract);
						    checkPriceTickSize(order.getTriggerPriceDouble(), contract);
							OrderInfo[] orders = { node.getOrderInfo() };
							service.sendOrders(orders);

							// Every valid row gets its own confirmation dialog during import.
							// Declining is turned into an exception so the catch below records the
							// row as rejected.
							boolean confirmed = OrderConfirmDialog.showConfirm(null, orders[0], null, OrderAction.SEND, true);
							if (!confirmed) {
								throw new Exception("Order cancelled by the user.");
							}
						}
						catch (Exception e1) {
							rejectRow(i, q, e1.getLocalizedMessage());
							continue;
						}
                        // Only rows that pass every check and are confirmed become orders in the
                        // table, at their file index.
                        tableModel.insertOrder(i, node);
                    }
                    else {
                        rejectRow(i, q, "Vol" + " NaN");
                        continue;
                    }
                }
            }
            else {
                rejectRow(i, q, "No" + " NaN");
                continue;
            }
        }
        // Queues one button-state update after the whole file has been processed.
        refreshView();
    }

	/**
	 * A null price passes. Otherwise the market data cache must accept the price for the contract,
	 * or a FrontendException naming both is thrown.
	 */
	private static void checkPriceTickSize(Double price, ComboInstrument contract) throws FrontendException {
		if (!ContractPrice.isNullPrice(price) && !Config.getMarketDataCache().isValidPrice(price, contract)) {
			throw new FrontendException("Invalid Price/ticksize combination for contract: " + contract + ", price: " + price);
		}
	}

    /**
     * Every rejection goes through here, so any rejected row leaves hasRowErrors true for the rest
     * of the pass and the table shows the cells with the reason.
     */
    private void rejectRow(int i, String[] q, String reason) {
        hasRowErrors = true;
        tableModel.insertRow(i, q, reason);
    }

    public final JTable getTable() {
        return orderTable;
    }

    @Override
    public final void onPrefChanged(PrefChangeEvent ev) {
        // Index 0 carries the spreadsheet path and other indexes only trigger a refresh.
        if (ev.getIndex() == 0) {
            this.pathField.setText(ev.getValue().toString());
        }
        refreshView();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // All six send and book commands take the same route: an optional confirmation, then an
        // OrderImportTask on a new thread that carries the command.
        if (cmd.equals("SEND") || cmd.equals("SEND_SELECTED") || cmd.equals("SEND_REMAINING") || cmd.equals("BOOK") || cmd.equals("BOOK_SELECTED") || cmd.equals("BOOK_REMAINING")) {
            if (confirmationSettings.isConfirmEnabled()) {
            	// The dialog text comes from CONFIRMATION_MESSAGES under the same command, and any
            	// answer other than OK cancels the action.
            	MessageDialog msgDialog = new MessageDialog(viewer, "Import Order Manager", CONFIRMATION_MESSAGES.get(e.getActionCommand()));
                if (msgDialog.showDialog() != JOptionPane.OK_OPTION) {
                    return;
                }
            }
            // The work goes to its own thread because the per-order loop can wait up to 30 seconds
            // per order, and on the event thread that would freeze the UI.
            Thread t = new Thread(new OrderImportTask(this, cmd), "ImportOrderManager - SendThread");
            t.start();
        }
        else if (cmd.equals("CLOSE")) {
            try {
                // Closing the viewer can fail, for example when it is vetoed; the error is only
                // logged and the panel stays open.
                viewer.setClosed(true);
            }
            catch (Exception ex) {
                LOG.error("Error trying to close Import Order Viewer", ex);
            }
        }
        else if (cmd.equals("KOE")) {
            int selectedRowCount = orderTable.getSelectedRowCount();
            // Select only one order if Order KOE is triggered
            if (selectedRowCount == 1) {
                int selectedRow = orderTable.getSelectedRow();
                if (selectedRow != -1) {
                    OrderNode node = tableModel.getOrderAt(selectedRow);
                    TraderApp.getInstance().placeOrder(0, 0, 0, 0, node);
                }
            }
        }
        else if (cmd.equals("IMPORT")) {
            LOG.debug("About to import file : " + pathField.getText());
            // Same read-then-validate sequence as browseSpreadsheet, but without a file chooser.
            List rows = readSpreadsheetRows();
            if (rows != null) {
                LOG.debug("About to validate orders", rows, true);
                validateAndSendOrders(rows);
            }
        }
        else if (cmd.equals("BROWSE")) {
            browseSpreadsheet();
        }
    }

    /**
     * Reflect the current state of data in the view.
     */
    final void refreshView() {
        // Safe to call from any thread, since it only queues a ButtonStateUpdater on the Swing
        // event thread.
        SwingUtilities.invokeLater(new ButtonStateUpdater(this));
    }

    /**
     * Returns the contract of the selected order, if any.
     */
    @Override
    public final Contract getContractSource() {
        // getSelectedRowCount is never negative, so this check always passes. The method returns
        // null when no row is selected or the selected row holds no order, such as a rejected row.
        int selectedRowCount = orderTable.getSelectedRowCount();
        if (selectedRowCount >= 0) {
            int selectedRow = orderTable.getSelectedRow();
            if (selectedRow != -1) {
                OrderNode node = tableModel.getOrderAt(selectedRow);
                if (node != null) {
                    return node.getContractSource();
                }
            }
        }
        return null;
    }

    /**
     * Callback for connection going down.
     */
    @Override
    public void orderManagerDisconnected() {
        // The refresh is queued on the event thread because this callback can arrive on another
        // thread.
        SwingUtilities.invokeLater(new ScheduledRefreshTask(this));
    }

    /**
     * Marks the pending order as accepted once the blotter receives it.
     */
	private void onOrderUpdate(OrderUpdateEvent2 ev) {
		
		// Runs on an Rx computation thread for every OrderUpdateEvent2 while submitOrders is
		// subscribed, not only for imported orders.
		OrderInfo info = (OrderInfo)ev.getSide().getValue();
		
		LOG.info(new StringBuffer("doOnXMLEvent (import orders) received order [").append(info.getGlobalSLEOrderId()).append("] foreignref [")
                .append(info.clientAppliId).append("]").toString());
        
		
		// Only an update whose client reference equals the pending one counts. Clearing
		// pendingClientRef right after the match means a repeat update for the same order cannot
		// count down again.
		if(Values.isNotBlank(pendingClientRef)) {
			if(Values.equalsNullSafe((Object) info.clientAppliId, (Object) pendingClientRef)) {
				 LOG.info("ref matched: " + info.clientAppliId);
				 orderAccepted = true;
				 pendingClientRef=null;
                 // Releases the sending thread waiting in submitOrders.
                 orderLatch.countDown();
			}
		}
	}

    /**
     * Sends or books the imported orders one at a time, waiting for each order
     * to reach the blotter before the next one is submitted.
     */
    void submitOrders(String command) {
        Disposable disposable = null;
        int i = 0;
        try {
            sendInProgress = true;
            // The subscription is made before any order is sent, so an update that arrives quickly
            // is not missed. The finally block disposes it.
            disposable = TraderApp.getActiveGateway().getUpdates().ofType(OrderUpdateEvent2.class).observeOn(Schedulers.computation())
                    .subscribe(EventHandlers.safeConsumer(this, (Consumer<OrderUpdateEvent2>) this::onOrderUpdate));
            refreshView();
            OrderInfo[] orders;
            // the table row of each order, marked as sent once the order is submitted
            int[] orderRows;
            if (command.equals("SEND_SELECTED") || command.equals("BOOK_SELECTED")) {
                // Selected commands use the selected table rows exactly as given, including their
                // order.
                int[] selectedRows = orderTable.getSelectedRows();
                orders = tableModel.getOrdersAt(selectedRows);
                orderRows = selectedRows;
            }
            else if (command.equals("SEND_REMAINING") || command.equals("BOOK_REMAINING")) {
                orders = tableModel.getUnsentOrders();
                // The row list is rebuilt by filtering on isSent, assuming getUnsentOrders returns
                // the same rows in ascending order.
                orderRows = IntStream.range(0, tableModel.getRowCount()).filter(row -> !tableModel.isSent(row)).toArray();
            }
            else {
                orders = tableModel.getAllOrders();
                // For the all-orders commands, order i is assumed to sit in table row i.
                orderRows = IntStream.range(0, orders.length).toArray();
            }
            for (i = 0; i < orders.length; i++) {
                OrderInfo order = orders[i];
                StringBuffer message = new StringBuffer();
                message.append(" contractId [");
                message.append(order.legInfo[0].getGLContract());
                message.append("] trader [");
                message.append(TraderApp.getCurrentUserName());
                message.append("] foreignref [");
                message.append(order.clientAppliId);
                message.append("]");
                // The flag and latch are reset before each submission so a late match from an
                // earlier order cannot release this one.
                orderAccepted = false;
                orderLatch = new CountDownLatch(1);
                boolean submitted = false;
                int attempts = 0;
                while (!submitted) {
                    try {
                        attempts++;
                        // Set before the gateway call so that an update arriving before sendOrder
                        // returns is still matched.
                        pendingClientRef = order.clientAppliId;
                        OrderGateway gateway = ContextHolder.getContext().getGateway();
                        if (command.equals("SEND") || command.equals("SEND_REMAINING") || command.equals("SEND_SELECTED")) {
                            gateway.sendOrder(order);
                        }
                        else if (command.equals("BOOK") || command.equals("BOOK_REMAINING") || command.equals("BOOK_SELECTED")) {
                            // Booking marks the order with status TBE before passing it to the
                            // gateway.
                            order.setStatus(OrderStatus.OS_TBE);
                            gateway.bookOrder(order);
                        }
                        submitted = true;
                    }
                    catch (GatewayException ge) {
                        // the gateway is still busy with the previous order: retry a few times
                        if (ge.getGatewayCode() == 13
                                && ge.getReason().equals("Still waiting for notification of last order sent.") && attempts < 5) {
                            try {
                                Thread.sleep(500L);
                            }
                            catch (InterruptedException ie) {
                                // retry anyway
                            }
                            continue;
                        }
                        StringBuffer errorMessage = new StringBuffer("<html><b>");
                        errorMessage.append("<p>");
                        errorMessage.append("It has not been possible to submit order {number}. "
                                .replaceFirst("\\{number\\}", String.valueOf(i + 1)));
                        errorMessage.append("<p>");
                        errorMessage.append("Please contact your order manager.");
                        errorMessage.append("<p>");
                        errorMessage.append(ge.getReason());
                        errorMessage.append("</b></html>");
                        LOG.error(errorMessage.toString(), ge);
                        TraderApp.showErrorWithComponent(this, "Import Order Manager", errorMessage.toString());
                        // Leaves the retry loop with submitted still false, which then ends the
                        // whole batch.
                        break;
                    }
                }
                if (!submitted) {
                    break;
                }
                // The row is marked sent as soon as the gateway accepts the call, before the wait,
                // so a timeout below still leaves it counted as sent.
                tableModel.markSent(orderRows[i]);
                message.insert(0, new StringBuffer("Import Order Manager ")
                        .append("Order {number}".replaceFirst("\\{number\\}", String.valueOf(i + 1))).append(" ")
                        .toString());
                LOG.info(message.toString());
                try {
                    // Waits at most 30 seconds. The await result is ignored and orderAccepted
                    // decides, so a match arriving at the deadline still lets the loop go on.
                    orderLatch.await(30L, TimeUnit.SECONDS);
                    if (!orderAccepted) {
                        StringBuffer timeoutMessage = new StringBuffer("Sending order {number} timedout."
                                .replaceFirst("\\{number\\}", String.valueOf(i + 1)));
                        LOG.error(timeoutMessage.toString());
                        timeoutMessage.insert(0, "<html><b>");
                        timeoutMessage.append("<p>");
                        timeoutMessage.append("Unable to continue importing orders!");
                        timeoutMessage.append("<html><b>");
                        TraderApp.showErrorWithComponent(this, "Import Order Manager", timeoutMessage.toString());
                        break;
                    }
                }
                catch (Exception e) {
                    LOG.error("Order {number} sent but wait was interrupted before blotter received it.", e);
                    if (!orderAccepted) {
                        StringBuffer interruptMessage = new StringBuffer();
                        interruptMessage.append("Order {number} sent but wait was interrupted before blotter received it."
                                .replaceFirst("\\{number\\}", String.valueOf(i + 1)));
                        interruptMessage.append("<p>");
                        interruptMessage.append("Unable to continue importing orders!");
                        interruptMessage.append("<p>");
                        LOG.error(interruptMessage.toString(), e);
                        interruptMessage.insert(0, "<html><b>");
                        interruptMessage.append("</b></html>");
                        TraderApp.showErrorWithComponent(this, "Import Order Manager", interruptMessage.toString());
                        break;
                    }
                }
            }
            // When rows are left unsent, the buttons switch to the Remaining commands so the next
            // click submits only unsent rows. readSpreadsheetRows switches them back.
            if (tableModel.hasUnsentRows()) {
                sendButton.setText("Send Remaining");
                sendButton.setActionCommand("SEND_REMAINING");
                if (userSettings.BOOK_ORDERS) {
                    bookButton.setText("Book Remaining");
                    bookButton.setActionCommand("BOOK_REMAINING");
                }
            }
            refreshView();
        }
        catch (Exception e) {
            StringBuffer errorMessage = new StringBuffer("<html><b>");
            errorMessage.append("<p>");
            errorMessage.append("It has not been possible to submit order {number}. "
                    .replaceFirst("\\{number\\}", String.valueOf(i + 1)));
            errorMessage.append("<p>");
            errorMessage.append("Please contact your order manager.");
            errorMessage.append("<p>");
            errorMessage.append(e.getLocalizedMessage());
            errorMessage.append("</b></html>");
            LOG.error(errorMessage.toString(), e);
            TraderApp.showErrorWithComponent(this, "Import Order Manager", errorMessage.toString());
        }
        finally {
            // Always removes the update subscription and clears the in-progress state, so a later
            // batch starts with no pending reference.
            RxSchedulers.dispose(disposable);
            sendInProgress = false;
            pendingClientRef = null;
        }
        refreshView();
    }

    /**
     * Removes all imported orders and the file location.
     */
    void clearImport() {
        // Empties both the table and the path field, then queues a button refresh.
        tableModel.clearRows();
        pathField.setText("");
        refreshView();
    }

}
