/*
 * Builds the combo-order parameter form: an open/close selector, work-leg and balancing-leg
 * checkboxes, quantity, price-bound and max-unbalanced inputs, and Save and Clear buttons. Values
 * come in from stored per-contract settings through loadSettings or from an existing order through
 * loadFromOrder, and go out through the getters and getUnbalancedAction. The panel keeps a
 * listener list and joins it itself, and the three package-private listener classes walk that
 * list, so checkbox changes and button clicks reach its own onModeChanged, saveParams and
 * clearParams as well as any listener added later. loadSettings must run before saveParams or
 * clearParams, since both read currentStrategy.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.BlockFillStatus;
import com.obvevex.ostp.clientserver.datamodel.types.ComboAction;
import com.obvevex.ostp.clientserver.datamodel.types.StrategyType;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.frontend.ClientRegistry;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class ComboPanel extends JPanel implements ComboListener {
	private static final long serialVersionUID = -6741885002959849449L;

	private final NumericSpinner maxQtySpinner;
	private final NumericSpinner minQtySpinner;
	/**
	 * Package-private so WorkLegChangeListener can read it; ticked means stalker mode throughout
	 * this panel, unticked means sniper mode.
	 */
	final JCheckBox workLegCheckBox;
	/**
	 * Hidden until loadFromOrder finds the work leg ticked; its tick maps to one of two
	 * BlockFillStatus values in getBalancingLegBehavior.
	 */
	private final JCheckBox sendBalancingLegCheckBox = new JCheckBox("Send BL when WL done", false);
	/**
	 * Shown, enabled and ticked only through setControlsLocked; getUnbalancedAction reads it.
	 */
	private final JCheckBox continueUnbalancedCheckBox;
	private final OpenCloseField openCloseSelector = new OpenCloseField(false);
	/**
	 * Not placed by the constructor; updateBoundsControls adds it to column 4 or 2 depending on
	 * the mode.
	 */
	private final NumericSpinner maxUnbalancedSpinner;
	private final JButton saveButton;
	private final JButton clearButton;
	/**
	 * Package-private and read by the three listener classes; the constructor adds this panel as
	 * its first entry.
	 */
	final List<ComboListener> listeners = new ArrayList<>();
	private final JPanel spinnerPanel;
	private final ContractPriceInput worsePriceSpinner;
	private final ContractPriceInput bestPriceSpinner;
	/**
	 * Read once from user settings at construction; a later settings change does not alter the
	 * checkbox visibility set below.
	 */
	private final int maxWl;
	/**
	 * Null until loadSettings; updateBoundsControls, saveParams and clearParams read it.
	 */
	private Contract currentStrategy;

	public ComboPanel(LegInputListener inputListener) {

		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 342, 0 };
		gridBagLayout.rowHeights = new int[] { 96, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		final JPanel mainPanel = new JPanel();

		final GridBagLayout gridBagLayout_1 = new GridBagLayout();
		gridBagLayout_1.columnWidths = new int[] { 342, 0 };
		gridBagLayout_1.rowHeights = new int[] { 36, 60, 0 };
		gridBagLayout_1.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout_1.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		mainPanel.setLayout(gridBagLayout_1);

		GridBagConstraints grid1Constraints = new GridBagConstraints();
		final JPanel workLegPanel = new JPanel();
		grid1Constraints.gridx = 0;
		grid1Constraints.gridy = 0;
		grid1Constraints.gridwidth = 1;
		grid1Constraints.gridheight = 1;
		grid1Constraints.weightx = 0.0D;
		grid1Constraints.weighty = 0.0D;
		grid1Constraints.anchor = GridBagConstraints.NORTHEAST;
		grid1Constraints.fill = GridBagConstraints.BOTH;
		grid1Constraints.insets = new Insets(0, 0, 0, 0);
		grid1Constraints.ipadx = 0;
		grid1Constraints.ipady = 0;
		mainPanel.add(workLegPanel, grid1Constraints);

		final GridBagLayout clientQuantityChoiceLayout_6 = new GridBagLayout();
		clientQuantityChoiceLayout_6.columnWidths = new int[] { 79, 0, 0, 0 };
		clientQuantityChoiceLayout_6.rowHeights = new int[] { 36, 0 };
		clientQuantityChoiceLayout_6.columnWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
		clientQuantityChoiceLayout_6.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		workLegPanel.setLayout(clientQuantityChoiceLayout_6);

		this.workLegCheckBox = new JCheckBox(ComboMode.STALKER_MODE.getDescription());

		this.workLegCheckBox.setName("COMBO_WORK_LEG_CHECKBOX");
		this.workLegCheckBox.setSelected(false);

		// The work-leg option is only shown when MAX_WL is non-zero
		this.maxWl = UserSettings.getInstance().MAX_WL;
		this.workLegCheckBox.setVisible(this.maxWl != 0);
		// Hidden at start; loadFromOrder shows it when the work leg is ticked, and resetValues
		// hides it again.
		this.sendBalancingLegCheckBox.setVisible(false);
		this.sendBalancingLegCheckBox.setToolTipText("Send the balancing leg only when working leg is fully executed (by ratio)");
		workLegPanel.add(this.workLegCheckBox, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		workLegPanel.add(this.sendBalancingLegCheckBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		workLegPanel.add(openCloseSelector, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
		// Attached after the initial setSelected(false), so building the panel sends no mode
		// change to listeners.
		this.workLegCheckBox.addChangeListener(new WorkLegChangeListener(this));

		this.spinnerPanel = new JPanel();

		
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.gridy = 1;
		gbc_panel.gridx = 0;
		gbc_panel.gridwidth = 1;
		gbc_panel.gridheight = 1;
		gbc_panel.weightx = 0.0D;
		gbc_panel.weighty = 0.0D;
		gbc_panel.anchor = GridBagConstraints.NORTHWEST;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.insets = new Insets(0, 0, 0, 0);
		gbc_panel.ipadx = 0;
		gbc_panel.ipady = 0;
		
		mainPanel.add(this.spinnerPanel, gbc_panel);

		this.continueUnbalancedCheckBox = new JCheckBox("Continue to Work Unbalanced");
		this.continueUnbalancedCheckBox.setName("COMBO_WORK_UNBALANCED_CHECKBOX");
		this.continueUnbalancedCheckBox.setSelected(false);
		this.continueUnbalancedCheckBox.setVisible(false);
		// A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so this checkbox
		// ends its row and column.
		mainPanel.add(this.continueUnbalancedCheckBox, new GridBagConstraints(0, 2, 0, 0, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		final GridBagLayout clientQuantityChoiceLayout_2 = new GridBagLayout();
		clientQuantityChoiceLayout_2.columnWidths = new int[] { 80, 80, 80, 80, 0 };
		clientQuantityChoiceLayout_2.rowHeights = new int[] { 60, 0 };
		clientQuantityChoiceLayout_2.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		clientQuantityChoiceLayout_2.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		this.spinnerPanel.setLayout(clientQuantityChoiceLayout_2);

		this.minQtySpinner = new NumericSpinner(inputListener, "Min.Qty");
		this.minQtySpinner.setName("COMBO_MIN_QTY_SPINNER");
		// Assumes NumericSpinner lays itself out with GridBagLayout; anything else throws
		// ClassCastException here.
		final GridBagLayout clientQuantityChoiceLayout_4 = (GridBagLayout) this.minQtySpinner.getLayout();
		clientQuantityChoiceLayout_4.columnWeights = new double[] { 0.0 };
		spinnerPanel.add(this.minQtySpinner, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.maxQtySpinner = new NumericSpinner(inputListener, "Max.Qty");
		this.maxQtySpinner.setName("COMBO_MAX_QTY_SPINNER");
		spinnerPanel.add(this.maxQtySpinner, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.worsePriceSpinner = new ContractPriceInput(inputListener, "Worse Prc");
		this.worsePriceSpinner.setName("COMBO_WORSE_PRICE_SPINNER");
		this.spinnerPanel.add(this.worsePriceSpinner, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.bestPriceSpinner = new ContractPriceInput(inputListener, "Best Prc");
		this.bestPriceSpinner.setName("COMBO_BEST_PRICE_SPINNER");
		spinnerPanel.add(this.bestPriceSpinner, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Only configured here; it is shown once updateBoundsControls places it beside the other
		// inputs.
		this.maxUnbalancedSpinner = new NumericSpinner(inputListener, "MaxUn%", true);
		this.maxUnbalancedSpinner.setName("COMBO_MAX_UNBALANCED_SPINNER");
		this.maxUnbalancedSpinner.getTextField().setToolTipText("<html>Percentage of order that can be<br>unbalanced before it becomes paused");

		this.saveButton = new JButton("Save Param");
		final Border padding = BorderFactory.createEmptyBorder(3, 3, 3, 3);
		this.saveButton.setBorder(BorderFactory.createCompoundBorder(null, padding));
		this.saveButton.addActionListener(new SaveParamsListener(this));

		this.clearButton = new JButton("Clear Param");
		this.clearButton.setBorder(BorderFactory.createCompoundBorder(null, padding));
		this.clearButton.addActionListener(new ClearParamsListener(this));

		final JPanel buttonPanel = new JPanel();
		buttonPanel.add(this.saveButton);
		buttonPanel.add(this.clearButton);
		mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 0, 0, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		this.add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Self-registration makes the Save, Clear and work-leg listeners reach this panel's own
		// handlers.
		this.addListener(this);
	}

	public final void addListener(ComboListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Calls focusAndSelect on each input in turn, then re-applies the bounds layout for the
	 * checkbox's current state.
	 */
	public final void refreshValues() {
		this.minQtySpinner.focusAndSelect();
		this.maxQtySpinner.focusAndSelect();
		this.worsePriceSpinner.focusAndSelect();
		this.maxUnbalancedSpinner.focusAndSelect();
		this.bestPriceSpinner.focusAndSelect();
		updateBoundsControls(this.workLegCheckBox.isSelected());
	}

	public final void loadSettings(final Contract strategy) {
		// Runs before currentStrategy is replaced, so in sniper mode the price inputs are briefly
		// rebound to the previous contract, or null on the first call, before the new one is set
		// below.
		this.refreshValues();

		this.currentStrategy = strategy;

		// Requires strategy to be a ContractStrategy; loadExchangeSymbol casts it.
		loadExchangeSymbol(strategy);

		this.worsePriceSpinner.setContract(strategy);
		this.bestPriceSpinner.setContract(strategy);

		// Stored settings are found through the key from getGlContract, the same key saveParams
		// writes under.
		final ConfigNode info = ComboContracts.findCombo(strategy.getGlContract());
		// setSelected fires WorkLegChangeListener when the tick changes, so the bounds layout
		// follows the stored mode.
		workLegCheckBox.setSelected((boolean) ConfigNode.resolveValue(info, "workALeg", Boolean.class, false));
		minQtySpinner.setValueText(String.valueOf(ConfigNode.resolveValue(info, "minQuantity", Integer.class, 0)));
		maxQtySpinner.setValueText(String.valueOf(ConfigNode.resolveValue(info, "maxQuantity", Integer.class, 0)));
		worsePriceSpinner.setPriceText(String.valueOf(ConfigNode.resolveValue(info, "worsePriceQuantity", Double.class, 0.0d)));
		bestPriceSpinner.setPriceText(String.valueOf(ConfigNode.resolveValue(info, "bestPrice", Double.class, 0.0d)));
		maxUnbalancedSpinner.setValueText(String.valueOf(ConfigNode.resolveValue(info, "max unbalanced Pct", Integer.class, 0)));
	}

	public final void loadFromOrder(OrderInfo info) {

		openCloseSelector.selectById(info.openCloseInd);

		// Stalker only when clientFreeInt2 equals the COMBO_STALKER number; any other value loads
		// as sniper mode.
		final boolean stalkerMode = info.clientFreeInt2 == StrategyType.COMBO_STALKER.getNumericValue();
		// setSelected notifies nobody when the tick is unchanged, so the loop below tells every
		// listener the mode regardless.
		workLegCheckBox.setSelected(stalkerMode);

		// inform widget of mode
		for (ComboListener listener : listeners) {
			listener.onModeChanged(stalkerMode);
		}

		minQtySpinner.setIntValue(info.strategyMinimumQty);

		maxUnbalancedSpinner.setIntValue(info.maxUnbalPct);

		GLContractInfoLeg legInf = ContractUtil.unitForOrder(info).getContractInfo().getGlContractInfoLegs()[0];
		// The first leg's maximum is divided by its ratio to get combo units, e.g. 30 / 3 = 10;
		// integer division drops remainders (31 / 3 = 10), and a ratio of 0 throws
		// ArithmeticException.
		int maxQty = info.getLegInfo()[0].maximumQuantity / legInf.getRatioInt();
		maxQtySpinner.setIntValue(maxQty);

		// update price widgets
		this.worsePriceSpinner.setPrice(info.worseBounds);
		this.bestPriceSpinner.setPrice(info.betterBounds);

		int balancingLegFill = info.balancingLegBehavior;

		// The balancing-leg option only makes sense with a working leg, so it is shown only while
		// stalker mode is ticked.
		sendBalancingLegCheckBox.setVisible(workLegCheckBox.isSelected());

		// Ticked only when balancingLegBehavior equals the BL_IS_FULLY_FILLED number.
		sendBalancingLegCheckBox.setSelected(balancingLegFill == BlockFillStatus.BL_IS_FULLY_FILLED.getNumericValue());
	}

	/**
	 * Leaves the open/close choice and the continue-unbalanced checkbox as they are; unticking the
	 * work leg fires a sniper-mode change if it was ticked.
	 */
	public final void resetValues() {
		this.minQtySpinner.resetValue();
		this.maxQtySpinner.resetValue();
		this.worsePriceSpinner.clearContract();
		this.maxUnbalancedSpinner.resetValue();
		this.bestPriceSpinner.clearContract();
		this.workLegCheckBox.setSelected(false);
		this.sendBalancingLegCheckBox.setVisible(false);
	}

	/**
	 * Sets the accent colour on all five inputs, passing updateAll through; the single-argument
	 * overload sets the background instead.
	 */
	public final void setColor(final Color color, final boolean updateAll) {
		this.minQtySpinner.setAccentColor(color, updateAll);
		this.maxQtySpinner.setAccentColor(color, updateAll);
		this.bestPriceSpinner.setAccentColor(color, updateAll);
		this.worsePriceSpinner.setAccentColor(color, updateAll);
		this.maxUnbalancedSpinner.setAccentColor(color, updateAll);
	}

	public final void setColor(final Color color) {
		this.minQtySpinner.setBackgroundColor(color);
		this.maxQtySpinner.setBackgroundColor(color);
		this.bestPriceSpinner.setBackgroundColor(color);
		this.worsePriceSpinner.setBackgroundColor(color);
		this.maxUnbalancedSpinner.setBackgroundColor(color);
	}

	public final boolean isWorkLegSelected() {
		return this.workLegCheckBox.isSelected();
	}

	public final int getMinQty() {
		return this.minQtySpinner.getIntValue();
	}

	/**
	 * Maps the checkbox to the order's strategy number: ticked gives COMBO_STALKER, unticked
	 * COMBO_SNIPER.
	 */
	public final int getComboMode() {
		return this.workLegCheckBox.isSelected() ? StrategyType.COMBO_STALKER.getNumericValue() : StrategyType.COMBO_SNIPER.getNumericValue();
	}

	public final double getWorsePrice() {
		return this.worsePriceSpinner.getPriceValue();
	}

	public final int getMaxUnbalancedPct() {
		return this.maxUnbalancedSpinner.getIntValue();
	}

	/**
	 * Ticked gives the BL_IS_FULLY_FILLED number, unticked BL_IS_NOT_FULLY_FILLED.
	 */
	public final int getBalancingLegBehavior() {
		return sendBalancingLegCheckBox.isSelected() ? BlockFillStatus.BL_IS_FULLY_FILLED.getNumericValue() : BlockFillStatus.BL_IS_NOT_FULLY_FILLED.getNumericValue();
	}

	public final double getBestPrice() {
		return this.bestPriceSpinner.getPriceValue();
	}

	public final int getMaxQty() {
		return this.maxQtySpinner.getIntValue();
	}

	public final int getOpenCloseInd() {
		return openCloseSelector.getSelectedId();
	}

	@Override
	public final void onModeChanged(boolean stalkerMode) {
		updateBoundsControls(stalkerMode);
	}

	private void updateBoundsControls(boolean stalkerMode) {

		// Sniper mode drops any price bounds by clearing both inputs and rebinding them to
		// currentStrategy.
		if (!stalkerMode) {

			worsePriceSpinner.clearContract();
			bestPriceSpinner.clearContract();

			worsePriceSpinner.setContract(currentStrategy);
			bestPriceSpinner.setContract(currentStrategy);

		}

		// Bounds are shown only in stalker mode and only when COMBO_BOUNDS_CONTROL_ENABLED is set
		// in user settings.
		bestPriceSpinner.setVisible(stalkerMode && UserSettings.getInstance().COMBO_BOUNDS_CONTROL_ENABLED);
		// GridBagLayout skips hidden children, so in sniper mode the max-unbalanced input below
		// takes column 2 left free by the hidden worse-price input; adding a child again moves it
		// rather than duplicating it.
		worsePriceSpinner.setVisible(stalkerMode && UserSettings.getInstance().COMBO_BOUNDS_CONTROL_ENABLED);

		// Re-add the max unbalanced spinner in the column for the current mode
		if (stalkerMode)
			spinnerPanel.add(maxUnbalancedSpinner, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		else
			spinnerPanel.add(maxUnbalancedSpinner, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * Locking disables the mode checkboxes and both buttons; unlocking re-enables them and hides
	 * the continue option.
	 */
	public final void setControlsLocked(final OrderInfo info, final boolean locked) {
		this.workLegCheckBox.setEnabled(!locked);
		this.sendBalancingLegCheckBox.setEnabled(!locked);
		// Locked with a non-null order that is a paused sniper-unbalanced combo or legged gives
		// true; locked with a null order, or unlocked, gives false.
		final boolean showUnbalancedOptions = locked && info != null && (info.isSniperUnbalancedPausedCombo() || info.isLegged());
		this.continueUnbalancedCheckBox.setVisible(showUnbalancedOptions);
		this.continueUnbalancedCheckBox.setEnabled(showUnbalancedOptions);
		this.continueUnbalancedCheckBox.setSelected(showUnbalancedOptions);
		this.saveButton.setEnabled(!locked);
		this.clearButton.setEnabled(!locked);
	}

	public final void loadExchangeSymbol(Contract strategy) {
		// Takes the exchange of the first entry of isAbsoluteLimitSet() on the strategy and loads
		// the open/close choices for its getExchangeLicsym value; an empty array throws.
		this.openCloseSelector.loadClearings(((ContractStrategy) strategy).isAbsoluteLimitSet()[0].getExchange().getExchangeLicsym());
	}

	public final JCheckBox getSendBalancingLegCheckBox() {
		return this.sendBalancingLegCheckBox;
	}

	public final int getUnbalancedAction(boolean locked) {
		// Unlocked gives 0; locked gives CONTINUE_THE_COMBO when the continue box is ticked,
		// otherwise PAUSE_THE_COMBO.
		return locked ? (continueUnbalancedCheckBox.isSelected() ? (ComboAction.CONTINUE_THE_COMBO.getNumericValue()) : (ComboAction.PAUSE_THE_COMBO.getNumericValue())) : 0;
	}

	@Override
	public final void saveParams() {
		// Writes under the getGlContract key, the same key loadSettings reads, so a save followed
		// by loadSettings restores these values.
		final ConfigNode fields = ComboContracts.findComboOrDefault(currentStrategy.getGlContract(), true);
		fields.setValue("workALeg", workLegCheckBox.isSelected(), Boolean.class);
		fields.setValue("Send_BL_when_WL_done", this.sendBalancingLegCheckBox.isSelected(), Boolean.class);
		// The quantity, price and percentage entries are stored as the inputs' raw text, not as
		// parsed numbers.
		fields.setValue("minQuantity", minQtySpinner.getText(), String.class);
		fields.setValue("maxQuantity", maxQtySpinner.getText(), String.class);
		fields.setValue("bestPrice", bestPriceSpinner.getText(), String.class);
		fields.setValue("worsePriceQuantity", worsePriceSpinner.getText(), String.class);
		fields.setValue("max unbalanced Pct", maxUnbalancedSpinner.getText(), String.class);
	}

	@Override
	public final void clearParams() {
		// The node path trader, Settings, Combo is taken from the current session's info.
		final ConfigNode combo = ClientRegistry.getSessionInfo().getNode("trader").getChild("Settings").getChild("Combo");
		// Clears the node keyed by getLegFlag, whereas save and load use the key from getGlContract.
		combo.getChild(currentStrategy.getLegFlag()).clear();
		// Clears the on-screen inputs as well, so the form matches the emptied settings.
		this.resetValues();
	}
}
