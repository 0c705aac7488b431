/*
 * Drives a JavaFX price-ladder view for one selected contract at a time. It wires the FXML
 * controls and receives market-data, exchange and contract-change callbacks. It turns mouse
 * clicks, cancel buttons and drag-and-drop on ladder cells into order dispatches, RFQ calls,
 * cancels and amends. Callbacks store pending text in DirtyValue holders, and a Timeline created
 * in initialize drains them into labels every refreshMillis; depth and quote updates go straight
 * to the LadderTable. The expected order is the constructor, then initialize, then loadSettings,
 * which rebinds persisted properties and loads the stored contract through loadContract.
 */
package ladder;

import app.ui.BlinkController;
import app.ui.ClearingExchange;
import app.ui.ConfigNode;
import app.ui.Contract;
import app.ui.ContractMarketListener;
import app.ui.ContractPrice;
import app.ui.DirtyValue;
import app.ui.DragCellFactory;
import app.ui.EdtUtil;
import app.ui.ErrorDialog;
import app.ui.ExchangeContext;
import app.ui.ExchangeEventListener;
import app.ui.FxUtils;
import app.ui.LadderSettings2;
import app.ui.LadderTable;
import app.ui.MouseAction;
import app.ui.MouseBinding;
import app.ui.OrderActionType;
import app.ui.OrderConfirmDialog;
import app.ui.OrderNode;
import app.ui.Config;
import app.ui.PriceCell;
import app.ui.PriceSnapshot;
import app.ui.PriceMode;
import app.ui.QuoteSnapshot;
import app.ui.QuoteSnapshot2;
import app.ui.RfqActions;
import app.ui.RfqOrderParams;
import app.ui.SecondModelTypeRegistry;
import app.ui.StaticDataProviderHolder;
import app.ui.TraderApp;
import app.ui.UiResources;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.ContractListener;
import com.obvevex.ostp.frontend.IndicatorSource;
import com.obvevex.ostp.frontend.IndicatorTracker;
import com.obvevex.ostp.frontend.OrderGroup;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Paint;
import javafx.util.Duration;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ladder.login.LadderMode;
import ladder.mouse.MouseActionPaneController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static app.ui.AppUtils.rebindStoredProperty;
import static app.ui.AppUtils.rebindStoredPropertyByClass;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.requireTrue;
import static app.ui.ContractUtil.contractOf;
import static app.ui.ContractUtil.infoOf;
import static app.ui.FxUtils.createTimer;
import static app.ui.FxUtils.loadConfig;
import static app.ui.FxUtils.toDouble;
import static app.ui.FxUtils.toFxColor;
import static app.ui.Values.equalsNullSafe;
import static app.ui.Values.isNotEmpty;

/**
 * Listens to three sources: the order book it is registered with in the constructor, and the depth
 * and quote listeners of whichever contract loadContract has selected.
 */
public class LadderController implements ExchangeEventListener, ContractMarketListener, ContractListener
{
	private static final Logger log = LoggerFactory.getLogger(LadderController.class);

	@FXML //  fx:id="mainBorderPane"
	private BorderPane mainBorderPane;

	@FXML //  fx:id="depthTableView"
	private TableView<PriceCell> depthTableView;

	/**
	 * Declared in the FXML but removed from the table at the end of initialize, and never handed
	 * to the LadderTable.
	 */
	@FXML private TableColumn<PriceCell, BigDecimal> ordersTableColumn;

	@FXML private TableColumn<PriceCell, BigDecimal> myBidVolTableColumn;

	@FXML private TableColumn<PriceCell, BigDecimal> bidVolTableColumn;

	@FXML private TableColumn<PriceCell, BigDecimal> priceTableColumn;

	@FXML private TableColumn<PriceCell, BigDecimal> myAskVolTableColumn;

	@FXML private TableColumn<PriceCell, BigDecimal> askVolTableColumn;

	@FXML private TableColumn<PriceCell, BigDecimal> lastTableColumn;

	@FXML private CheckBox     sideCheckBox;
	/**
	 * Set as the left node of mainBorderPane only while sideCheckBox is selected; see
	 * handleSideCheckBox.
	 */
	@FXML private ScrollPane   sidePane;
	@FXML private Label        contractLabel;
	@FXML private Label        totalTradedQuantityLabel;
	@FXML private URL          location;
	@FXML private Button       contractButton;
	@FXML private Button       scrollUpButton;
	@FXML private Button       scrollDownButton;
	@FXML private CheckBox     autoRefreshCheckBox;
	@FXML private Spinner<Integer> autoRefreshSpinner;
	@FXML private MouseActionPaneController leftMouseActionPaneController;
	@FXML private ChoiceBox    leftMouseActionMyVolChoiceBox;
	@FXML private ChoiceBox    leftMouseActionVolChoiceBox;
	@FXML private MouseActionPaneController centerMouseActionPaneController;
	@FXML private ChoiceBox    centerMouseActionMyVolChoiceBox;
	@FXML private ChoiceBox    centerMouseActionVolChoiceBox;
	@FXML private MouseActionPaneController rightMouseActionPaneController;
	@FXML private ChoiceBox    rightMouseActionMyVolChoiceBox;
	@FXML private ChoiceBox    rightMouseActionVolChoiceBox;

	// current position
	@FXML private Label        positionLabel;
	@FXML private Label        positionBidLabel;
	@FXML private Label        positionAskLabel;
	@FXML private VBox         vBox;
	/**
	 * Removed from vBox at the end of initialize, so the position labels are filled in but not
	 * displayed.
	 */
	@FXML private TitledPane   positionTitledPane;

	// select account
	@FXML private ComboBox     accountComboBox;

	@FXML private Label        netChangeLabel;

	@FXML private TitledPane   workingTitledPane;
	@FXML private Label        workingBuy;
	@FXML private Label        workingSell;
	@FXML private Button       cxlBuy;
	@FXML private Button       cxlSell;
	@FXML private Button       cxlAll;

