/*
 * Searches a static data server for clients and their accounts, shows the results in an
 * AccountTree and hands the chosen accounts to a ClientSelectionCallback. The constructor builds
 * the widgets in createComponents, lays them out and attaches this package's listener classes,
 * which reach back into the package-private fields here. A search reads the text field and radio
 * buttons into a SearchCriteria, queries the server and reloads the tree. The tree is fed by a
 * sorted, thread-safe event list and a FilterList driven by AccountTypeMatcherEditor, and the
 * status label is updated afterwards. The eventsEnabled flag is shared with the item listeners so
 * they do nothing while the tree is being reloaded.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.TransformedList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.obvevex.ostp.clientserver.account.ClientAccType;
import com.obvevex.ostp.clientserver.client.ClientWithAccounts;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.swing.tree.AccountNode;
import com.obvevex.ostp.swing.tree.InstitutionAccountTableFormat;
import com.obvevex.ostp.swing.tree.InstitutionNode;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The listener classes in this package read and write the package-private fields directly, so
 * renaming or hiding those fields breaks the listeners.
 */
public final class AccountSearchPanel extends JPanel {
	private static final long serialVersionUID = 2959177346549548651L;

private static final Logger LOG = LoggerFactory.getLogger(AccountSearchPanel.class);

/**
 * Receives the account set built by notifySelection.
 */
final ClientSelectionCallback callback;

/**
 * Rebuilt on every search; holds the text, mode and account filter sent to the server.
 */
private SearchCriteria criteria;

private JRadioButton clientRadio;

private JRadioButton accountRadio;

JTextField searchField;

JComboBox accountTypeCombo;

JCheckBox accountTypeCheck;

JButton searchButton;

JButton clearButton;

JButton selectAccountsButton;

JButton expandAllButton;

JButton collapseAllButton;

/**
 * Shows the results, fed by the sorted event list and its filtered view as wired in
 * createComponents.
 */
AccountTree resultsTable;

private JLabel statusLabel;

/**
 * Supplies the account type filter to the FilterList; it must be built after accountTypeCombo,
 * because its constructor adds a listener to that combo.
 */
AccountTypeMatcherEditor matcherEditor;

/**
 * Sorted, thread-safe source list for the tree; clearResults empties it.
 */
private EventList eventList;

private JPanel buttonPanel;

/**
 * Last deselected combo item, stored by AccountTypeItemListener.
 */
Object previousAccountType;

/**
 * False only while search reloads the tree; AccountTypeItemListener and FilterCheckListener do
 * nothing while it is false.
 */
boolean eventsEnabled = true;

/**
 * True when the last search returned at least maxResults accounts; updateStatus then shows the
 * counts in red and adds a warning line to the tooltip.
 */
private boolean limited = false;

private final StaticDataServerIF dataServer;

/**
 * Row cap passed to every server query and compared with the account count to detect cut-off
 * results.
 */
private final int maxResults;

/**
 * Account filter copied into each SearchCriteria; when it fails Values.isNotBlank, the server is
 * queried without it.
 */
private String filterText;

/**
 * Fixed at false by the constructor, so SelectionUpdateTask enables the select button only when
 * isClientSelected is true.
 */
final boolean simpleSelection;

public AccountSearchPanel(String filterText, ClientSelectionCallback callback,
        StaticDataServerIF staticDataServer, int maxResults,
        boolean showSelectButton, boolean selectPluralLabel) {
    // dataServer must be set before createComponents runs, because that method queries it for the
    // account types.
    this.dataServer = staticDataServer;
    this.callback = callback;
    this.maxResults = 100;
    this.simpleSelection = false;
    // Creates every widget and the event list chain before any of them is laid out or given
    // listeners below.
    createComponents(true, false);

    // New panel configuration

    JPanel searchOptionsPanel = new JPanel(new GridLayout(0, 2, 5, 5));
    searchOptionsPanel.add(searchButton);
    searchOptionsPanel.add(clearButton);

    JPanel searchPanel = new JPanel();
    searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
    searchField.setPreferredSize(new Dimension(250, 19));
    searchField.setMaximumSize(new Dimension(250, 19));
    searchPanel.add(new JLabel("<html><b>Search:</b></html>"));
    searchPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    searchPanel.add(searchField);
    searchPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    searchPanel.add(searchOptionsPanel);
    searchPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    searchPanel.add(clientRadio);
    searchPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    searchPanel.add(accountRadio);
    // Fixing the minimum size at the preferred size keeps the search row from being squeezed when
    // the panel shrinks.
    searchPanel.setMinimumSize(searchPanel.getPreferredSize());

    JPanel filterPanel = new JPanel();
    JLabel filterLabel = new JLabel("<html><b>Filter By:</b></html>");
    filterLabel.setMinimumSize(filterLabel.getPreferredSize());
    accountTypeCombo.setMinimumSize(accountTypeCombo.getPreferredSize());
    filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS));
    filterPanel.add(filterLabel);
    filterPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    filterPanel.add(accountTypeCheck);
    filterPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    filterPanel.add(accountTypeCombo);

    this.buttonPanel = new JPanel(new GridLayout(1, 0, 5, 5));
    // The select button may not exist, so it is added and wired only when createComponents made
    // it.
    if (selectAccountsButton != null) {
        buttonPanel.add(selectAccountsButton);
    }
    buttonPanel.add(expandAllButton);
    buttonPanel.add(collapseAllButton);

    JPanel allButtonsPanel = new JPanel();
    allButtonsPanel.setLayout(new BoxLayout(allButtonsPanel, BoxLayout.X_AXIS));
    allButtonsPanel.add(buttonPanel);

    // Four grid rows: search, filter, results, and a bottom row with the status label in column 0
    // and the buttons in column 1.
    setLayout(new GridBagLayout());
    statusLabel.setPreferredSize(new Dimension(275, 40));
    statusLabel.setMinimumSize(new Dimension(275, 40));
    JScrollPane scrollPane = new JScrollPane(resultsTable);

    add(searchPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST,
            java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 0, 5), 0, 0));

    add(filterPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST,
            java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 0, 5), 0, 0));

    // Only the results pane has vertical weight, so it takes all extra height and fills it both
    // ways.
    add(scrollPane, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, java.awt.GridBagConstraints.WEST,
            java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 10, 0, 5), 0, 0));

    // A gridheight of 0 is GridBagConstraints.REMAINDER, making this the last cell in its column.
    add(allButtonsPanel,
            new GridBagConstraints(1, 3, 1, 0, 1.0, 0.0, java.awt.GridBagConstraints.EAST,
                    java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 5, 5), 0, 0));
    add(statusLabel, new GridBagConstraints(0, 3, 1, 0, 0.0, 0.0, java.awt.GridBagConstraints.WEST,
            java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 10, 5, 5), 0, 0));

    // Event Handlers

    ButtonActionListener3 buttonListener = new ButtonActionListener3(this);
    searchButton.addActionListener(buttonListener);
    clearButton.addActionListener(buttonListener);
    if (selectAccountsButton != null) {
        selectAccountsButton.addActionListener(buttonListener);
    }
    // Enter in the search field fires an action that the listener turns into a click on the search
    // button.
    searchField.addActionListener(buttonListener);
    expandAllButton.addActionListener(buttonListener);
    collapseAllButton.addActionListener(buttonListener);

    accountTypeCheck.addActionListener(buttonListener);
    TextFieldHelper.addFocusSelectAll(searchField);

    resultsTable.getSelectionModel().addListSelectionListener(new SelectionChangeListener3(this));
    resultsTable.getModel().addTableModelListener(new TableChangeListener(this));
    resultsTable.addMouseListener(new ResultsMouseAdapter(this));

    accountTypeCheck.addItemListener(new FilterCheckListener(this));

    // Single selection means notifySelection and isClientSelected each see at most one selected
    // row.
    resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
}

