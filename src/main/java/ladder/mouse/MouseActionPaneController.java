/*
 * Controller for a pane that sets the quantity and order parameters used by one mouse action, made
 * of two quantity spinners, six preset volume buttons and three toggle groups for modality, order
 * type and validity. initialize wires the controls once. bindVisibility then ties the panes to a
 * MouseAction property, setInstrument enables or disables toggles by exchange, and restoreState
 * moves the control bindings from the previous settings node to a new one. The getters read the
 * current selections back and fall back to a default when a group has no selection.
 */
package ladder.mouse;

import app.ui.AppUtils;
import app.ui.ConfigNode;
import app.ui.Contract;
import app.ui.ExchangeId;
import app.ui.FxUtils;
import app.ui.GlobalFlags;
import app.ui.LadderSettings2;
import app.ui.MouseAction;
import app.ui.OrderTicketPanel;
import app.ui.OrderType;
import app.ui.StringConverters;
import app.ui.ToggleGroupBinder;
import app.ui.Values;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.sun.javafx.binding.BidirectionalBinding;

import javafx.beans.InvalidationListener;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.SpinnerValueFactory.IntegerSpinnerValueFactory;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TitledPane;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.FlowPane;
import javafx.util.StringConverter;

/**
 * Holds UI state only. The field `settings` remembers the node bound by the last restoreState call
 * so that the next call can unbind it.
 */
@SuppressWarnings("FieldCanBeLocal")
public class MouseActionPaneController
{
	@FXML
	private TitledPane qtyTitledPane;
	@FXML
	private Spinner<Integer> mainQtySpinner;
	@FXML
	private Button volButtonA, volButtonB, volButtonC;
	@FXML
	private Button volButtonD, volButtonE, volButtonF;
	@FXML
	private Spinner<Integer> dispQtySpinner;
	@FXML
	private TitledPane paramTitledPane;
	@FXML
	private ToggleGroup paramValidityGroup;
	@FXML
	private ToggleButton paramLimitToggle;
	@FXML
	private ToggleGroup paramModalityGroup;
	@FXML
	private ToggleButton paramMarketToggle, paramPMarketToggle, paramMtlToggle;
	@FXML
	private ToggleGroup paramOrderTypeGroup;
	@FXML
	private ToggleButton paramStopToggle, paramGhostToggle;
	@FXML
	private ToggleButton paramGtcToggle, paramFokToggle;
	@FXML
	private FlowPane flowPane;
	/**
	 * Contract that the toggles were last checked against. When it is null, every exchange check
	 * passes and the controls stay enabled.
	 */
	private Contract instrument;
	/**
	 * The settings node from the previous restoreState call. It stays null until that method has
	 * run once.
	 */
	private ConfigNode settings;
	/**
	 * Set only by bindVisibility, so getOrderKind depends on that call having been made first.
	 */
	private ObjectProperty<MouseAction> orderKind;