	/**
	 * Created in initialize, so any method that uses it must run after FXML loading.
	 */
	private LadderTable ladderModel;
	private BlinkController   autoRefresher;
	/**
	 * Volatile because it is read by listener callbacks and by tasks queued to the FX and Swing
	 * threads; null means no contract is loaded.
	 */
	volatile Contract selectedContract;
	/**
	 * Null until the first loadSettings call; during that call it still holds the previous node
	 * while each property is rebound from old to new.
	 */
	private ConfigNode settings;
	/**
	 * Read by updatePositionLabels, which falls back to fixed defaults for any missing key.
	 */
	private java.util.Properties positionDefaults;
	private LadderCallback contractActionListener;
	private Timeline refreshTimeline;
	/**
	 * These three holders are set by listener callbacks and drained by the refresh Timeline, so
	 * the labels they feed are written only on the FX thread.
	 */
	private final DirtyValue pendingTradedQuantity = new DirtyValue();
	private final DirtyValue pendingNetChange = new DirtyValue();
	private final DirtyValue pendingRedraw = new DirtyValue();
	/**
	 * At least 100, checked in the constructor; used both as the ladder table's refresh interval
	 * and as the label timer period.
	 */
	private final int refreshMillis;
	/**
	 * Fixed at construction; its order becomes the combo box order, and the first entry is both
	 * the initial selection and the default account in loadSettings.
	 */
	private final ClearingExchange[] accounts;
	private final RfqActions orderSender;
	private final IndicatorSource orderBook;
	private final Component parentComponent;
	/**
	 * Holds the GLContract form of the selected contract (via contractOf) and is stored under the
	 * key contract, from which loadSettings reloads the contract.
	 */
	private final ObjectProperty contractProperty = new SimpleObjectProperty(null); // FX integration
	/**
	 * Integer tick gap read by applyPriceGap; it starts null and gets a value only when
	 * loadSettings rebinds it under the key priceGap.
	 */
	final ObjectProperty priceGap = new SimpleObjectProperty();

	/**
	 * Requires refreshMillis of at least 100 and non-null orderBook and orderSender. Every entry
	 * of accountList must be a ClearingExchange, or the typed toArray copy throws
	 * ArrayStoreException.
	 */
	public LadderController(int refreshMillis, List accountList, IndicatorSource orderBook,
							RfqActions orderSender, Component parentComponent)
	{
		requireTrue(refreshMillis >= 100);
		requireNonNull(orderBook);
		requireNonNull(orderSender);
		this.refreshMillis = refreshMillis;
		this.accounts = (ClearingExchange[])accountList.toArray(new ClearingExchange[accountList.size()]);
		this.orderSender = orderSender;
		this.orderBook = orderBook;
		this.orderBook.addListener(this);
		this.parentComponent = parentComponent;
	}

