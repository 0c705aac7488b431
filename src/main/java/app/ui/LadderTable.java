/*
 * Wires a JavaFX TableView into a price ladder. It builds each column's cell and value factories
 * from named column settings, sets a PriceLadder model as the table's items, and turns cell
 * clicks, drags and scroll events into calls on the LadderController or the model. Bid and Ask
 * cells report mouse actions with the VOLUME binding; MyBid and MyAsk cells use MY_VOLUME and also
 * pass drops on as drag amendments. Price cells recentre the ladder. Most public update methods
 * forward straight to the model, and setSettings moves column visibility and colour settings from
 * the old settings node to the new one.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceVolume;
import com.obvevex.ostp.frontend.IndicatorSource;

import java.math.BigDecimal;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.InputEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.util.Callback;

import ladder.LadderController;
import ladder.column.ColourColumnSetting;
import ladder.column.ColumnGroup;
import ladder.column.ColumnSettingsSource;
import ladder.column.DefaultColumnSettingsSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulates the table view of the ladder: clicking individual cells, scrolling, resizing, etc.
 * */
public class LadderTable {

    /**
     * Package-visible so that ScrollHandler and ColumnVisibilityListener3 can log through it.
     */
    final static Logger log = LoggerFactory.getLogger(LadderTable.class);