/**
 * Empties the source list feeding the tree and puts the search prompt back in the status label.
 */
public final void clearResults() {
    eventList.clear();
    showPrompt();
}

/**
 * Perform the search from the fields in the dialog and populate the object tree.
 */
public final void search(boolean reload) {
    // The criteria are rebuilt from the widgets on every call, so each query reflects the current
    // text, radio choice and filterText.
    String search = searchField.getText();

    // build the search criteria

    criteria = new SearchCriteria();

    criteria.setSearchText(search);

    if (clientRadio.isSelected()) {
        criteria.setMode(SearchMode.CLIENT);
    } else {
        criteria.setMode(SearchMode.ACCOUNT);
    }

    criteria.setAccountFilter(this.filterText);

    SearchCriteria criteria = this.criteria;
    boolean showlimited = true;
    try {
        // In CLIENT mode the search text fills the first text slot of the query, and in ACCOUNT
        // mode the second; a non-blank account filter is sent first through the four-argument
        // query, otherwise the three-argument query is used.
        ClientWithAccounts[] clients;
        
        // send the search request to the Client Server

        if (criteria.getMode().equals(SearchMode.CLIENT)) {
            if (!Values.isNotBlank(criteria.getAccountFilter())) {
                clients = dataServer.getClientAccounts(criteria.getSearchText(), "",
                        maxResults);
            } else {
                clients = dataServer.getClientAccounts(criteria.getAccountFilter(),
                        criteria.getSearchText(), "",
                        maxResults);
            }

            criteria.setMode(SearchMode.CLIENT);
        } else {
            if (!Values.isNotBlank(criteria.getAccountFilter())) {
                clients = dataServer.getClientAccounts("", criteria.getSearchText(),
                        maxResults);
            } else {
                clients = dataServer.getClientAccounts(criteria.getAccountFilter(),
                        "", criteria.getSearchText(), maxResults);
            }

            criteria.setMode(SearchMode.ACCOUNT);
        }

        // count the accounts returned

        int total = 0;
        // Counts accounts, not clients: two clients with 40 and 60 accounts give a total of 100.
        for (ClientWithAccounts client : clients) {
            total += client.getAccounts().length;
        }

        // if displaying limited results, then warn the user
        if (showlimited && total == maxResults) {
            // With maxResults of 100, the 40 plus 60 case shows this warning; a total of 99 does
            // not, and a total above the cap shows no dialog but still sets limited.
            Container owner = WindowUtils.getTopLevelParent(this);
            StringBuilder sb = new StringBuilder();
            sb.append("Results were limited to ");
            sb.append(maxResults);
            sb.append(" accounts.\n");
            sb.append("Please refine your search and retry if required.");
            String msg = sb.toString();
            String title = "Results Limited";
            int msgType = JOptionPane.WARNING_MESSAGE;
            JOptionPane.showMessageDialog(owner, msg, title, msgType);

        }

        // show limited results
        limited = (total >= maxResults);

        // This first update pairs the new limited flag with the counts still in the tree;
        // clearMatches lifts the filter before the reload.
        updateStatus();

        // clear any matches before reloading the tree
        matcherEditor.clearMatches();
        // Turning eventsEnabled off keeps the item listeners that check it from acting until
        // syncAccounts returns.
        eventsEnabled = false;
        resultsTable.syncAccounts(clients);
        eventsEnabled = true;
        // The refresh that follows re-applies the account type filter if the box is ticked and
        // updates the status once more.
        updateStatus();

        // rebuild the matches in the tree
        matcherEditor.refresh();
    } catch (RuntimeException e) {
        // A RuntimeException from the server query is only logged, leaving the previous results in
        // the tree.
        LOG.error(e.getLocalizedMessage(), e);
    }
}