	@FXML
	void initialize()
	{
		// These assertions run only with -ea; without it a missing fx:id shows up later as a
		// NullPointerException at first use.
		assert mainBorderPane != null : "fx:id=\"mainBorderPane\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert depthTableView != null : "fx:id=\"depthTableView\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert ordersTableColumn != null : "fx:id=\"ordersTableColumn\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert myBidVolTableColumn != null : "fx:id=\"myBidVolTableColumn\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert bidVolTableColumn != null : "fx:id=\"bidVolTableColumn\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert priceTableColumn != null : "fx:id=\"priceTableColumn\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert myAskVolTableColumn != null : "fx:id=\"askVolTableColumn\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert askVolTableColumn != null : "fx:id=\"volTableColumn\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert lastTableColumn != null : "fx:id=\"lastTableColumn\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert sideCheckBox != null : "fx:id=\"sideCheckBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert accountComboBox != null : "fx:id=\"accountComboBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert positionLabel != null : "fx:id=\"positionLabel\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert positionBidLabel != null : "fx:id=\"positionBidLabel\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert positionAskLabel != null : "fx:id=\"positionAskLabel\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert contractButton != null : "fx:id=\"contractButton\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert netChangeLabel != null : "fx:id=\"netChangeLabel\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert contractLabel != null : "fx:id=\"contractLabel\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert totalTradedQuantityLabel != null : "fx:id=\"totalTradedQuantityLabel\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert sidePane != null : "fx:id=\"sidePane\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert scrollUpButton != null : "fx:id=\"scrollUpButton\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert scrollDownButton != null : "fx:id=\"scrollDownButton\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert leftMouseActionVolChoiceBox != null : "fx:id=\"leftMouseActionVolChoiceBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert centerMouseActionVolChoiceBox != null : "fx:id=\"centerMouseActionVolChoiceBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert rightMouseActionVolChoiceBox != null : "fx:id=\"rightMouseActionVolChoiceBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert leftMouseActionMyVolChoiceBox != null : "fx:id=\"leftMouseActionMyVolChoiceBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert centerMouseActionMyVolChoiceBox != null : "fx:id=\"centerMouseActionMyVolChoiceBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert rightMouseActionMyVolChoiceBox != null : "fx:id=\"rightMouseActionMyVolChoiceBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert autoRefreshCheckBox != null : "fx:id=\"autoRefreshCheckBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert autoRefreshSpinner != null : "fx:id=\"autoRefreshSpinner\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert leftMouseActionPaneController != null : "fx:id=\"leftMouseActionPaneController\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert centerMouseActionPaneController != null : "fx:id=\"centerMouseActionPaneController\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert rightMouseActionPaneController != null : "fx:id=\"rightMouseActionPaneController\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert vBox != null : "fx:id=\"vBox\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert positionTitledPane != null : "fx:id=\"positionTitledPane\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert workingTitledPane != null : "fx:id=\"workingTitledPane\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert workingBuy != null : "fx:id=\"workingBuy\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert workingSell != null : "fx:id=\"workingSell\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert cxlBuy != null : "fx:id=\"cxlBuy\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert cxlSell != null : "fx:id=\"cxlSell\" was not injected: check your FXML file 'Ladder.fxml'.";
		assert cxlAll != null : "fx:id=\"cxlAll\" was not injected: check your FXML file 'Ladder.fxml'.";

		// updatePositionLabels reads positionDefaults directly, so calling it before this load
		// would throw a NullPointerException.
		positionDefaults = loadConfig(); // before position labels
		// Starts with an empty contract label because no contract is loaded yet.
		updateContractLabel(null);
		updatePositionLabels();
		{ // setup account choice box
			final ObservableList accountItems = FXCollections.observableList(Arrays.asList(this.accounts));
			this.accountComboBox.getItems().clear();
			this.accountComboBox.setItems(accountItems);
			// Gives getSelectedAccount a value before loadSettings restores a stored account; with
			// an empty account list nothing is selected and it returns null.
			this.accountComboBox.getSelectionModel().selectFirst();
		}

		{ // create ladder table extent
			// The ladder receives six of the seven columns; ordersTableColumn is left out and is
			// later removed from the table.
			this.ladderModel = new LadderTable(this, depthTableView, myBidVolTableColumn, bidVolTableColumn, priceTableColumn, askVolTableColumn, myAskVolTableColumn, lastTableColumn, refreshMillis);
			// Seeds the table with the orders already in the order book before any callback
			// arrives.
			this.ladderModel.updateOrders(orderBook);
		}

		// setup controls //////////////////////////////////////////////////////////
		this.autoRefresher = new BlinkController(this.ladderModel);
		// Auto refresh starts off; the bindings below keep the spinner disabled while the box is
		// unchecked and make the refresher's enabled flag follow the box.
		this.autoRefreshCheckBox.setSelected(false);
		this.autoRefreshSpinner.setDisable(true);
		this.autoRefreshSpinner.disableProperty().bind(this.autoRefreshCheckBox.selectedProperty().not());
		// Spinner values run from 1 to 600 starting at 60, and the chosen value feeds the
		// refresher's period through the binding below.
		this.autoRefreshSpinner.setValueFactory(new SpinnerValueFactory.IntegerSpinnerValueFactory(1, 600, 60));
		this.autoRefresher.periodProperty().bind(this.autoRefreshSpinner.valueProperty());
		this.autoRefresher.enabledProperty().bind(this.autoRefreshCheckBox.selectedProperty());
		{ // setup mouse action choices -- including sub-panes
			// One shared list backs all three volume choice boxes; each box keeps its own
			// selection, starting at the first action, and controls the visibility of its pane.
			final ObservableList volumeItems = FXCollections.observableList(MouseBinding.VOLUME.getMouseActions());
			setupMouseActionChoice(this.leftMouseActionVolChoiceBox, volumeItems, this.leftMouseActionPaneController, "Left");
			setupMouseActionChoice(this.centerMouseActionVolChoiceBox, volumeItems, this.centerMouseActionPaneController, "Center");
			setupMouseActionChoice(this.rightMouseActionVolChoiceBox, volumeItems, this.rightMouseActionPaneController, "Right");
		}
		{ // setup mouse action choices for MY VOL column
			// The my-volume boxes get no action pane, so handleMouseAction reads their selected
			// MouseAction directly.
			final ObservableList myVolumeItems = FXCollections.observableList(MouseBinding.MY_VOLUME.getMouseActions());
			setupChoiceBox(this.leftMouseActionMyVolChoiceBox, myVolumeItems);
			setupChoiceBox(this.centerMouseActionMyVolChoiceBox, myVolumeItems);
			setupChoiceBox(this.rightMouseActionMyVolChoiceBox, myVolumeItems);
		}
		// controls created ///////////////////////////////////////////////////////

		// update ////////////////////////////////////////////////////////////////
		this.refreshTimeline = createTimer(event ->
		{
			// Runs every refreshMillis on the FX thread; each block consumes its DirtyValue, so a
			// label is rewritten once per pending change, not on every tick.
			if (this.pendingNetChange.isDirty())
			{ final String text = (String)this.pendingNetChange.consume(true);
				final ContractPrice info;
				// The pending text only acts as a flag here: when it is non-null and the contract
				// still has price info, the label text and value are read fresh from the change
				// cell.
				if ((info = infoOf(this.selectedContract)) != null && text != null)
				{ final QuoteSnapshot snapshot = info.getChangeCell();
					this.netChangeLabel.setText(snapshot.getText());
					final Double netChange = (Double)snapshot.getValue();
					// Colour rule: a null change shows lavender, positive green, negative red and
					// exactly zero black; for example a change of -0.25 paints red.
					this.netChangeLabel.setTextFill(toFxColor(
							(netChange == null) ? UiResources.lavender
							: (netChange.doubleValue() > 0.0) ? UiResources.green
							: (netChange.doubleValue() < 0.0) ? UiResources.red
							: Color.BLACK));
				}
				else
					this.netChangeLabel.setText(null);
			}
			if (this.pendingTradedQuantity.isDirty())
				this.totalTradedQuantityLabel.setText((String)this.pendingTradedQuantity.consume(true));
			// Requested by onContractChanged; it refreshes the working buy and sell labels for
			// whichever contract is selected when the tick runs.
			if (this.pendingRedraw.isDirty())
			{
				this.pendingRedraw.consume(true);
				this.updateWorkingQuantities(this.selectedContract);
			}
		}, refreshMillis);
		////////////////////////////////////////////////////////////////////////

		// setup controls
		setupScrollButton(scrollUpButton, "images/uparrowsmall.gif",
											event -> handleScrollUpButton((ActionEvent)event));
		setupScrollButton(scrollDownButton, "images/downarrowsmall.gif",
											event -> handleScrollDownButton((ActionEvent)event));
		// Passes a null event, which handleSideCheckBox never reads.
		this.sideCheckBox.selectedProperty().addListener((ov, oldVal, newVal) -> handleSideCheckBox(null));

		{
			this.depthTableView.getColumns().remove(this.ordersTableColumn); // hide Live order column
			this.vBox.getChildren().remove(this.positionTitledPane); // hide position panel
		}
	}