    private final RowCountProperty rowCountProperty;
    private final LadderController controller;
    private final PriceLadder model;
    /**
     * Holds the contract last passed to setQuote.
     */
    private final ObjectProperty selectedRow = new SimpleObjectProperty();
    /**
     * One shared price state object, passed to the price cell, the Last column cells and the
     * model.
     */
    private final SimpleObjectProperty priceState = new SimpleObjectProperty();
    private ConfigNode settings;
    private final ColumnSettingsSource columnFactory;
    private final ColumnGroup priceColumn;
    private final ColumnGroup bidColumn;
    private final ColumnGroup askColumn;
    private final ColumnGroup myBidColumn;
    private final ColumnGroup myAskColumn;
    private final ColumnGroup lastColumn;
    private final TableColumn myAskTableColumn;
    private final TableColumn lastTableColumn;
    private final TableColumn bidTableColumn;
    private final TableColumn myBidTableColumn;
    private final TableColumn askTableColumn;
    private final TableColumn priceTableColumn;
    /**
     * Package-visible so that ColumnVisibilityListener3 can refresh it.
     */
    @SuppressWarnings("rawtypes")
    final TableView table;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public LadderTable(final LadderController controller, final TableView table, final TableColumn myBidTableColumn, final TableColumn bidTableColumn, final TableColumn priceTableColumn, final TableColumn askTableColumn, final TableColumn myAskTableColumn, final TableColumn lastTableColumn, final int rows) {
        this.columnFactory = new DefaultColumnSettingsSource();
        this.priceColumn = columnFactory.findColumnGroup("Price");
        this.bidColumn = columnFactory.findColumnGroup("Bid");
        this.askColumn = columnFactory.findColumnGroup("Ask");
        this.myBidColumn = columnFactory.findColumnGroup("MyBid");
        this.myAskColumn = columnFactory.findColumnGroup("MyAsk");
        this.lastColumn = columnFactory.findColumnGroup("Last");

        this.controller = controller;
        this.table = table;
        // The fixed cell size must be set before RowCountProperty is built, because that class
        // asserts it is positive and divides the body height by it; for example, 280 px of body
        // gives 10 rows.
        table.setFixedCellSize(28);
        rowCountProperty = new RowCountProperty(table);

        this.myBidTableColumn = myBidTableColumn;
        this.bidTableColumn = bidTableColumn;
        this.priceTableColumn = priceTableColumn;
        this.askTableColumn = askTableColumn;
        this.myAskTableColumn = myAskTableColumn;
        this.lastTableColumn = lastTableColumn;

        //~ Single click handlers on each table cell; drag handlers on "My" columns

        final DragCellFactory myBidFactory = new DragCellFactory((ColourColumnSetting)myBidColumn.findSetting("Colour"), true);
        // MyBid cells show bidColorProperty and can be dragged; true marks them as the bid side.
        configureColumn(myBidTableColumn, myBidFactory, features -> ((PriceCell) ((TableColumn.CellDataFeatures) features).getValue()).bidColorProperty());

        final ClickCellFactory bidFactory = new ClickCellFactory((ColourColumnSetting)bidColumn.findSetting("Colour"), (ColourColumnSetting)bidColumn.findSetting("Empty"), true);
        // Bid cells are click-only and use the column's Empty setting as their second colour.
        configureColumn(bidTableColumn, bidFactory, features -> ((PriceCell) ((TableColumn.CellDataFeatures) features).getValue()).flashColorProperty());

        // The same RangeColorCell object serves as the column's cell factory and, at the end of
        // the constructor, as the source of recentring clicks; it also gets the shared price
        // state.
        final RangeColorCell priceRangeCell = new RangeColorCell((ColourColumnSetting)priceColumn.findSetting("Colour"), (ColourColumnSetting)priceColumn.findSetting("Range"), (ColourColumnSetting)priceColumn.findSetting("Last"), (ColourColumnSetting)priceColumn.findSetting("BestBid"), (ColourColumnSetting)priceColumn.findSetting("BestAsk"), priceState);
        configureColumn(priceTableColumn, priceRangeCell, features -> ((PriceCell) ((TableColumn.CellDataFeatures) features).getValue()).textProperty());

        final ClickCellFactory askFactory = new ClickCellFactory((ColourColumnSetting)askColumn.findSetting("Colour"), (ColourColumnSetting)askColumn.findSetting("Empty"), false);
        // Ask cells mirror the Bid setup with false for the side flag.
        configureColumn(askTableColumn, askFactory, features -> ((PriceCell) ((TableColumn.CellDataFeatures) features).getValue()).askColorProperty());

        final DragCellFactory myAskFactory = new DragCellFactory((ColourColumnSetting)myAskColumn.findSetting("Colour"), false);
        // MyAsk cells show askSizeProperty, and that same property decides whether a drag can
        // start.
        configureColumn(myAskTableColumn, myAskFactory, features -> ((PriceCell) ((TableColumn.CellDataFeatures) features).getValue()).askSizeProperty());

        //~ Last column: colour indicates the direction of the last change

        configureColumn(lastTableColumn, (Callback) column -> new ModeColorCell((ColourColumnSetting)lastColumn.findSetting("Colour"), (ColourColumnSetting)lastColumn.findSetting("Up"), (ColourColumnSetting)lastColumn.findSetting("Down"), (ColourColumnSetting)lastColumn.findSetting("No Change"), priceState), features -> ((PriceCell) ((TableColumn.CellDataFeatures) features).getValue()).askPriceProperty());

        //~ Listen for column visibility

        addVisibilityListener(priceTableColumn);
        // Each column gets its own listener, so every show or hide refreshes the table and logs
        // that column's name.
        addVisibilityListener(bidTableColumn);
        addVisibilityListener(askTableColumn);
        addVisibilityListener(myBidTableColumn);
        addVisibilityListener(myAskTableColumn);
        addVisibilityListener(lastTableColumn);

        // Cell selection is used instead of row selection, so cells in one row are selected one at
        // a time.
        table.getSelectionModel().setCellSelectionEnabled(true);

        // The model gets the row count property and the shared price state, then becomes the
        // table's item list.
        final PriceLadder priceLadder = new PriceLadder(rowCountProperty, priceState, rows);
        model = priceLadder;

        // setItems takes an ObservableList, so PriceLadder must be one.
        table.setItems(priceLadder);

        //~ Adjust rows when scrolling

        table.addEventFilter(ScrollEvent.ANY, new ScrollHandler(this));

        //~ Mouse event handlers

        addRowHandlers(bidFactory, askFactory, MouseBinding.VOLUME);
        // After these calls every click or matching drop on the four side columns reaches
        // handleRowEvent; in each pair the first factory is treated as the buy side.
        addRowHandlers(myBidFactory, myAskFactory, MouseBinding.MY_VOLUME);

        // centre on the clicked price with the primary button unless auto-centring
        ((LadderCell) priceRangeCell).addActionListener((row, event) -> {
            MouseEvent mvent = (MouseEvent) event;
            // Recentring needs the primary button and happens only when the model is not
            // auto-centring; a right click, or any click in auto-centre mode, does nothing.
            if (!model.getAutoCenter() && Values.equalsNullSafe(mvent.getButton(), MouseButton.PRIMARY)) {
                final BigDecimal decimal = row.getPrice();
                model.centerOn(decimal);
            }
        });
    }