/**
 * Writes a two-line HTML status: the current time, then client and account counts from the tree,
 * in red with ( ! ) when limited. The tooltip repeats it and, when limited, adds a Limited Results
 * Displayed line.
 */
final void updateStatus() {
    StringBuilder sb = new StringBuilder();
    StringBuilder desc = new StringBuilder();
    sb.append("<html>");
    String format = "yyyy-MM-dd HH:mm:ss";

    // If DateFormats2 throws, the error is logged and Date.toString is used, so the status still
    // shows a time.
    try {
        String msg = DateFormats2.format(format, new Date());
        sb.append(msg);
    } catch (Exception e) {
        LOG.error(e.getMessage(), e);
        sb.append(new Date().toString());
    }

    sb.append("<br><b>");

    if (limited) {
        sb.append("<font color=red>");
    }

    sb.append(resultsTable.countClients());
    sb.append(" Clients / ");
    sb.append(resultsTable.countAccounts());
    sb.append(" Accounts");

    desc.append(sb.toString());

    if (limited) {
        sb.append(" ( ! )");
        sb.append("</font>");
        desc.append("<br>");
        desc.append("Limited Results Displayed!");
        desc.append("</b>");
        desc.append("</html>");
    }

    sb.append("</b>");
    sb.append("</html>");

    statusLabel.setToolTipText(desc.toString());
    statusLabel.setText(sb.toString());
}

/**
 * Show a prompt in the status bar.
 */
private void showPrompt() {
    StringBuilder sb = new StringBuilder();
    sb.append("<html><b>");
    sb.append("Perform a search to view accounts");
    sb.append("</b>");
    String msg = sb.toString();
    statusLabel.setText(msg);
    statusLabel.setToolTipText(msg);
}

/**
 * Calls setAllChecked(true) on the tree, then scrolls the selected row, if any, back into view.
 */
public final void expandAll() {
    resultsTable.setAllChecked(true);
    int min = resultsTable.getSelectedRow();
    if (resultsTable.getSelectedRow() != -1) {
        resultsTable.scrollToRow(min);
    }
}

/**
 * Same steps as expandAll, with setAllChecked(false).
 */
public final void collapseAll() {
    resultsTable.setAllChecked(false);
    int min = resultsTable.getSelectedRow();
    if (resultsTable.getSelectedRow() != -1) {
        resultsTable.scrollToRow(min);
    }
}