	/**
	 * Loads the icon relative to this class and fires handler through a 100 ms press animation
	 * instead of a plain action handler.
	 */
	private static void setupScrollButton(Button button, String iconPath, EventHandler handler)
	{
		FxUtils.setLabelIcon(button, LadderController.class, iconPath);
		FxUtils.addPressAnimation(button, Duration.millis(100), handler);
	}

	/**
	 * Writes labels, so it must run on the FX thread; both callers, the timer and the runLater in
	 * loadContract, do. A contract that maps to no GLContract, null included, shows 0 in both
	 * labels.
	 */
	private void updateWorkingQuantities(Contract contract)
	{
		final GLContract glContract = contractOf(contract);
		workingBuy.setText((glContract == null) ? "0" : String.valueOf(this.orderBook.getSellQty(glContract)));
		workingSell.setText((glContract == null) ? "0" : String.valueOf(this.orderBook.getBuyQty(glContract)));
	}

	/**
	 * May be null, in which case handleContractButton ignores the click.
	 */
	public final void setContractActionListener(LadderCallback contractActionListener)
	{ this.contractActionListener = contractActionListener; }

	/**
	 * Does nothing when the contract equals the current one, null included, so repeated calls
	 * never register the listeners twice.
	 */
	public final void loadContract(final Contract contract)
	{
		if (!equalsNullSafe(this.selectedContract, contract))
		{
			// The old contract's listeners are removed before the field changes, so it stops
			// calling back into this controller.
			if (this.selectedContract != null)
			{ this.selectedContract.removeDepthListener(this);
				this.selectedContract.removeListener(this);
			}
			this.selectedContract = contract;
			contractProperty.set(contractOf(this.selectedContract));

			// Label work is queued to the FX thread and reads selectedContract when it runs, so
			// after two quick switches both queued tasks show the latest contract.
			Platform.runLater(() -> {
				updateContractLabel(this.selectedContract);
				final Contract selected = this.selectedContract;
				updatePositionLabels();
				updateWorkingQuantities(this.selectedContract);
			});
			// The ladder quote and price data are filled before the new listeners are added, so
			// the table starts from current data.
			this.ladderModel.setQuote(this.selectedContract);
			updateContractData(this.selectedContract);
			if (this.selectedContract != null)
			{ this.selectedContract.addDepthListener(this);
				this.selectedContract.addListener(this);
			}

			// The panes receive the raw argument, which is null when unloading.
			this.leftMouseActionPaneController.setInstrument(contract);
			this.centerMouseActionPaneController.setInstrument(contract);
			this.rightMouseActionPaneController.setInstrument(contract);
		}
	}

	private void updateContractLabel(Contract contract)
	{
		final String text = contract == null ? "" : contract.getDisplayName();
		this.contractLabel.setText(text);
	}

	private void updatePositionLabels()
	{
		// Non-integer volume values throw NumberFormatException. With all defaults, bid 30 and ask
		// 10 give net +20 in blue, with labels 30 (95.8) and 10 (98.8); bid 10 and ask 30 give -20
		// in red, and a net of zero shows +0 in blue.
		final int bidVol = Integer.valueOf(positionDefaults.getProperty("positionBidVol", "30"));
		final int askVol = Integer.valueOf(positionDefaults.getProperty("positionAskVol", "10"));
		final int netVol = bidVol - askVol;
		// Averages are rounded half up to one decimal place, so a stored 95.85 shows as 95.9.
		final BigDecimal bidAvg = new BigDecimal(positionDefaults.getProperty("positionBidAvg", "95.8")).setScale(1, BigDecimal.ROUND_HALF_UP);
		final BigDecimal askAvg = new BigDecimal(positionDefaults.getProperty("positionAskAvg", "98.8")).setScale(1, BigDecimal.ROUND_HALF_UP);
		positionBidLabel.setText(bidVol + " (" + bidAvg + ")");
		positionAskLabel.setText(askVol + " (" + askAvg + ")");
		String netText; final String netColour;
		if (netVol >= 0)
		{ netText = "+" + netVol; netColour = "blue"; }
		else
		{ netText = Integer.toString(netVol); netColour = "red"; }
		positionLabel.setText(netText);
		positionLabel.setTextFill(Paint.valueOf(netColour));
	}

	// helpers
	private static void setupChoiceBox(final ChoiceBox choiceBox, final ObservableList actions)
	{
		choiceBox.setItems(actions);
		choiceBox.getSelectionModel().selectFirst();
	}

	/**
	 * Binds the pane's visibility to the chosen action and titles its sub-panes with the button
	 * name; the assertion checks that the wired pane reports an order kind.
	 */
	private static void setupMouseActionChoice(ChoiceBox choiceBox, ObservableList mouseActions,
									MouseActionPaneController controller, final String titlePane)
	{
		choiceBox.setItems(mouseActions);
		choiceBox.getSelectionModel().selectFirst();
		controller.bindVisibility(choiceBox.valueProperty());
		controller.setPaneTitles(titlePane);
		assert controller.getOrderKind() != null;
	}

	/**
	 * The event is ignored: the side pane is shown on the left while the box is checked and
	 * removed otherwise.
	 */
	@FXML protected void handleSideCheckBox(ActionEvent event)
	{
		final BorderPane self = this.mainBorderPane;
		final ScrollPane pane = this.sideCheckBox.isSelected() ? this.sidePane : null;
		self.setLeft(pane);
	}

	/**
	 * Delegates to the callback set by setContractActionListener; with none set the click does
	 * nothing.
	 */
	@FXML protected void handleContractButton(ActionEvent event)
	{
		if (this.contractActionListener != null)
			this.contractActionListener.onRefresh();
	}

	@FXML protected void handleScrollUpButton(ActionEvent event)
	{
		// Scroll up and scroll down differ only in the sign of the row step passed to the ladder
		// model.
		this.ladderModel.setRows(1);
	}

	@FXML protected void handleScrollDownButton(ActionEvent event)
	{
		this.ladderModel.setRows(-1);
	}