    /**
     * Each column gets its own listener instance, so the log line names the column that changed.
     */
    private void addVisibilityListener(final TableColumn column) {
        column.visibleProperty().addListener(new ColumnVisibilityListener3(this, column));
    }

    private static void configureColumn(final TableColumn column, final Callback cellFactory, final Callback valueFactory) {
        column.setCellFactory(cellFactory);
        column.setCellValueFactory(valueFactory);
    }

    /**
     * Both sides share the same binding; only the buy flag differs between the two listeners.
     */
    private void addRowHandlers(final CellFactory bidFactory, final CellFactory askFactory, final MouseBinding binding) {
        bidFactory.addActionListener((priceCell, mouseEvent) -> handleRowEvent(priceCell, mouseEvent, true, binding));

        askFactory.addActionListener((priceCell, mouseEvent) -> handleRowEvent(priceCell, mouseEvent, false, binding));
    }

    private void handleRowEvent(final PriceCell row, final InputEvent event, final boolean buy, final MouseBinding binding) {
        // While trading is not allowed, clicks and drops alike stop here and never reach the
        // controller.
        if (!controller.checkTradingAllowed()) {
            return;
        }
        // Mouse events turn the side into a BuySell value; drags ignore both side and binding and
        // ask the controller for an amend on the row.
        if (event instanceof MouseEvent) {
            final BuySell buySell = buy ? BuySell.BS_BUY : BuySell.BS_SELL;
            controller.handleMouseAction((MouseEvent) event, row, buySell, binding);

        } else if (event instanceof DragEvent) {
            controller.handleDragAmend((DragEvent) event, row);
        }
    }

    public final TableView getTable() {
        return table;
    }

    /**
     * Scroll steps from ScrollHandler arrive here and rotate the model by that many rows.
     */
    public final void setRows(int rows) {
        model.rotate(rows);
    }

    public final void reset() {
        model.centerOnQuote();
    }

    public final void updateLevel(final PriceVolume rpt) {
        model.addPrice(rpt);
    }

    public final void updateDepth(final BuySellBook rpt) {
        model.addLevel(rpt);
    }

    public final void clearRows(final GLContract contract) {
        model.clearStop();
    }

    public final void updateSnapshot(final QuoteSnapshot2 snapshot) {
        model.addOrder(snapshot);
    }

    /**
     * The contract is stored in selectedRow as well as passed to the model.
     */
    public final void setQuote(final Contract contract) {
        selectedRow.set(contract);
        model.setInstrument(contract);
    }

    public final void updateOrders(final IndicatorSource orders) {
        model.setOrderBook(orders);
    }

    public final void refreshAll() {
        model.stop();
    }

    /**
     * Visibility is rebound before the colour settings are transferred, and the settings field is
     * replaced only after both, because every step needs the old node; on the first call the old
     * node is null.
     */
    public final void setSettings(final ConfigNode newSettings) {
        bindVisibility(settings, newSettings, "Price", priceTableColumn);
        bindVisibility(settings, newSettings, "Bid", bidTableColumn);
        bindVisibility(settings, newSettings, "Ask", askTableColumn);
        bindVisibility(settings, newSettings, "MyBid", myBidTableColumn);
        bindVisibility(settings, newSettings, "MyAsk", myAskTableColumn);
        bindVisibility(settings, newSettings, "Last", lastTableColumn);

        priceColumn.transferSettings(settings, newSettings, "Price");
        bidColumn.transferSettings(settings, newSettings, "Bid");
        askColumn.transferSettings(settings, newSettings, "Ask");
        myBidColumn.transferSettings(settings, newSettings, "MyBid");
        myAskColumn.transferSettings(settings, newSettings, "MyAsk");
        lastColumn.transferSettings(settings, newSettings, "Last");

        settings = newSettings;
        model.setSettings(settings);
    }

    /**
     * A null settings node on either side gives a null column node, and the fallback visibility
     * comes from LadderSettings2 for the same column id.
     */
    private static void bindVisibility(final ConfigNode oldSettings, final ConfigNode newSettings, final String columnId, final TableColumn column) {

        ConfigNode oldNode = oldSettings == null ? null : oldSettings.getChild("Columns").getChild(columnId);
        ConfigNode newNode = newSettings == null ? null : newSettings.getChild("Columns").getChild(columnId);
        AppUtils.rebindStoredPropertyByClass(column.visibleProperty(), Boolean.class, oldNode, newNode, "isEnabled", LadderSettings2.getInstance().isColumnEnabled(columnId));
    }

}