	@FXML
	@SuppressWarnings("Duplicates")
	protected void initialize()
	{
		assert qtyTitledPane != null : "fx:id=\"qtyTitledPane\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert mainQtySpinner != null : "fx:id=\"mainQtySpinner\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert volButtonA != null : "fx:id=\"volButtonA\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert volButtonB != null : "fx:id=\"volButtonB\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert volButtonC != null : "fx:id=\"volButtonC\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert volButtonD != null : "fx:id=\"volButtonD\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert volButtonE != null : "fx:id=\"volButtonE\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert volButtonF != null : "fx:id=\"volButtonF\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert dispQtySpinner != null : "fx:id=\"dispQtySpinner\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramTitledPane != null : "fx:id=\"paramTitledPane\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramValidityGroup != null : "fx:id=\"paramValidityGroup\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramLimitToggle != null : "fx:id=\"paramLimitToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramModalityGroup != null : "fx:id=\"paramModalityGroup\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramMarketToggle != null : "fx:id=\"paramMarketToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramPMarketToggle != null : "fx:id=\"paramPMarketToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramMtlToggle != null : "fx:id=\"paramMtlToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramOrderTypeGroup != null : "fx:id=\"paramOrderTypeGroup\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramStopToggle != null : "fx:id=\"paramStopToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramGhostToggle != null : "fx:id=\"paramGhostToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramGtcToggle != null : "fx:id=\"paramGtcToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert paramFokToggle != null : "fx:id=\"paramFokToggle\" was not injected: check your FXML file 'MouseActionPane.fxml'.";
		assert flowPane != null : "fx:id=\"flowPane\" was not injected: check your FXML file 'MouseActionPane.fxml'.";

		// mainQtySpinner
		SpinnerValueFactory<Integer> mainQtySpinnerValueFactory = new IntegerSpinnerValueFactory(0, 1000, 0);
		// The main quantity ranges from 0 to 1000 and starts at 0.
		mainQtySpinner.setValueFactory(mainQtySpinnerValueFactory);
		mainQtySpinner.setEditable(true);
		// The editor text is reset to the previous text when the new text is not all digits, so an
		// empty string or "12a" falls back to the last valid text.
		mainQtySpinner.getEditor().textProperty().addListener((o, prevValue, newValue) ->
		{
			if (newValue.matches("\\d+"))
				mainQtySpinner.getEditor().setText(newValue);
			else
				mainQtySpinner.getEditor().setText(prevValue);
		});
		// The formatter starts from the factory's current value and uses the factory's converter,
		// so typed text and the spinner value use the same integer parsing.
		TextFormatter<Integer> mainQtyTextFormatter = new TextFormatter<>(mainQtySpinnerValueFactory.getConverter(),
				mainQtySpinnerValueFactory.getValue());
		mainQtySpinner.getEditor().setTextFormatter(mainQtyTextFormatter);
		// The bidirectional binding makes a committed edit in the text field update the factory
		// value, and makes a step update the formatter.
		mainQtySpinnerValueFactory.valueProperty().bindBidirectional(mainQtyTextFormatter.valueProperty());

		// dispQtySpinner
		SpinnerValueFactory<Integer> dispQtySpinnerValueFactory = new IntegerSpinnerValueFactory(0, 1000, 0);
		dispQtySpinner.setValueFactory(dispQtySpinnerValueFactory);
		FxUtils.enableScrollStep(mainQtySpinner);
		FxUtils.enableScrollStep(dispQtySpinner);

		// Each button is labeled with its amount. bindVolumeButton decides whether a click adds to
		// the current quantity or replaces it.
		bindVolumeButton(volButtonA, 1);
		bindVolumeButton(volButtonB, 5);
		bindVolumeButton(volButtonC, 10);
		bindVolumeButton(volButtonD, 20);
		bindVolumeButton(volButtonE, 50);
		bindVolumeButton(volButtonF, 100);
		// Each toggle stores its enum in userData, and getModality, getOrderType, getValidity and
		// bindToggleGroup read that value back. The label is the enum's code or key.
		paramLimitToggle.setUserData(Modality.LIMIT);
		paramLimitToggle.setText(Modality.LIMIT.getCode());
		paramMarketToggle.setUserData(Modality.MARKET);
		paramMarketToggle.setText(Modality.MARKET.getCode());
		paramPMarketToggle.setUserData(Modality.MARKET_PROTECTED);
		paramPMarketToggle.setText(Modality.MARKET_PROTECTED.getCode());
		paramMtlToggle.setUserData(Modality.MARKET_TO_LIMIT);
		paramMtlToggle.setText(Modality.MARKET_TO_LIMIT.getCode());
		paramStopToggle.setUserData(OrderType.STOP);
		paramStopToggle.setText(OrderType.STOP.getKey());
		paramGhostToggle.setUserData(OrderType.GHOST);
		paramGhostToggle.setText(OrderType.GHOST.getKey());
		paramGtcToggle.setUserData(OrderValidity.GOOD_TILL_CANCEL);
		paramGtcToggle.setText(OrderValidity.GOOD_TILL_CANCEL.getDbName());
		paramFokToggle.setUserData(OrderValidity.FILL_OR_KILL);
		paramFokToggle.setText(OrderValidity.FILL_OR_KILL.getDbName());
		// Selecting stop or ghost disables the display quantity. Deselecting it re-enables the
		// field only if the iceberg check in setDispQtyDisabled also passes.
		paramStopToggle.setOnAction(e -> setDispQtyDisabled(paramStopToggle.isSelected()));
		paramGhostToggle.setOnAction(e -> setDispQtyDisabled(paramGhostToggle.isSelected()));

		// Market-protected and market-to-limit start out of the flow pane. bindToggleGroup adds
		// them back only when their stored isSelected flag is true, and their default for that
		// flag is false.
		flowPane.getChildren().remove(paramPMarketToggle);
		flowPane.getChildren().remove(paramMtlToggle);
	}