	@FXML protected void onCenterButton(ActionEvent event)
	{
		log.info("onCenterButton");
		// Re-centres the ladder, the same reset center() performs.
		this.ladderModel.reset();
	}

	@FXML protected void handleAutoRefreshCheckBox(ActionEvent event)
	{}

	/**
	 * Maps the clicked button to a side: cxlAll gives a null side, cxlBuy the buy side, cxlSell
	 * the sell side, and any other source throws. The null cell asks cancelOrdersAtPrice for every
	 * price level.
	 */
	@FXML protected void handleCxlButton(ActionEvent event)
	{
		final BuySell cxlBuySell;
		// The event source must be a Button, or the cast throws ClassCastException.
		final Button button = (Button)event.getSource();
		if (button == this.cxlAll) cxlBuySell = null;
		else if (button == this.cxlBuy) cxlBuySell = BuySell.BS_BUY;
		else if (button == this.cxlSell) cxlBuySell = BuySell.BS_SELL;
		else
			throw new IllegalArgumentException("Unknown action button: " + button.getText());
		cancelOrdersAtPrice(orderSender, null, cxlBuySell);
	}

	/**
	 * Connection changes reuse the market-info path, which ignores them unless the event source is
	 * price info for the selected contract.
	 */
	@Override
	public void exchangeConnectionStatusChanged(EventObject event)
	{ this.contractMarketInfoChanged(event); }

	@Override
	public void contractMarketInfoChanged(EventObject event)
	{ final ContractPrice priceMatrix;
		Contract contract;
		final Object source;
		// Acts only when the source is a ContractPrice whose contract equals the selected one;
		// events for any other contract, including a previously loaded one, are dropped.
		if ((source = event.getSource()) instanceof ContractPrice
			&& (equalsNullSafe((contract = (priceMatrix = (ContractPrice)source).getContract()), this.selectedContract)))
		{
			updateContractData(contract);
		}
	}

	/**
	 * With a null contract or no price info, both pending labels are set to null and the depth is
	 * cleared; the quote snapshot is still built from the contract. The label texts are queued for
	 * the refresh timer rather than written here.
	 */
	private void updateContractData(Contract contract)
	{ final ContractPrice info;
		this.pendingNetChange.setIfChanged((info = infoOf(contract)) == null ? null : info.getChangeCell().getText());
		this.pendingTradedQuantity.setIfChanged(info == null ? null : info.getTradedVolumeCell().getText());
		this.ladderModel.updateDepth(info == null ? null : info.getDepth());
		this.ladderModel.updateSnapshot(new QuoteSnapshot2(contract));
	}

	/**
	 * Narrower than contractMarketInfoChanged: for the selected contract only the depth is
	 * refreshed, not the labels or the quote snapshot.
	 */
	@Override
	public final void onExchangeEvent(EventObject event)
	{ final Object source;
		final ContractPrice matrix;
		if ((source = event.getSource()) instanceof ContractPrice
			&& equalsNullSafe((matrix = (ContractPrice)source).getContract(), this.selectedContract))
		{
			this.ladderModel.updateDepth(matrix.getDepth());
		}
	}

  // =============================== CONTRACT LISTENER ============================

	public final void dispose()
	{
		// Unloading first detaches this controller from the current contract's listeners.
		// refreshTimeline is created in initialize, so dispose must only be called after
		// initialize.
		loadContract(null);

		this.refreshTimeline.stop();
		this.ladderModel.refreshAll();
	}

	/**
	 * Fires for any GLContract; only a change to the selected one clears its ladder rows and flags
	 * the working quantities for the next timer tick.
	 */
	@Override
	public final void onContractChanged(GLContract contract)
	{
		if (equalsNullSafe(contractOf(this.selectedContract), contract))
		{
			this.pendingRedraw.set(null);
			this.ladderModel.clearRows(contract);
		}
	}

  // =============================== LADDER LISTENER ============================

