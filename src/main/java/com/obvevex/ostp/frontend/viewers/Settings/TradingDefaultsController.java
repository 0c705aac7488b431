/*
 * Backs the JavaFX trading defaults screen, where each table row pairs an exchange and an
 * instrument with an account and is saved as a child of the "Trading Default Preferences" config
 * node. setUp must run after FXML injection: it fills the combos, installs the button and table
 * handlers and attaches the exchange listener, and reload then rebuilds the table from the stored
 * children. Add and edit read the three combos through currentSelection, check the values against
 * the exchanges, instruments and accounts lists, then write both the table and the config node and
 * re-sort by exchange and instrument. Choosing an exchange refills the instrument combo, and
 * account updates extend the account list.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.AccountUpdateListener;
import app.ui.TraderApp;
import app.ui.ClearingExchange;
import app.ui.ConfigNode;
import app.ui.FxUtils;
import app.ui.HotKeySelector2;
import app.ui.StaticDataProviderHolder;
import app.ui.TradeContext;
import app.ui.Values;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.frontend.ClientRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TradingDefaultsController implements AccountUpdateListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(TradingDefaultsController.class);

    /**
     * Thread-safe list of ClearingExchange entries, seeded in setUp and kept current by
     * onAccountUpdated; the table's items come from reload, not from this list.
     */
    private final EventList rows = GlazedLists.threadSafeList(new BasicEventList<>());
    @FXML
    private Button searchButton;

    @FXML
    private ComboBox exchangeCombo;

    @FXML
    private ComboBox instrumentCombo;

    @FXML
    private ComboBox accountCombo;

    @FXML
    private Button addButton;

    /**
     * Package-private so the handler classes in this package can enable and disable it directly.
     */
    @FXML
    Button editButton;

    @FXML
    Button removeButton;

    @FXML
    private TableView tableView;

    @FXML
    private TableColumn exchangeId;

    @FXML
    private TableColumn instrumentId;

    @FXML
    private TableColumn accountId;

    /**
     * Each child node is one saved row; the node name is the row's id.
     */
    private final ConfigNode preferences = ClientRegistry.getSessionInfo().getNode("trader").getChild("Trading Default Preferences");
    /**
     * Accounts read once at construction; they seed both the account list and rows.
     */
    private final ClearingExchange[] defaults = TraderApp.getInstance().getAccounts();
    /**
     * Valid exchange names, "*All" followed by the static data names, filled in setUp; add and
     * edit reject any other exchange.
     */
    private final List exchanges = new ArrayList();
    /**
     * Replaced by applyExchangeChange with "*All" plus the fetched instruments, and used to check
     * the instrument choice.
     */
    private List instruments = new ArrayList();
    /**
     * Account names sorted case-insensitively, so "abc" sorts before "Bcd"; filled at construction,
     * extended by onAccountUpdated, and used both as combo items and as the valid-account list.
     */
    private final List accounts = new ArrayList(Arrays.asList(Arrays.stream(this.defaults).map(ClearingExchange::getName).sorted(String.CASE_INSENSITIVE_ORDER).toArray((size) -> new String[size])));

    public TradingDefaultsController() {
    }

    @FXML
    void initialize() {
        // These checks run only when assertions are enabled; all wiring is done in setUp.
        assert this.tableView != null : "fx:id=\"tableView\" was not injected: check your FXML file 'ColumnSettings.fxml'.";

        assert this.exchangeId != null : "fx:id=\"nameTableColumn\" was not injected: check your FXML file 'ColumnSettings.fxml'.";

        assert this.instrumentId != null : "fx:id=\"enabledTableColumn\" was not injected: check your FXML file 'ColumnSettings.fxml'.";

        assert this.accountId != null : "fx:id=\"enabledTableColumn\" was not injected: check your FXML file 'ColumnSettings.fxml'.";

    }

    /**
     * Must be called once after the FXML is loaded; a second call would append the exchanges and
     * rows again and add another listener.
     */
    public final void setUp() {
        this.accountCombo.setEditable(true);
        this.editButton.setDisable(true);
        this.removeButton.setDisable(true);
        FxUtils.setLabelIcon(this.searchButton, TradingDefaultsController.class, "images/database_search.png");
        String[] exchangeNames = StaticDataProviderHolder.getInstance().getExchangeNames();
        // "*All" comes first, so selectFirst picks it, and it passes the exchange check in add and
        // edit.
        this.exchanges.add("*All");
        this.exchanges.addAll(Arrays.asList(exchangeNames));
        this.accountCombo.getItems().setAll(this.accounts);
        this.accountCombo.setOnKeyReleased(new ComboBoxFilterHandler(this.accountCombo));
        this.exchangeCombo.getItems().setAll(this.exchanges);
        this.exchangeCombo.setEditable(true);
        this.exchangeCombo.setOnKeyReleased(new ComboBoxFilterHandler(this.exchangeCombo));
        // Every exchange selection change, including those made by selectFirst and clearSelection
        // after add, edit or remove, refills the instrument combo.
        this.exchangeCombo.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            this.applyExchangeChange((String) newValue);
        });
        ClearingExchange[] entries = this.defaults;
        int length = entries.length;

        // Seeds rows with the accounts read at construction.
        for (int i = 0; i < length; ++i) {
            ClearingExchange exchange = entries[i];
            this.rows.add(exchange);
        }

        // PropertyValueFactory maps each name to a getter on the row, such as getExchange on
        // TradingDefaultInfo.
        this.exchangeId.setCellValueFactory(new PropertyValueFactory<>("Exchange"));
        this.instrumentId.setCellValueFactory(new PropertyValueFactory<>("Instrument"));
        this.accountId.setCellValueFactory(new PropertyValueFactory<>("Account"));
        HotKeyButtonHandler hotKeyHandler = new HotKeyButtonHandler(this);
        this.searchButton.setOnAction(hotKeyHandler);
        AddButtonHandler addHandler = new AddButtonHandler(this);
        this.addButton.setOnAction(addHandler);
        // Row loading is driven by mouse release, through TableMouseHandler.
        this.tableView.setOnMouseReleased(new TableMouseHandler(this));
        EditButtonHandler editHandler = new EditButtonHandler(this);
        this.editButton.setOnAction(editHandler);
        RemoveButtonHandler removeHandler = new RemoveButtonHandler(this);
        this.removeButton.setOnAction(removeHandler);
    }

    @FXML
    public void displayHotKeySelector() {
        // The selector is placed using the columns and size stored in the "ASEL-HK" viewer
        // settings, which must be a HotKeySettingsViewer or the cast fails.
        HotKeySelector2 sd = HotKeySelector2.showSelector(this);
        HotKeySettingsViewer viewer2 = (HotKeySettingsViewer) TraderApp.getViewerSettings().getWorkSpace("ASEL-HK");
        TraderApp.getInstance().placeWindow(sd, viewer2.getFirstColumn(), viewer2.getSecondColumn(), viewer2.getWidth(), viewer2.getHeight(), TradeContext.LEVEL_LOW);
    }

    @FXML
    protected void handleRemoveButton() {
        ObservableList selectedItems = this.tableView.getSelectionModel().getSelectedItems();
        // Each selected row's config node is found by the row's id and removed before the rows
        // leave the table.
        selectedItems.forEach((info) -> {
            ConfigNode node = this.preferences.getChild(((TradingDefaultInfo) info).getId());
            this.preferences.removeChild(node);
        });
        this.tableView.getItems().removeAll(selectedItems);
        // Clearing the inputs and selecting the first exchange leaves "*All" chosen, and the
        // listener then reloads the instruments.
        this.clearInputs();
        this.exchangeCombo.getSelectionModel().selectFirst();
        this.tableView.getSelectionModel().clearSelection();
        this.editButton.setDisable(true);
        this.removeButton.setDisable(true);
    }

    @FXML
    final void handleEditButton() {
        TradingDefaultInfo selectedItem = (TradingDefaultInfo) this.tableView.getSelectionModel().getSelectedItem();
        // With no row selected, edit only resets the buttons.
        if (selectedItem == null) {
            this.editButton.setDisable(true);
            this.removeButton.setDisable(true);
            return;
        }
        // info is null only when no account is chosen, and the check just below catches that case
        // first.
        TradingDefaultInfo info = this.currentSelection();
        String account;
        if (!Values.isNotBlank(account = (String) this.accountCombo.getSelectionModel().getSelectedItem())) {
            JOptionPane.showMessageDialog(TradingDefaultsPanel.getInstance(), "No Account Selected", "Error", JOptionPane.WARNING_MESSAGE);
            this.tableRowSelected();
        } else if (this.tableView.getItems().contains(info) && Values.equalsNullSafe(account, selectedItem.getAccount())) {
            JOptionPane.showMessageDialog(TradingDefaultsPanel.getInstance(), "Row already added in the Table", "Error", JOptionPane.WARNING_MESSAGE);
            this.tableRowSelected();
        } else if (this.exchanges != null && !this.exchanges.contains(info.getExchange()) || this.instruments != null && !this.instruments.contains(info.getInstrument()) || this.accounts != null && !this.accounts.contains(info.getAccount())) {
            JOptionPane.showMessageDialog(TradingDefaultsPanel.getInstance(), "Invalid Row, Check Exchange, Instrument and Account", "Error", JOptionPane.WARNING_MESSAGE);
        } else {
            if (info != null) {
                selectedItem.setExchange(info.getExchange());
                selectedItem.setInstrument(info.getInstrument());
                selectedItem.setAccount(info.getAccount());
                // The selected row object is changed in place and put back at its index before
                // sorting, so the later select finds it wherever it moves.
                int index = this.tableView.getSelectionModel().selectedIndexProperty().get();
                this.tableView.getItems().set(index, selectedItem);
                this.sortRows();
                // The config node is found by the row's id; the combos are still unchanged, so
                // each currentSelection call returns the same values as info.
                ConfigNode node = this.preferences.getChild(selectedItem.getId());
                node.setString("Exchange column", this.currentSelection().getExchange());
                node.setString("Instrument column", this.currentSelection().getInstrument());
                node.setString("Account column", this.currentSelection().getAccount());
                this.tableView.getSelectionModel().select(selectedItem);
                this.clearInputs();
                // Resetting to the first exchange, "*All", makes the listener reload the
                // instruments for the next entry.
                this.exchangeCombo.getSelectionModel().selectFirst();
                this.editButton.setDisable(true);
                this.removeButton.setDisable(true);
            }

        }
    }

    /**
     * Sorts the table's items in place by exchange, then instrument.
     */
    private void sortRows() {
        Collections.sort(this.tableView.getItems(), new ExchangeInstrumentComparator(this));
    }

    @FXML
    final void tableRowSelected() {
        // Switches the table to multiple selection, and copies a row into the combos only when
        // exactly one row is selected.
        if (!this.tableView.getSelectionModel().isEmpty()) {
            this.editButton.setDisable(false);
            this.removeButton.setDisable(false);
            this.tableView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            TradingDefaultInfo selectedItem = (TradingDefaultInfo) this.tableView.getSelectionModel().getSelectedItem();
            if (this.tableView.getSelectionModel().getSelectedItems().size() == 1) {
                // Exchange is selected first: its listener clears the instrument and account
                // combos and refills the instruments, after which the other two selections are
                // applied.
                this.exchangeCombo.getSelectionModel().select(selectedItem.getExchange());
                this.instrumentCombo.getSelectionModel().select(selectedItem.getInstrument());
                this.accountCombo.getSelectionModel().select(selectedItem.getAccount());
            }

        }
    }

    @FXML
    private void applyExchangeChange(String exchangeName) {
        List newInstruments = new ArrayList();
        newInstruments.add("*All");
        this.instrumentCombo.setEditable(true);

        try {
            if (exchangeName != null) {
                // Clearing here empties the instrument items and selection and the account
                // selection before the new list is set.
                this.clearInputs();
                ObvevexExchange exchange = ObvevexExchange.fromDbName(exchangeName);
                if (!Values.equalsNullSafe(exchangeName, "*All")) {
                    List instsFetched = new ArrayList(Arrays.asList(SLCInstrumentInfo.getInstruments(StaticDataProviderHolder.getInstance().getInstrumentsForExchange(exchange))));
                    // An exchange with no instruments keeps only "*All" in the list.
                    if (instsFetched.size() != 0) {
                        if (!Values.equalsNullSafe(this.instrumentCombo.getSelectionModel().getSelectedItem(), "*All")) {
                            newInstruments.addAll(instsFetched);
                            this.instrumentCombo.setOnKeyReleased(new ComboBoxFilterHandler(this.instrumentCombo));
                        } else {
                            this.instrumentCombo.setValue("*All");
                        }
                    }
                } else {
                    // Choosing "*All" sets both combos to "*All" and fetches nothing.
                    this.exchangeCombo.setValue("*All");
                    this.instrumentCombo.setValue("*All");
                }

                this.instrumentCombo.getItems().setAll(newInstruments);
                // selectFirst picks "*All", which is always the first item.
                this.instrumentCombo.getSelectionModel().selectFirst();
            } else {
                this.clearInputs();
            }

            // Also runs for a null exchange, leaving "*All" as the only valid instrument; if an
            // exception is thrown this is skipped and the previous list stays.
            this.instruments = newInstruments;
        } catch (RuntimeException e) {
            // Failures are logged and the combo keeps whatever state it had reached.
            LOGGER.error(e.getMessage(), e);
            Arrays.asList(SLCInstrumentInfo.getInstruments(new SLCInstrumentInfo[0]));
        }

    }

    @FXML
    protected void handleAddButton() {
        // Clears the table selection first, so a new row is never taken as an edit of a selected
        // one.
        this.tableView.getSelectionModel().clearSelection();
        TradingDefaultInfo info = this.currentSelection();
        String account;
        if (!Values.isNotBlank(account = (String) this.accountCombo.getSelectionModel().getSelectedItem())) {
            JOptionPane.showMessageDialog(TradingDefaultsPanel.getInstance(), "No Account Selected", "Error", JOptionPane.WARNING_MESSAGE);
        } else if (this.tableView.getItems().contains(info)) {
            JOptionPane.showMessageDialog(TradingDefaultsPanel.getInstance(), "Row already added in the Table", "Error", JOptionPane.WARNING_MESSAGE);
        } else if (this.exchanges != null && !this.exchanges.contains(info.getExchange()) || this.instruments != null && info.getInstrument() != null && !this.instruments.contains(info.getInstrument()) || this.accounts != null && !this.accounts.contains(info.getAccount())) {
            JOptionPane.showMessageDialog(TradingDefaultsPanel.getInstance(), "Invalid Row, Check Exchange, Instrument and Account", "Error", JOptionPane.WARNING_MESSAGE);
        } else {
            if (info != null && !this.tableView.getItems().contains(info)) {
                // A new config child supplies the row id: its name is set on the row and also
                // stored as the "Id" value.
                ConfigNode node = this.preferences.newChild();
                info.setId(node.getName());
                this.tableView.getItems().addAll(new TradingDefaultInfo[]{info});
                this.sortRows();
                node.setString("Id", info.getId());
                node.setString("Exchange column", info.getExchange());
                node.setString("Instrument column", info.getInstrument());
                node.setString("Account column", info.getAccount());
                // The new row is selected after sorting, so the selection follows it to its sorted
                // place.
                this.tableView.getSelectionModel().select(info);
                this.clearInputs();
                // Clearing the exchange fires the listener with null, which clears the inputs and
                // leaves "*All" as the only valid instrument.
                this.exchangeCombo.getSelectionModel().clearSelection();
                this.exchangeCombo.getEditor().clear();
            }

        }
    }

    /**
     * Builds an unsaved row with a null id from the three combo selections, or returns null when
     * no account is selected; exchange and instrument may be null.
     */
    private TradingDefaultInfo currentSelection() {
        String exchange = (String) this.exchangeCombo.getSelectionModel().getSelectedItem();
        String instrument = (String) this.instrumentCombo.getSelectionModel().getSelectedItem();
        String account;
        return (account = (String) this.accountCombo.getSelectionModel().getSelectedItem()) != null ? new TradingDefaultInfo((String) null, exchange, instrument, account) : null;
    }

    /**
     * Empties the instrument combo's items as well as its selection, but for the account combo
     * clears only the selection and keeps the items; the exchange combo is not touched.
     */
    private void clearInputs() {
        this.instrumentCombo.getSelectionModel().clearSelection();
        this.instrumentCombo.getItems().clear();
        this.instrumentCombo.getEditor().clear();
        this.accountCombo.getSelectionModel().clearSelection();
        this.accountCombo.getEditor().clear();
    }

    /**
     * Replaces or appends the account in rows by name, adds a new name to the sorted account list
     * and combo, then selects and focuses it; a null update is ignored.
     */
    @Override
    public final void onAccountUpdated(ClearingExchange updated) {
        if (updated != null) {
            // Replace the entry with the same name, or append it if none matches
            int ptr;
            for (ptr = 0; ptr < this.rows.size() && !Values.equalsNullSafe(((ClearingExchange) this.rows.get(ptr)).getName(), updated.getName()); ++ptr) {
            }

            if (ptr >= this.rows.size()) {
                this.rows.add(updated);
            } else {
                this.rows.set(ptr, updated);
            }

            // A name is added only once and the list is re-sorted ignoring case, so adding "Abd"
            // to abc, Bcd gives abc, Abd, Bcd.
            if (!this.accounts.contains(updated.getName())) {
                this.accounts.add(updated.getName());
                this.accounts.sort(String.CASE_INSENSITIVE_ORDER);
                this.accountCombo.getItems().setAll(this.accounts);
            }

            // The name is in the combo by now, so the selection always finds it.
            this.accountCombo.getSelectionModel().select(updated.getName());
            this.accountCombo.requestFocus();
        }
    }

    /**
     * Replaces the table's items with a new list built from every stored child node, each row
     * keyed by its node name, so rows held only in memory are dropped.
     */
    public final void reload() {
        ObservableList rows = FXCollections.observableArrayList();
        ((List<ConfigNode>) this.preferences.getChildren()).forEach((row) -> {
            // A missing value resolves to null.
            String exchange = (String) ConfigNode.resolveValue(row, "Exchange column", String.class, (String) null);
            String instrument = (String) ConfigNode.resolveValue(row, "Instrument column", String.class, (String) null);
            String account = (String) ConfigNode.resolveValue(row, "Account column", String.class, (String) null);
            TradingDefaultInfo info = new TradingDefaultInfo(row.getName(), exchange, instrument, account);
            rows.add(info);
        });
        this.tableView.setItems(rows);
        // Stored order is not kept; rows always appear sorted by exchange and instrument.
        this.sortRows();
    }
}