	private void setDispQtyDisabled(boolean disabled)
	{
		// The field is disabled when the caller asks for it, or when a contract is set and its leg
		// name is not in the iceberg-order exchange list. With a null instrument only the flag
		// matters.
		dispQtySpinner.setDisable(disabled || (instrument != null && !Values.containsItem(
				UserSettings.getInstance().ICEBERG_ORDERS_EXCHANGES, instrument.getLegName())));
	}

	private void bindVolumeButton(Button aButton, Integer qty)
	{
		assert aButton != null;
		assert qty != null;
		aButton.setText(Integer.toString(qty));
		aButton.setOnMouseClicked(e ->
		{
			// A secondary click subtracts and is floored at 0, and any other button adds. For
			// example, from 7, a right click on the button for 10 gives max(0, -3) = 0, and a left
			// click on the button for 5 gives 12.
			int prevQty = mainQtySpinner.getValueFactory().getValue();
			int newQty = e.getButton() == MouseButton.SECONDARY
					? Math.max(0, prevQty - qty)
					: prevQty + qty;
			// When GlobalFlags is not enabled, the computed sum is discarded and the quantity is
			// set to the button's fixed amount.
			newQty = GlobalFlags.isEnabled() ? newQty : qty;
			mainQtySpinner.getValueFactory().setValue(newQty);
		});
	}

	public final void setPaneTitles(String titleSuffix)
	{
		// The suffix is put in front, so "Left" gives "Left Qty" and "Left Param".
		qtyTitledPane.setText(titleSuffix + " Qty");
		paramTitledPane.setText(titleSuffix + " Param");
	}

	public final void bindVisibility(ObjectProperty<MouseAction> orderTypeProp)
	{
		orderKind = orderTypeProp;
		// Both panes show only for ORDER or EBOX actions. Their managed flags follow visibility,
		// so a hidden pane takes no layout space.
		qtyTitledPane.visibleProperty().bind(
				orderTypeProp.isEqualTo(MouseAction.ORDER).or(orderTypeProp.isEqualTo(MouseAction.EBOX)));
		qtyTitledPane.managedProperty().bind(qtyTitledPane.visibleProperty());
		paramTitledPane.visibleProperty().bind(qtyTitledPane.visibleProperty());
		paramTitledPane.managedProperty().bind(qtyTitledPane.visibleProperty());
	}

	public final int getMainQty()
	{
		return mainQtySpinner.getValue();
	}

	public final MouseAction getOrderKind()
	{
		return orderKind.get();
	}

	public final Modality getModality()
	{
		// No selection returns LIMIT. Otherwise the value is the enum set as userData in
		// initialize.
		ToggleButton toggle = (ToggleButton) paramModalityGroup.getSelectedToggle();
		if (toggle == null)
			return Modality.LIMIT;
		else
			return (Modality) toggle.getUserData();
	}

	public final OrderValidity getValidity()
	{
		// No selection returns DAY.
		ToggleButton toggle = (ToggleButton) paramValidityGroup.getSelectedToggle();
		if (toggle == null)
			return OrderValidity.DAY;
		else
			return (OrderValidity) toggle.getUserData();
	}

	public final OrderType getOrderType()
	{
		// No selection returns NONE.
		ToggleButton toggle = (ToggleButton) paramOrderTypeGroup.getSelectedToggle();
		if (toggle == null)
			return OrderType.NONE;
		else
			return (OrderType) toggle.getUserData();
	}

	public final int getDispQty()
	{
		return dispQtySpinner.getValue();
	}