	/** Performs the action configured for the clicked mouse button on a volume column. */
	public final void handleMouseAction(MouseEvent event, PriceCell cell, BuySell side, MouseBinding binding)
	{
		// Resolution has two steps: the column binding and mouse button pick a MouseAction, and
		// its order type then picks the operation. Volume columns read the action from the
		// button's pane, while my-volume columns read it from their choice box and leave
		// controller null.
		final MouseButton button = event.getButton();
		final MouseAction clickAction;
		final MouseActionPaneController controller;
		if (equalsNullSafe(binding, MouseBinding.VOLUME))
		{
			switch (button)
			{
				case PRIMARY:
					controller = this.leftMouseActionPaneController; break;
				case MIDDLE:
					controller = this.centerMouseActionPaneController; break;
				case SECONDARY:
					controller = this.rightMouseActionPaneController; break;
				default:
					log.info("no action for mouse button: " + button);
					controller = null;
			}
			clickAction = (controller == null) ? null : controller.getOrderKind(); // this is volume (not my volume) pane
		}
		else if (equalsNullSafe(binding, MouseBinding.MY_VOLUME))
		{
			controller = null; // doesnt have an associated control panel
			switch (button)
			{
				case PRIMARY:
					clickAction = (MouseAction)this.leftMouseActionMyVolChoiceBox.getValue(); break;
				case MIDDLE:
					clickAction = (MouseAction)this.centerMouseActionMyVolChoiceBox.getValue(); break;
				case SECONDARY:
					clickAction = (MouseAction)this.rightMouseActionMyVolChoiceBox.getValue(); break;
				default:
					log.info("no action for mouse button: " + button);
					clickAction = null;
			}
		}
		else
		{
			// Any other binding, null included, is logged and the click is dropped.
			log.info("Invalid column mouse action: " + binding);
			return;
		}
		// An unmapped button or an action without an order type ends here, before any order is
		// sent or any quantity reset.
		final OrderActionType type = (clickAction == null) ? null : clickAction.getOrderType();
		if (type == null)
		{ log.info("no order type for mouse action: " + clickAction);
			return;
		}
		switch (type)
		{
			// ABOX and AMEND only log a message; neither sends anything.
			case ABOX:
				log.info("Open Amend order ticket");
				break;
			case AMEND:
				log.info("Amend Order");
				break;
			case ORDER:
			{
				// Two send routes: with the ladder order module enabled and a user role other than
				// isSales, the click becomes a LadderStopOrder dispatched through the config
				// store; otherwise it goes out as an RFQ built from the pane.
				if (UserSettings.getInstance().LADDER_ORDER_MODULE_ENABLED && !equalsNullSafe(TraderApp.getInstance().getUserRole(), "isSales"))
				{
					try
					{
						// A main quantity of zero or less stops the order and shows an error
						// dialog instead.
						if(controller.getMainQty()>0) {
							final Contract contract = this.selectedContract;
							final MouseActionPaneController pane = controller;
							@SuppressWarnings("UnnecessaryLocalVariable")
							final Contract ctr = contract;
							// ctr.getContractInfo() is called on the selected contract directly,
							// so this route requires a loaded contract.
							LadderStopOrder lso = new LadderStopOrder(this, ctr.getContractInfo(), this.getSelectedAccount(), pane, cell, side, ctr);
							ExchangeContext ec = new ExchangeContext(lso);
							ClientRegistry.getConfigStore().dispatch(ec);
						}else
							JOptionPane.showMessageDialog(this.parentComponent, "Volume: Must be greater than zero!", "Error", JOptionPane.ERROR_MESSAGE);
					}
					catch (Exception e)
					{
						// Any exception while building or dispatching the order is shown in an
						// error dialog on the Swing thread instead of being thrown to the caller.
						SwingUtilities.invokeLater(() ->
							ErrorDialog.showErrorInContainer(this.parentComponent.getParent(), "Error", "Cannot send order: " + e.getMessage(), e, 0)
						);
					}
				}
				else
				{
					// buildOrder requires a non-null pane, so this route needs a click on a volume
					// column.
					final RfqOrderParams params = buildOrder(cell, side, controller);
					this.orderSender.submitRfq(params);
				}
				break;
			}
			case EBOX:
			{
				// EBOX cancels an RFQ built from the same parameters an ORDER click would submit.
				final RfqOrderParams params = buildOrder(cell, side, controller);
				this.orderSender.cancelRfq(params);
				break;
			}
			case CANCEL:
				// Cancels the orders on the clicked side at the clicked price, after the checks
				// and confirmation in cancelOrdersAtPrice.
				cancelOrdersAtPrice(orderSender, cell, side);
				break;
			default:
				// Any order type not listed above throws.
				throw new IllegalArgumentException("unknown type: " + type);
		}

		// When isResetQuantity is true, every handled click then resets the pane quantity to the
		// volume stored under MouseActions and left, right or center for that button, or 0 if none
		// is stored. It runs on the Swing thread, and for my-volume clicks there is no pane to
		// reset.
		if ((Boolean)ConfigNode.resolveValue(this.settings, "isResetQuantity", Boolean.class, false))
			SwingUtilities.invokeLater(() -> {
				int volume = 0;
				final ConfigNode mouseSettings = this.settings.getChild("MouseActions");
				switch (button) {
					case PRIMARY:
						volume = (Integer)ConfigNode.resolveValue(mouseSettings.getChild("left"), "volume", Integer.class, 0);
						break;
					case SECONDARY:
						volume = (Integer)ConfigNode.resolveValue(mouseSettings.getChild("right"), "volume", Integer.class, 0);
						break;
					case MIDDLE:
						volume = (Integer)ConfigNode.resolveValue(mouseSettings.getChild("center"), "volume", Integer.class, 0);
						break;
					default:
						break;
				}
				if (controller != null)
					controller.setMainQty(volume);
			});
	}

	/**
	 * Requires a pane; the LadderOrderProvider it returns serves as the RFQ parameters for the
	 * clicked cell and side.
	 */
	private RfqOrderParams buildOrder(PriceCell cell, BuySell side, MouseActionPaneController mouseController)
	{
		requireNonNull(mouseController);
		return new LadderOrderProvider(this, side, mouseController, cell);
	}

	/**
	 * A null cell cancels orders at every price level on the side, otherwise only the level at the
	 * cell's price. An empty book or an empty chosen level returns silently, and nothing is
	 * cancelled unless the user confirms the dialog.
	 */
	private void cancelOrdersAtPrice(RfqActions sender, PriceCell cell, BuySell side)
	{
		// This guard makes sure a contract is selected before getGlContract is called below.
		if (!checkTradingAllowed())
			return;

		// Levels are keyed by Double price, so the cell's BigDecimal is converted for the lookup;
		// for example a cell at 101.50 looks up key 101.5.
		final Map prices = this.orderBook.buildPriceLevels(this.selectedContract.getGlContract(), side);
		final boolean cancelAll = cell == null;
		final Double price = cancelAll ? null : toDouble(cell.getPrice());
		final OrderGroup levelOrders = cancelAll ? null : (OrderGroup)prices.get(price);
		if (prices.isEmpty() || (!cancelAll && ((levelOrders == null) || levelOrders.getOrders().isEmpty())))
			return; // nothing to do

		// The dialog is given the cell's text, or null for a cancel-all.
		if ( ! OrderConfirmDialog.confirmCancelAll(this.parentComponent, cancelAll ? null : cell.textProperty().getValue(), side))
			return; // user cancelled

		if (cancelAll)
		{
			for (OrderGroup levelOrders2 : (Collection<OrderGroup>)prices.values())
				cancelOrdersInLevel(sender, levelOrders2);
		}
		else
			cancelOrdersInLevel(sender, levelOrders);
	}

	/**
	 * Cancels each order in the level by its label; a null or empty level does nothing.
	 */
	private static void cancelOrdersInLevel(RfqActions sender, final OrderGroup levelOrders)
	{ final Set<OrderNode> orderList;
		if (levelOrders != null && isNotEmpty((orderList = levelOrders.getOrders())))
			for (OrderNode info : orderList)
				sender.cancelOrderById(info.getLabel());
	}