/**
 * showSelectButton decides whether the select button exists at all; pluralLabel only switches its
 * label to Account(s).
 */
private void createComponents(boolean showSelectButton, boolean pluralLabel) {
    clientRadio = new JRadioButton("Client", true);
    accountRadio = new JRadioButton("Account");

    searchField = new JTextField();

    ButtonGroup group = new ButtonGroup();
    group.add(clientRadio);
    group.add(accountRadio);

    searchButton = new JButton("Search");

    clearButton = new JButton("Clear");
    

	if (showSelectButton) {
        String suffix = (pluralLabel) ? "Account(s)" : "Account";
        selectAccountsButton = new HtmlAwareButton("<html><center>Select<br>"
                + suffix + "</center></html>");
        // Stays disabled until SelectionUpdateTask sees a qualifying selection.
        selectAccountsButton.setEnabled(false);
    }

    expandAllButton = new JButton("Expand All");
    collapseAllButton = new JButton("Collapse All");
    // Both start disabled; TableChangeListener and SelectionUpdateTask enable them once the tree
    // has rows.
    expandAllButton.setEnabled(false);
    collapseAllButton.setEnabled(false);
    ClientAccType[] clientAccTypes = null;
    // If the server call fails, the error is logged, the combo is left empty and construction goes
    // on.
    try {
        clientAccTypes = dataServer.getClientAccountTypes();
    } catch (RuntimeException e) {
        LOG.error(e.getLocalizedMessage(), e);
    }

    ClientAccType defaultItem = null;
    accountTypeCombo = new JComboBox();
    if (clientAccTypes != null) {
        for (ClientAccType accType : clientAccTypes) {
            accountTypeCombo.addItem(accType);
            // The type with id 0 becomes the initial choice; without one, the combo keeps its
            // default selection.
            if (accType.getClientAccTypeId() == 0) {
                defaultItem = accType;
            }
        }
    }
    if (defaultItem != null) {
        accountTypeCombo.setSelectedItem(defaultItem);
    }
    // Disabled until FilterCheckListener sees the Account Type box ticked.
    this.accountTypeCombo.setEnabled(false);

    accountTypeCheck = new JCheckBox("Account Type");

    matcherEditor = new AccountTypeMatcherEditor(this);

    // Chain: a thread-safe base list, sorted by ToStringComparator, then filtered by
    // matcherEditor; AccountTree receives both the sorted and the filtered lists.
    TransformedList initialList = GlazedLists.threadSafeList(new BasicEventList());
    eventList = new SortedList(initialList, new ToStringComparator());

    FilterList filterList = new FilterList(eventList, matcherEditor);

    resultsTable = new AccountTree(eventList, filterList, new InstitutionAccountTableFormat());
    resultsTable.setTableHeader(null);

    statusLabel = new JLabel();
    // showPrompt writes to statusLabel, so it can only run once the label exists.
    showPrompt();
}

/**
 * Builds the account set for the callback from the selected rows. An account row adds itself, and
 * an institution row adds each of its accounts for which resultsTable.containsItem is true.
 */
public final void notifySelection() {
    Set<AccountNode> accountSet = new HashSet<AccountNode>();
    Set<InstitutionNode> institutionSet = new HashSet<InstitutionNode>();
    int[] rows = resultsTable.getSelectedRows();
    for (int row : rows) {
        EventTableModel model = (EventTableModel) resultsTable.getModel();
        // Rows at or past the model's row count are skipped.
        if (row < model.getRowCount()) {
            TreeNode2 node = (TreeNode2) model.getElementAt(row);
            if (node instanceof AccountNode) {
                accountSet.add((AccountNode) node);
            } else {
                // Any row that is not an AccountNode is cast to InstitutionNode, so the model must
                // hold only these two node types.
                InstitutionNode instNode = (InstitutionNode) node;
                institutionSet.add(instNode);
                AccountNode[] accounts = instNode.getAccounts();
                for (AccountNode account : accounts) {
                    if (resultsTable.containsItem((Object) account)) {
                        accountSet.add(account);
                    }
                }
            }
        }
    }

    // The callback receives an empty set when nothing is selected.
    callback.onClientsSelected(accountSet);
}

/**
 * @param filterText the filterText to set
 */
public final void setFilterText(String filterText) {
    this.filterText = filterText;
}

/**
 * True only when a row is selected and the model element there is an AccountNode; an institution
 * row or no selection gives false.
 */
final boolean isClientSelected() {
    EventTableModel model = (EventTableModel) this.resultsTable.getModel();
    int row = this.resultsTable.getSelectedRow();
    if (row != -1) {
        if (model.getElementAt(row) instanceof AccountNode) {
            return true;
        }
    }
    return false;
}
}