	public final void setInstrument(Contract instrument)
	{
		this.instrument = instrument;
		UserSettings userSettings = UserSettings.getInstance();
		// An order-type toggle is enabled only if the contract's leg name appears in the exchanges
		// configured for that type's key.
		for (Toggle toggle : paramOrderTypeGroup.getToggles())
		{
			ToggleButton toggleButton = (ToggleButton) toggle;
			OrderType orderType = (OrderType) toggle.getUserData();
			toggleButton.setDisable(instrument != null && !Values.containsItem(
					userSettings.getTacticsExchanges(orderType.getKey()), instrument.getLegName()));
		}
		for (Toggle toggle : paramModalityGroup.getToggles())
		{
			ToggleButton toggleButton = (ToggleButton) toggle;
			// The allowed modalities are looked up for order type NONE, whichever order type is
			// selected.
			Modality[] modalities = OrderTicketPanel.modalitiesFor(instrument, OrderType.NONE.getKey());
			Modality modality = (Modality) toggle.getUserData();
			toggleButton.setDisable(instrument != null && !Values.containsElement(modalities, modality));
		}
		for (Toggle toggle : paramValidityGroup.getToggles())
		{
			ToggleButton toggleButton = (ToggleButton) toggle;
			OrderValidity validity = (OrderValidity) toggle.getUserData();
			// Fill-or-kill stays enabled only on a stock exchange, and good-till-cancel only on a
			// restricted one. Other validity toggles are left as they are.
			if (Values.equalsNullSafe(validity, OrderValidity.FILL_OR_KILL))
				toggleButton.setDisable(instrument != null && !ExchangeId.isStockExchange(instrument.getLegName()));
			if (Values.equalsNullSafe(validity, OrderValidity.GOOD_TILL_CANCEL))
				toggleButton.setDisable(instrument != null && !ExchangeId.isRestricted(instrument.getLegName()));
		}
		// The display quantity is disabled when stop or ghost is selected, as the toggle handlers
		// set up in initialize do; setDispQtyDisabled adds the exchange's iceberg check.
		setDispQtyDisabled(instrument != null && (paramStopToggle.isSelected() || paramGhostToggle.isSelected()));
	}

	/**
	 * The field this.settings still holds the previous node until the last line, and each earlier
	 * step uses it to unbind the old bindings or to read a default before switching to the new
	 * node.
	 */
	public final void restoreState(ConfigNode settings, int defaultOrderSize)
	{
		ToggleGroupBinder.bindSelectedToggle(this.settings, paramOrderTypeGroup);
		ToggleGroupBinder.bindSelectedToggle(this.settings, paramValidityGroup);
		ToggleGroupBinder.bindSelectedToggle(this.settings, paramModalityGroup);

		bindToggleGroup(this.settings, settings, paramModalityGroup);
		bindToggleGroup(this.settings, settings, paramOrderTypeGroup);
		bindToggleGroup(this.settings, settings, paramValidityGroup);

		// Each group's default selection is read from the previous node, or is NONE, DAY or LIMIT
		// when that node has no value.
		ToggleGroupBinder.bindToggleToProperty(settings, paramOrderTypeGroup,
				"orderType", (String) ConfigNode.resolveValue(this.settings, "orderType", String.class, OrderType.NONE.toString()));
		ToggleGroupBinder.bindToggleToProperty(settings, paramValidityGroup,
				"validity", (String) ConfigNode.resolveValue(this.settings, "validity", String.class, OrderValidity.DAY.toString()));
		ToggleGroupBinder.bindToggleToProperty(settings, paramModalityGroup,
				"modality", (String) ConfigNode.resolveValue(this.settings, "modality", String.class, Modality.LIMIT.toString()));

		Property<Integer> volumeProperty = mainQtySpinner.getValueFactory().valueProperty();
		StringConverter<Integer> volumeConverter = StringConverters.getConverter(Integer.class);
		// The volume binding to the previous node is removed first, so spinner changes no longer
		// reach that node.
		if (this.settings != null)
			AppUtils.unbindStoredProperty(volumeProperty, this.settings, "volume");
		if (settings != null)
		{
			SimpleStringProperty storedVolume = settings.getStringProperty("volume");
			String storedText = storedVolume.get();
			// When the new node has no stored volume, the default size goes through the converter.
			// For example, 25 becomes "25" and then 25.
			volumeProperty.setValue(volumeConverter.fromString(storedText == null
					? volumeConverter.toString(defaultOrderSize) : storedText));
			// drop the spinner-side listener so the binding only runs one way
			volumeProperty.removeListener(
					(InvalidationListener) BidirectionalBinding.bind(storedVolume, volumeProperty, volumeConverter));
		}
		// The display quantity moves from the previous node to the new one under "icebergSize".
		// Its default comes from the previous node, or is 0 when that node has no value.
		AppUtils.rebindStoredPropertyByClass(dispQtySpinner.getValueFactory().valueProperty(), Integer.class,
				this.settings, settings, "icebergSize",
				ConfigNode.resolveValue(this.settings, "icebergSize", Integer.class, 0));
		// Assigned last because every step above needs the previous node.
		this.settings = settings;
	}