	/**
	 * Moves the dragged side's orders from the dragged price to the drop price. The dragboard must
	 * hold a PriceSnapshot and a contract must be selected, since both are used without checks.
	 * Orders with a pending trigger get their trigger moved to the drop price and any limit
	 * shifted by the same distance; other orders get their limit set to the drop price.
	 */
	public final void handleDragAmend(DragEvent event, PriceCell dropCell)
	{
		final PriceSnapshot src = (PriceSnapshot)event.getDragboard().getContent(DragCellFactory.getDataFormat());
		final BuySell dragSide = src.getBuy() ? BuySell.BS_BUY : BuySell.BS_SELL;
		final Map prices = this.orderBook.buildPriceLevels(this.selectedContract.getGlContract(), dragSide);
		final BigDecimal dragPrice = src.getPrice();
		final OrderGroup levelOrders;
		final Set<OrderNode> orderList;
		// The lookup uses dragPrice.doubleValue() because the levels are keyed by Double.
		if (((levelOrders = (OrderGroup)prices.get(dragPrice.doubleValue()))
			 != null) && isNotEmpty((orderList = levelOrders.getOrders())))
		{
			for (OrderNode labelAndQty : orderList)
			{
  // The full order is looked up in the order cache by its label, and the amend is built on the
  // result of its copy() call.
  final OrderNode orderInfo = TraderApp.getInstance().getOrderManager().getOrderCache().getOrderById(labelAndQty.getLabel());
  final OrderInfo orderCopy = orderInfo.getOrderInfo().copy();

				final BigDecimal dropPrice = dropCell.getPrice();
				final Double limitPrice = orderCopy.getLimitPriceDouble();
				if (IndicatorTracker.isTriggerPending(orderInfo))
				{
					// The shift keeps the limit's distance from the dragged price: dragging from
					// 100 to 102 moves a limit of 99.5 to 101.5, and the trigger is set to 102.
					if (limitPrice != null)
						orderCopy.setLimitPrice(dropPrice.subtract(dragPrice).add(BigDecimal.valueOf(limitPrice.doubleValue())).doubleValue());
					if (orderCopy.getTriggerPriceDouble() == null)
						log.error("amend - null trigger price for order: " + labelAndQty.getLabel());
					else
						orderCopy.setTriggerPrice(dropPrice.doubleValue());
				} // else if have limit then amend it
				else if (limitPrice == null)
					log.error("amend - null limit price for order: " + labelAndQty.getLabel());
				else
					orderCopy.setLimitPrice(dropPrice.doubleValue());
				// Each order is amended in its own task on the Swing event thread; a failure is
				// logged for that order and does not stop the others.
				EdtUtil.invokeLaterOnEdt(() -> {
				try
				{
					TraderApp.getInstance().amendOrder(orderCopy, null, "Ladder");
				}
				catch (Exception e)
				{
					log.error("Order cannot be amended: " + labelAndQty.getLabel(), e);
				}
				});
			}

		}
	}

	/**
	 * Returns the combo box's current value, or null when nothing is selected.
	 */
	public final ClearingExchange getSelectedAccount()
	{ return (ClearingExchange)this.accountComboBox.getValue(); }

	/**
	 * Checks run in order and stop at the first failure: the login mode must be TRADING, then a
	 * contract must be selected. Each failure queues a warning dialog and returns false.
	 */
	public final boolean checkTradingAllowed()
	{
		boolean allowed;
		if (ClientRegistry.getLoginInfo().getMode().get() != LadderMode.TRADING)
		{
			showMessage("No permission for ladder trading.");
			allowed = false;
		}
		else if (this.selectedContract == null)
		{
			showMessage("No contract selected. Please select a contract.");
			allowed = false;
		}
		else
			allowed = true;
		return allowed;
	}

	/**
	 * Exceptions from scheduling the dialog on the Swing thread are logged rather than rethrown.
	 */
	private void showMessage(final String message)
	{
		try
		{
			EdtUtil.invokeLaterOnEdt(() ->
				JOptionPane.showMessageDialog(this.parentComponent, message, "Ladder", JOptionPane.WARNING_MESSAGE)
			);
		}
		catch (Exception e)
		{ log.error("Error occured: " + e.getMessage(), e); }
	}

  // ============================ FX INITIALIZATION =================================

	public final void loadSettings(final ConfigNode newSettings)
	{
		// All work runs on the FX thread because it touches controls; exceptions are logged, not
		// thrown, so a failing step leaves the bindings made before it in place.
		FxUtils.runOnFxThread(() -> {
			try
			{
				// The old node passed here is still this.settings; it is replaced only after the
				// last rebind, so every call sees the same old and new pair.
				rebindStoredPropertyByClass(contractProperty, GLContract.class, this.settings, newSettings, "contract", null);
				final LadderContractConverter converter = new LadderContractConverter(this);
				// The default account is the first combo entry; the stored account name, or that
				// entry's name, is resolved through findAccount.
				final ClearingExchange defaultAccount = isNotEmpty(this.accountComboBox.getItems()) ? (ClearingExchange)this.accountComboBox.getItems().get(0) : null;
				rebindStoredProperty(this.accountComboBox.valueProperty(), converter, this.settings, newSettings, "account",
									 TraderApp.getInstance().findAccount((String)ConfigNode.resolveValue(this.settings, "account", String.class, defaultAccount == null ? null : defaultAccount.getName())));
				// The side pane defaults to shown, and priceGap defaults to the gap from
				// LadderSettings2.
				bindSetting(this.sideCheckBox.selectedProperty(), Boolean.class, this.settings, newSettings, "isSideEnabled", true);
				rebindStoredPropertyByClass(priceGap, Integer.class, this.settings, newSettings, "priceGap", LadderSettings2.getInstance().getPriceGap());

				// mouse action bindings
				bindMouseActionSetting(this.leftMouseActionMyVolChoiceBox.valueProperty(), MouseAction.class, this.settings, newSettings, "MyVolActions", "left", "mouseAction", MouseAction.OFF);
				// With the line above and those below, six bindings cover MyVolActions and
				// MouseActions, each under left, center and right, all defaulting to
				// MouseAction.OFF.
				bindMouseActionSetting(this.centerMouseActionMyVolChoiceBox.valueProperty(), MouseAction.class, this.settings, newSettings, "MyVolActions", "center", "mouseAction", MouseAction.OFF);
				bindMouseActionSetting(this.rightMouseActionMyVolChoiceBox.valueProperty(), MouseAction.class, this.settings, newSettings, "MyVolActions", "right", "mouseAction", MouseAction.OFF);
				bindMouseActionSetting(this.leftMouseActionVolChoiceBox.valueProperty(), MouseAction.class, this.settings, newSettings, "MouseActions", "left", "mouseAction", MouseAction.OFF);
				bindMouseActionSetting(this.centerMouseActionVolChoiceBox.valueProperty(), MouseAction.class, this.settings, newSettings, "MouseActions", "center", "mouseAction", MouseAction.OFF);
				bindMouseActionSetting(this.rightMouseActionVolChoiceBox.valueProperty(), MouseAction.class, this.settings, newSettings, "MouseActions", "right", "mouseAction", MouseAction.OFF);
				// Swapped only now, after all rebinds, because the restoreState calls below read
				// this.settings.
				this.settings = newSettings;

				// Loads the contract now held in contractProperty; loadContract does nothing when
				// it equals the current one.
				loadContract(StaticDataProviderHolder.getInstance().getContract((GLContract)this.contractProperty.get()));

				this.ladderModel.setSettings(newSettings);
				// Each pane restores from its MouseActions child, or from null when there are no
				// settings, and also receives its button's volume from LadderSettings2.
				this.leftMouseActionPaneController.restoreState(this.settings == null ? null : this.settings.getChild("MouseActions").getChild("left"), LadderSettings2.getInstance().getLeftVolume().intValue());
				this.centerMouseActionPaneController.restoreState(this.settings == null ? null : this.settings.getChild("MouseActions").getChild("center"), LadderSettings2.getInstance().getCenterVolume().intValue());
				this.rightMouseActionPaneController.restoreState(this.settings == null ? null : this.settings.getChild("MouseActions").getChild("right"), LadderSettings2.getInstance().getRightVolume().intValue());
			}
			catch (Exception e)
			{ log.error("Error when changing/loading ladder tab, " + e.getMessage(), e); }
		});
	}

	/**
	 * Walks classification then nodeId under each parent; a null parent yields a null node, and
	 * both resulting nodes go to bindSetting.
	 */
	private void bindMouseActionSetting(Property targetProperty, Class targetType, ConfigNode oldParent, ConfigNode newParent, String classification, String nodeId, String propertyId, Object defaultValue)
	{ bindSetting(targetProperty, targetType, oldParent==null?null:oldParent.getChild(classification).getChild(nodeId), newParent==null?null:newParent.getChild(classification).getChild(nodeId), propertyId, defaultValue); }

	/**
	 * The fallback handed to the rebind is the key's value under the old node, resolved as
	 * targetType, or defaultValue when the old node has none.
	 */
	private static void bindSetting(Property targetProperty, Class targetType, ConfigNode oldSettings, ConfigNode newSettings, String key, Object defaultValue)
	{ rebindStoredPropertyByClass(targetProperty, targetType, oldSettings, newSettings, key, ConfigNode.resolveValue(oldSettings, key, targetType, defaultValue)); }

	/**
	 * The same reset as the centre button.
	 */
	public final void center()
	{ this.ladderModel.reset(); }

	public final TableView getTableView()
	{ return this.ladderModel.getTable(); }

	/** Moves the price by the configured price gap in ticks: up for buys, down for sells. */
	Double applyPriceGap(BuySell side, Double price)
	{
		// A buy adds the gap in ticks and a sell, or a null side, subtracts it; with a gap of 2
		// the call gets +2 for a buy and -2 for a sell. priceGap must already hold an Integer from
		// loadSettings, and the tick size comes from the selected contract.
		final int gap = equalsNullSafe(side, BuySell.BS_BUY) ? ((Integer)this.priceGap.get()).intValue()
				: -((Integer)this.priceGap.get()).intValue();
		return Config.getMarketDataCache().roundToIncrement(price, gap, PriceMode.TICK_SIZE, this.selectedContract);
	}

	/** Returns the display name of the special order type selected in the pane, or null for a plain order. */
	static String getSpecialOrderTypeText(MouseActionPaneController controller)
	{
		String text = null;
		switch (controller.getOrderType())
		{
			case STOP:
			{
				text = TriggerType.STOP.getDescription();
				break;
			}
			case GHOST:
			{
				text = TriggerType.GHOST.getDescription();
				break;
			}
			// A plain order counts as an iceberg only when the pane's display quantity is above
			// zero; at 0 the text stays null.
			case NONE:
				if (controller.getDispQty() > 0)
				{
					text = TriggerType.ICEBERG.getDescription();
				}
				break;
			// Any other order type returns null.
			default:
				break;
		}
		return text;
	}

	/**
	 * The trigger list of the special order type selected in the pane, as getSpecialOrderTypeText
	 * names it: a stop, a ghost, or an iceberg for a plain order with a display quantity; null for
	 * a plain order.
	 */
	static String resolveRoutingTarget(MouseActionPaneController controller)
	{
		// Chooses the same trigger as getSpecialOrderTypeText in every case, so the two switches
		// must change together.
		TriggerType trigger = null;
		switch (controller.getOrderType())
		{
			case STOP:
				trigger = TriggerType.STOP;
				break;
			case GHOST:
				trigger = TriggerType.GHOST;
				break;
			case NONE:
				if (controller.getDispQty() > 0)
				{
					trigger = TriggerType.ICEBERG;
				}
				break;
			default:
				break;
		}
		// Null when no trigger applies; otherwise the trigger as joined by
		// SecondModelTypeRegistry.
		return trigger == null ? null : SecondModelTypeRegistry.join(trigger);
	}

}