	public final void setMainQty(int qty)
	{
		// The value is passed to the value factory, which applies the 0 to 1000 range limits.
		mainQtySpinner.getValueFactory().valueProperty().setValue(qty);
	}

	@SuppressWarnings("Duplicates")
	private void bindToggleGroup(ConfigNode currSettings, ConfigNode settings, ToggleGroup toggleGroup)
	{
		AppUtils.requireNonNull(toggleGroup);
		for (Toggle toggle : toggleGroup.getToggles())
		{
			ToggleButton toggleButton = (ToggleButton) toggle;
			// The key is userData.toString(), compared with the modality codes for
			// market-protected and market-to-limit. A match gets a default isSelected of false,
			// and every other toggle gets true.
			String name = toggleButton.getUserData().toString();
			boolean mpOrMtl = Values.equalsNullSafe(name, Modality.MARKET_PROTECTED.getCode()) ||
					Values.equalsNullSafe(name, Modality.MARKET_TO_LIMIT.getCode());
			// Each toggle's node sits two levels above the settings node, under "OrderParams" and
			// then the toggle's name. This is done for both the previous node and the new node.
			ConfigNode btnNode = currSettings == null ? null : currSettings
					.getParent().getParent().getChild("OrderParams").getChild(name);
			boolean defValue = LadderSettings2.getInstance().getOrderParam(name, !mpOrMtl);
			ConfigNode node = settings == null ? null : settings
					.getParent().getParent().getChild("OrderParams").getChild(name);
			ToggleGroupBinder.bindToggleButton(btnNode, node, toggleGroup, toggle, "isSelected", defValue,
					(g, btn, n, p, trimmed) ->
					{
						// When trimmed is true and the node's grandparent differs from that of
						// this.settings, the callback does nothing. Because this.settings is read
						// when the callback runs, it compares against the node that is current at
						// that time.
						boolean selected = (Boolean) ConfigNode.resolveValue(n, "isSelected", Boolean.class, defValue);
						boolean notInFlow = trimmed && !Values.equalsNullSafe(
								this.settings == null ? null : this.settings.getParent().getParent(),
								n == null ? null : n.getParent().getParent());
						AppUtils.requireNonNull(g);
						AppUtils.requireNonNull(btn);
						if (notInFlow)
							return;
						// The button's place in the flow pane is brought into line with the stored
						// flag. It is added only if it is missing and removed only if it is
						// present, so repeated callbacks do nothing more.
						if (selected && !flowPane.getChildren().contains(btn))
							setButtonInFlow(g, btn, true);
						else if (!selected && flowPane.getChildren().contains(btn))
							setButtonInFlow(g, btn, false);
					});
		}
	}

	private void setButtonInFlow(ToggleGroup group, ToggleButton button, boolean dirUp)
	{
		// Before the button is moved, the group's selected toggle is cleared, but only when this
		// button is itself selected. This keeps a removed button from staying selected.
		if (button.isSelected() && group.getSelectedToggle() != null)
			group.getSelectedToggle().setSelected(false);
		// An added button goes at the end of the flow pane.
		if (dirUp)
			flowPane.getChildren().add(button);
		else
			flowPane.getChildren().remove(button);
	}
}
