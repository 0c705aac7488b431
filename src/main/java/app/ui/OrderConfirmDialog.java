/*
 * Builds and shows a modal confirmation dialog for an order action and reports whether the user
 * confirmed it. The public showConfirm turns the order's contract, side, lots, prices, trigger and
 * work settings into a text summary, colours a label by action and side, and passes both to a
 * private overload. That overload checks trader limits, price validity and the child price against
 * its parent, and returns without a prompt when settings allow. Otherwise it builds the dialog,
 * whose constructor blocks in setVisible until dispose. Warning panels can disable the confirm
 * button, and actionPerformed re-enables it through their checkboxes and records the outcome in
 * confirmed, which is read after the dialog closes. confirmCancelAll is a separate yes/no prompt
 * for bulk cancels.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.BlockFillStatus;
import com.obvevex.ostp.clientserver.datamodel.types.OpenTsStrategy;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.PegType;
import com.obvevex.ostp.clientserver.datamodel.types.StrategyType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.datamodel.util.ExecutionModeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.HandlingCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.PriceModeDomain;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.SettingsProvider;
import com.obvevex.ostp.frontend.strategyviewer.core.ColumnType;
import com.obvevex.ostp.frontend.strategyviewer.core.LegUpdate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom order confirmation dialog - displays a summary of the order to be
 * confirmed, and warning messages if there are any problems.
 */
public final class OrderConfirmDialog extends JDialog implements ActionListener, KeyListener {

	private static final long serialVersionUID = 3824294674495361747L;

	/** The log. */
	protected static final Logger log = LoggerFactory.getLogger(OrderConfirmDialog.class);

	/**
	 * Enabled only while both traderLimitAllowed and childOrderAllowed hold; the warning panels
	 * built in the constructor may start it disabled.
	 */
	final JButton confirmButton;

	final JButton cancelButton;

	/**
	 * Sits in row 0 of messagePanel across three columns and copies its colours and border from
	 * the coloured order label, at 20 points.
	 */
	private final JLabel titleLabel;

	/**
	 * Read-only, word-wrapped text holding the order summary built by the public showConfirm; it
	 * takes the label's background with white text.
	 */
	private final JTextArea messageArea;

	private final JPanel contentPanel;

	private final JPanel messagePanel;

	private final JPanel buttonPanel;

	/**
	 * Shows the strategy legs; it stays in the layout only when the order's contract is a
	 * ContractStrategy.
	 */
	final StrategyLegModel strategyPanel;

	/**
	 * Set when the confirm button is pressed (with a valid reject reason) or a
	 * key is released on it.
	 */
	private boolean confirmed;

	// Trader limits warning related vars:
	private boolean traderLimitAllowed = true;

	/**
	 * Cleared when the child-order panel is shown and restored only by a
	 * CHILD_ORDER_LIMIT_ACTION_COMMAND action from a selected button.
	 */
	private boolean childOrderAllowed = true;

	// State for the frontend
	final SettingsProvider frontendState;

	/**
	 * Chooses the button texts, whether the reject-reason panel is added, and whether the limit
	 * and price warnings are checked at all (CANCEL skips them).
	 */
	final OrderAction action;

	// Reject reason:
	private final RejectReasonPanel rejectReasonPanel;

	/**
	 * The same OrderInfo the caller passed; confirming writes the reject code and description into
	 * it, so the caller sees them after showConfirm returns.
	 */
	private final OrderInfo order;

	/**
	 * Constructs a new OrderConfirmDialog
	 */
	private OrderConfirmDialog(final Component parent, final OrderInfo order, final JLabel orderDescLabel,
			final OrderAction action, final TraderLimitResult traderLimitResult, final SettingsProvider frontendState) {

		// The dialog is owned by the frame that contains parent, so it stays tied to that window.
		super(JOptionPane.getFrameForComponent(parent), MessagesDatabase.MSG_1000082.format(action.getDescription()));

		this.order = order;

		// Built for every action, but added to the window only for REJECT with a reject setting
		// on; actionPerformed still asks it whether its text is valid on every confirm.
		this.rejectReasonPanel = new RejectReasonPanel(order);
		this.confirmButton = new JButton(MessagesDatabase.MSG_1000084.format(action.getDescription()));
		this.cancelButton = new JButton(MessagesDatabase.MSG_1000085.format(action.getDescription()));
		this.action = action;
		this.frontendState = frontendState;

		final GridBagLayout dialogLayout = new GridBagLayout();
		// The content pane has one column and one row weight, so contentPanel at row 0 takes extra
		// space; the reject panel (row 1) and buttons (row 2) keep their preferred size.
		dialogLayout.columnWeights = new double[] { 1.0 };
		dialogLayout.columnWidths = new int[] { 0 };
		dialogLayout.rowWeights = new double[] { 1.0 };
		dialogLayout.rowHeights = new int[] { 136 };
		getContentPane().setLayout(dialogLayout);
		this.contentPanel = new JPanel();
		GridBagConstraints gbc_contentPanel;
		(gbc_contentPanel = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
		gbc_contentPanel.fill = GridBagConstraints.BOTH;
		gbc_contentPanel.gridx = 0;
		gbc_contentPanel.gridy = 0;
		getContentPane().add(this.contentPanel, gbc_contentPanel);
		GridBagLayout contentPanelLayout;
		(contentPanelLayout = new GridBagLayout()).columnWidths = new int[] { 340, 0 };
		contentPanelLayout.rowHeights = new int[] { 0, 0, 0 };
		// 4.9E-324 is the smallest positive double, so the trailing slot beyond the real column
		// and rows gets almost no share of extra space.
		contentPanelLayout.columnWeights = new double[] { 1.0, 4.9E-324 };
		contentPanelLayout.rowWeights = new double[] { 1.0, 4.9E-324, 1.0 };
		this.contentPanel.setLayout(contentPanelLayout);

		// Holds the title, the summary text, and any trader-limit, price and child-order warning
		// panels, all in column 1 apart from the title.
		this.messagePanel = new JPanel();
		this.messagePanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		GridBagConstraints gbc_messagePanel;
		(gbc_messagePanel = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
		gbc_messagePanel.fill = GridBagConstraints.BOTH;
		gbc_messagePanel.gridx = 0;
		gbc_messagePanel.gridy = 1;
		this.contentPanel.add(this.messagePanel, gbc_messagePanel);
		GridBagLayout messagePanelLayout;
		(messagePanelLayout = new GridBagLayout()).columnWidths = new int[] { 40, 270, 40, 0 };
		messagePanelLayout.rowHeights = new int[] { 28, 70, 0, 0 };
		messagePanelLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 4.9E-324 };
		messagePanelLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 4.9E-324 };
		this.messagePanel.setLayout(messagePanelLayout);
		this.titleLabel = new JLabel(MessagesDatabase.MSG_1000083.getText() + " " + action.getDescription());
		this.titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints titleconstraints;
		(titleconstraints = new GridBagConstraints()).gridwidth = 3;
		titleconstraints.fill = GridBagConstraints.HORIZONTAL;
		titleconstraints.insets = new Insets(0, 0, 5, 0);
		titleconstraints.gridx = 0;
		titleconstraints.gridy = 0;
		this.messagePanel.add(this.titleLabel, titleconstraints);

		this.messageArea = new JTextArea();
		this.messageArea.setEditable(false);
		final JLabel orderDescriptionLabel = orderDescLabel;
		// The label's text is the final summary, since the caller sets it before this constructor
		// runs.
		final StringBuffer sb = new StringBuffer(orderDescriptionLabel.getText());
		SimpleAttributeSet s;
		StyleConstants.setAlignment(s = new SimpleAttributeSet(), StyleConstants.ALIGN_CENTER);
		if (this.messageArea.getText().length() > 0) {
			this.messageArea.setText("");
		}
		this.messageArea.setText(sb.toString());
		this.titleLabel.setBorder(orderDescriptionLabel.getBorder());
		this.titleLabel.setBackground(orderDescriptionLabel.getBackground());
		this.titleLabel.setForeground(orderDescriptionLabel.getForeground());
		this.titleLabel.setOpaque(orderDescriptionLabel.isOpaque());
		this.titleLabel.setVerticalAlignment(SwingConstants.TOP);
		this.titleLabel.setFont(orderDescriptionLabel.getFont().deriveFont(20f));
		this.messageArea.setFont(orderDescriptionLabel.getFont().deriveFont(12f));
		this.messageArea.setBackground(orderDescriptionLabel.getBackground());
		this.messageArea.setForeground(Color.white);
		this.messageArea.setLineWrap(true);
		this.messageArea.setWrapStyleWord(true);
		// Registered before the dialog is shown so that the listener sees the window opening.
		this.addWindowListener(new FocusOnOpenListener(this));
		final JScrollPane messageScrollPane = new JScrollPane(this.messageArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		messageScrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
		GridBagConstraints gbc_leaveScrollPane;
		(gbc_leaveScrollPane = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		gbc_leaveScrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_leaveScrollPane.gridx = 1;
		gbc_leaveScrollPane.gridy = 1;
		// The text area itself goes into the cell at column 1, row 1, under the title.
		this.messagePanel.add(this.messageArea, gbc_leaveScrollPane);

		// The table model and LegTable both get this dialog and the order, so the legs shown match
		// the order being confirmed.
		final ConfirmLegTableModel strategyTableModel = new ConfirmLegTableModel(this, order);
		this.strategyPanel = new LegTable(this, strategyTableModel, order);

		final GridBagConstraints constraints;
		(constraints = new GridBagConstraints()).fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 2;

		final JPanel strategyComp = new JPanel();
		strategyComp.setLayout(new BorderLayout(0, 0));
		// Placed at NORTH so the table keeps its preferred height instead of stretching with the
		// panel.
		strategyComp.add(this.strategyPanel, BorderLayout.NORTH);
		this.contentPanel.add(strategyComp, constraints);

		// ---- buttonPanel ----
		this.buttonPanel = new JPanel();
		if (OrderAction.REJECT == action) {
			GridBagConstraints gbc_rjPanel;
			(gbc_rjPanel = new GridBagConstraints()).fill = GridBagConstraints.VERTICAL;
			gbc_rjPanel.anchor = GridBagConstraints.WEST;
			gbc_rjPanel.insets = new Insets(0, 5, 0, 0);
			gbc_rjPanel.gridx = 0;
			gbc_rjPanel.gridy = 1;
			// Either setting on is enough to show the panel; with both off a REJECT shows only the
			// summary and buttons.
			if (UserSettings.getInstance().FIX_REJECT_FREETEXT_ENABLED || UserSettings.getInstance().FIX_REJECT_REASON_ENABLED) {
				this.getContentPane().add(this.rejectReasonPanel, gbc_rjPanel);
			}
		}
		GridBagConstraints gbc_buttonPanel;
		(gbc_buttonPanel = new GridBagConstraints()).fill = GridBagConstraints.VERTICAL;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 2;
		getContentPane().add(this.buttonPanel, gbc_buttonPanel);
		// Two columns with any number of rows, so confirm and cancel sit side by side in the order
		// added.
		this.buttonPanel.setLayout(new GridLayout(0, 2, 0, 0));
		this.buttonPanel.add(this.confirmButton);
		this.buttonPanel.add(this.cancelButton);
		// Both buttons report to this dialog; actionPerformed tells them apart by event source.
		this.confirmButton.addActionListener(this);
		this.cancelButton.addActionListener(this);

		// ---- end buttonPanel ----
		// ---- hide Legs Panel
		final Contract contract = ContractUtil.unitForOrder(order);
		final boolean strategy = contract instanceof ContractStrategy;
		// The legs are filled only for strategy contracts, each given the order's lot count as
		// quantity.
		if (contract != null && strategy) {
			this.strategyPanel.setUnderlying(((ContractStrategy) contract));
			this.strategyPanel.updateLegs(new LegUpdate(ColumnType.QUANTITY, Integer.valueOf(order.orderLots)));
		}
		// ---- end hide LegsPanel
		this.strategyPanel.setVisible(true);
		// Non-strategy orders drop the whole leg wrapper, so pack() below does not reserve space
		// for an empty table.
		if (!(contract instanceof ContractStrategy)) {
			this.contentPanel.remove(strategyComp);
		}
		// A cancel shows no trader-limit, child-order or price warnings, and the confirm button
		// stays enabled.
		if (OrderAction.CANCEL != action) {
			final TraderLimitResult limitResult = traderLimitResult;
			if (limitResult.getStatus() != TraderLimitStatus.TRADER_LIMIT_OK) {
				final TraderLimitPanel traderLimitPanel = new TraderLimitPanel(limitResult, this);
				final GridBagConstraints gridBagConstraints = createConstraints(1, 2);

				this.messagePanel.add(traderLimitPanel, gridBagConstraints);
				// For TRADER_LIMIT_WARNING or TRADER_VOLUME_WARNING confirming is allowed unless
				// the warning-checkbox setting is on, in which case the user must tick the panel's
				// box first; any other non-OK status starts it disabled.
				this.traderLimitAllowed = limitResult
						.getStatus() == TraderLimitStatus.TRADER_LIMIT_WARNING
								|| limitResult
										.getStatus() == TraderLimitStatus.TRADER_VOLUME_WARNING
						? !UserSettings.getInstance().TRADER_LIMITS_WARNING_CHECKBOX_ENABLED
						: false;

				// Set before the child-order check so that a child warning below can still disable
				// the button when limits allowed it.
				this.confirmButton.setEnabled(this.traderLimitAllowed);
			}
			final OrderInfo order2 = order;
			// For a child order the parent is looked up in the context's table model, and the
			// panel is shown and confirming blocked whenever isPriceAcceptable returns true.
			if (order2.isChild()) {
				final OrderNode parent_order = OrderActions.findOrder(ContextHolder.getContext().getTableModel(), order2.parentOrderId);
				if (ChildOrderLimitPanel.isPriceAcceptable(order2, parent_order)) {
					final ChildOrderLimitPanel childOrderLimitPanel = new ChildOrderLimitPanel(order2, parent_order, this);
					final GridBagConstraints gridBagConstraints = createConstraints(1, 6);
					this.messagePanel.add(childOrderLimitPanel, gridBagConstraints);
					this.childOrderAllowed = false;
					this.confirmButton.setEnabled(false);
				}
			}
			final OrderInfo order3 = order;
			// The price warning is shown only; unlike the other two panels it never disables the
			// confirm button.
			if (!PriceWarningPanel.isPriceValid(order3)) {
				final PriceWarningPanel priceWarningPanel = new PriceWarningPanel(order3);
				final GridBagConstraints gridBagConstraints = createConstraints(1, 4);
				this.messagePanel.add(priceWarningPanel, gridBagConstraints);
			}
		}
		// Modality must be set before setVisible, because setVisible on a modal dialog blocks here
		// until dispose, and only then can the caller read confirmed.
		setAlwaysOnTop(true);
		pack();
		setLocationRelativeTo(parent);
		setModal(true);
		setVisible(true);
	}

	/**
	 * Returns constraints for cell (c, r) that fill both ways with a 5-pixel bottom gap; the
	 * warning panels use column 1 and rows 2, 4 or 6, so each keeps its own row.
	 */
	private static GridBagConstraints createConstraints(final int c, final int r) {
		GridBagConstraints gbc;
		(gbc = new GridBagConstraints()).insets = new Insets(0, 0, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = c;
		gbc.gridy = r;
		return gbc;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Any source except the two checkbox commands closes the dialog; the cancel button closes
		// with confirmed left false.
		boolean close = true;
		if (e.getSource() == this.confirmButton) {
			// An invalid reason text keeps the dialog open and confirmed false, so the user can
			// correct it or cancel.
			if (this.rejectReasonPanel.isTextValid()) {
				this.confirmed = true;
				// The reason code and text are copied into the order only on a confirm that passes
				// validation.
				this.order.rejectCode = this.rejectReasonPanel.getReason();
				this.order.fixRejectDescripion = this.rejectReasonPanel.getText();

			} else {
				close = false;
			}
		} else if (e.getActionCommand().equals("TRADER_LIMIT")) {
			final AbstractButton source = (AbstractButton) e.getSource();
			// The checkbox state replaces the flag, so unticking disables confirm again; the
			// method returns early so the dialog stays open.
			this.traderLimitAllowed = source.getModel().isSelected();

			this.confirmButton.setEnabled(this.traderLimitAllowed && this.childOrderAllowed);
			return;
		} else if (e.getActionCommand().equals("CHILD_ORDER_LIMIT_ACTION_COMMAND")) {
			final AbstractButton source = (AbstractButton) e.getSource();
			// Works as the trader-limit case: the button is enabled only when both flags are true.
			this.childOrderAllowed = source.getModel().isSelected();

			this.confirmButton.setEnabled(this.traderLimitAllowed && this.childOrderAllowed);
			return;
		}
		if (close) {
			dispose();
		}
	}

	/**
	 * Keeps the prompt even when trader limits are fine, because skipIfLimitsOk is passed as
	 * false.
	 */
	public static boolean showConfirm(final Component frame, final OrderInfo order, final OrderInfo linkedOrder, final OrderAction action) {
		return showConfirm(frame, order, linkedOrder, action, false);
	}

	/**
	 * Passes no linked order, so this overload cannot be used for SEND_EXPIT or SEND_CROSS, which
	 * read the linked order's institution and account.
	 */
	public static boolean showConfirm(final Component frame, final OrderInfo order, final OrderAction action) {
		return showConfirm(frame, order, (OrderInfo) null, action, false);
	}

	/**
	 * Shows a confirmation dialog describing the order and returns whether the
	 * user confirmed it. If skipIfLimitsOk is set and the trader limits are
	 * fine, no dialog is shown.
	 */
	public static boolean showConfirm(final Component parent, final OrderInfo order, final OrderInfo linkedOrder, final OrderAction action,
			final boolean skipIfLimitsOk) {
		final OrderAction action_ = action;
		final OrderInfo order_ = order;

		// Background is teal for SEND_EXPIT, red for a sell, and blue for any other side; the
		// dialog later copies these colours and font into its title and text.
		final JLabel orderDescLabel;
		(orderDescLabel = new JLabel("<html>" + MessagesDatabase.MSG_1000184.getText()
				+ "<br>" + MessagesDatabase.MSG_1000185.getText() + "</html>"))
						.setBackground(action_ == OrderAction.SEND_EXPIT ? new Color(0, 153, 153)
								: (order_.getOrderBuySell() == BuySell.BS_SELL) ? Color.red : Color.blue);
		orderDescLabel.setForeground(Color.WHITE);
		orderDescLabel.setBorder(new EmptyBorder(0, 10, 2, 10));
		orderDescLabel.setFont(Fonts.dialogBold5);
		orderDescLabel.setOpaque(true);

		final SettingsProvider settings = ContextHolder.getContext().getSettingsProvider();

		BuySell buySell;
		String limitPrice, triggerPrice, accountInfo, destinationInfo, modalityInfo;
		final Contract contract;
		final boolean isLocal;
		final String ord;
		int ordLots;

		contract = ContractUtil.unitForOrder(order);
		buySell = order.getOrderBuySell();
		ord = order.globalSLEOrderId;
		ordLots = order.orderLots;
		// Both prices are formatted by the contract's converter; a blank result leaves out the
		// "limit:" or "trigger:" part further down.
		limitPrice = Config.getPriceConverter().formatDouble(contract, order.getLimitPriceDouble());
		triggerPrice = Config.getPriceConverter().formatDouble(contract, order.getTriggerPriceDouble());
		accountInfo = order.account;
		// Empty when the order has no destination; otherwise " - " followed by the routing alias.
		destinationInfo = Values.isNotBlank(order.orderDestination)
				? " - " + ContextHolder.getContext().getRoutingService().resolveAlias(order.orderDestination)
				: "";
		isLocal = order.isLocal();
		// A null modality puts a visible error marker into the summary instead of a code.
		modalityInfo = order.modality != null ? " " + order.modality.getCode() : "!!! NO MODALITY - ERROR !!!";
		final boolean isRFCReactor = order.isRFCReactor();
		final boolean isNotificationCancel = order.isNotification() && action == OrderAction.CANCEL;
		// RFC reactor orders and cancels of notification orders show no modality text, even if a
		// modality is set.
		if (isRFCReactor || isNotificationCancel) {
			modalityInfo = "";
		}
		final StringBuilder orderDescription = new StringBuilder();
		String crossType;
		// Cross type is chosen in order: algo, then the two intention types, then the
		// handling-code strategy (VWAP, OCOStop), then MarketLimit, then RFC reactor; an order
		// matching none gets an empty label.
		if (AlgoOrderCheck.isAtdlOrder(order)) {
			crossType = app.ui.OrderType.ALGO.getKey();
		} else if (order.orderTypeByOrig == OrderType.InitiatorIntention.getValue().intValue()
				|| order.orderTypeByOrig == OrderType.ReactorIntention.getValue().intValue()) {
			crossType = app.ui.OrderType.PROFESSIONAL.getKey();
		} else {
			final HandlingCodeDomain hcDomain = HandlingCodeDomain.getInstance();
			final OpenTsStrategy strategy = (OpenTsStrategy) hcDomain.lookupEnum(order.clientFreeField2);

			if (strategy == OpenTsStrategy.VWAP) {
				crossType = app.ui.OrderType.VWAP.getKey();
			} else if (strategy == OpenTsStrategy.OCOStop) {
				crossType = app.ui.OrderType.OCO.getKey();
			} else if (order.orderTypeByOrig == OrderType.MarketLimit.getValue().intValue()) {
				crossType = app.ui.OrderType.MLM.getKey();
			} else if (isRFCReactor) {
				crossType = CrossType.RFX_REACTOR.getShortDescription();
			} else {
				crossType = "";
			}
		}
		// For example a VWAP order yields its VWAP key, a space, the trigger and work text, then
		// the modality code.
		orderDescription.append(Values.isNotBlank(crossType) ? crossType + " " : "")
				.append(AppUtils.describeTriggersAndWorks(order))
				.append(modalityInfo);

		String orderMessage;
		final StringBuilder msg = new StringBuilder("");
		// These four actions prefix the displayed order id in brackets; REJECT below uses the
		// global order id instead.
		if (action == OrderAction.CANCEL
				|| action == OrderAction.RELEASE
				|| action == OrderAction.AMEND
				|| action == OrderAction.REPEAT) {
			msg.append(" [");
			msg.append(OrderDisplay.displayOrderId(order));
			msg.append("] ");
		}

		if (action == OrderAction.REJECT) {
			msg.append(" [");
			msg.append(ord);
			msg.append("] ");
		}

		// Pack legs produce two lines: side, leg, label and strategy code, then lots, price, the
		// WL and BL flags, account and destination.
		if (contract.isPackLeg()) {
			msg.append(buySell.getCapitalisedName());
			msg.append(" ");

			msg.append(contract.getLegName());
			msg.append(" ");

			msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
			msg.append(" ");
			msg.append("[");
			msg.append(contract.getStrategyType().getCode());
			msg.append("] ");

			msg.append("\n");
			msg.append(ordLots);
			msg.append(" @ ");
			msg.append(limitPrice);
			msg.append(" ");
			// WL is ON when clientFreeInt2 equals the COMBO_STALKER strategy value.
			final boolean bl = order.clientFreeInt2 == StrategyType.COMBO_STALKER.getValue().intValue();
			if (bl) {
				msg.append("WL ON - ");
			} else {
				msg.append("WL OFF - ");
			}
			msg.append(" ");
			// BL is ON when balancingLegBehavior equals the BL_IS_FULLY_FILLED value.
			final boolean bl2 = order.balancingLegBehavior == BlockFillStatus.BL_IS_FULLY_FILLED.getValue().intValue();
			if (bl2) {
				msg.append("BL ON - ");
			} else {
				msg.append("BL OFF - ");
			}
			msg.append(accountInfo);
			msg.append(destinationInfo);

			orderMessage = msg.toString();

		} else {

			// An EXPIT shows this order's side then the opposite side at the same lots and price. The
			// first side uses this order's institution and account, and the second the linked order's.
			if (action == OrderAction.SEND_EXPIT) {
				msg.append(contract.getLegName()).append(" ");

				// At most one of these flags is true, since each compares orderTypeByOrig with a
				// different type; if none matches, no cross label is added.
				final boolean againstActual = order.orderTypeByOrig == OrderType.AgainstActual.getValue().intValue();
				final boolean efs = order.orderTypeByOrig == OrderType.EFS.getValue().intValue();
				final boolean basis = order.orderTypeByOrig == OrderType.Basis.getValue().intValue();
				final boolean block = order.orderTypeByOrig == OrderType.Block.getValue().intValue();
				final boolean defaultType = order.orderTypeByOrig == OrderType.Default.getValue().intValue();
				final boolean iocCross = order.orderTypeByOrig == OrderType.IocCross.getValue().intValue();
				final boolean guaranteedCross = order.orderTypeByOrig == OrderType.GuaranteedCross.getValue().intValue();
				final boolean rfc = order.orderTypeByOrig == OrderType.RFC.getValue().intValue();

				if (againstActual) {
					msg.append(CrossType.AGAINST_ACTUAL.getShortDescription());
				} else if (efs) {
					msg.append(CrossType.EXCHANGE_FOR_SWAP.getShortDescription());
				} else if (basis) {
					msg.append(CrossType.BASIS.getShortDescription());
				} else if (block) {
					msg.append(CrossType.BLOCK.getShortDescription());
				} else if (defaultType) {
					msg.append(CrossType.GUARANTEED_CROSS.getShortDescription());
				} else if (iocCross) {
					msg.append(CrossType.IOC_CROSS.getShortDescription());
				} else if (guaranteedCross) {
					msg.append(CrossType.EXCHANGE_CROSS.getShortDescription());
				} else if (rfc) {
					msg.append(CrossType.RFX_INITIATOR.getShortDescription());
				}

				msg.append(" ").append(MessagesDatabase.MSG_1000218.getText()).append(" ");

				msg.append(" ").append(buySell.getCapitalisedName()).append(" ");
				msg.append(" ");
				msg.append(ordLots);
				msg.append(" ");
				msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
				msg.append(" ");
				msg.append(contract.getAltLabel());
				msg.append(" @ ");
				msg.append(limitPrice);

				// Requires linkedOrder to be non-null, since its institution and account fill the
				// second side.
				msg.append(buildInstitutionAccount(order.institution, order.account));

				// The second side is the opposite of this order's: a buy shows the sell name, and
				// any other side shows the buy name.
				msg.append(" ").append(buySell == BuySell.BS_BUY ? BuySell.BS_SELL.getCapitalisedName() : BuySell.BS_BUY.getCapitalisedName())
						.append(" ");
				msg.append(" ");
				msg.append(ordLots);
				msg.append(" ");
				msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
				msg.append(" ");
				msg.append(contract.getAltLabel());
				msg.append(" @ ");
				msg.append(limitPrice);

				msg.append(buildInstitutionAccount(linkedOrder.institution, linkedOrder.account));

				orderMessage = msg.toString();

			} else if (action == OrderAction.SEND_CROSS) {
				// Same two-sided layout as SEND_EXPIT, but labelled as a plain cross with its own
				// message text.
				msg.append(contract.getLegName()).append(" ");
				msg.append(app.ui.OrderType.CROSS.getKey());
				msg.append(" ").append(MessagesDatabase.MSG_1000221.getText()).append(" ");

				msg.append(" ").append(buySell.getCapitalisedName()).append(" ");
				msg.append(" ");
				msg.append(ordLots);
				msg.append(" ");
				msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
				msg.append(" ");
				msg.append(contract.getAltLabel());
				msg.append(" @ ");
				msg.append(limitPrice);

				msg.append(buildInstitutionAccount(order.institution, order.account));

				msg.append(" ").append(buySell == BuySell.BS_BUY ? BuySell.BS_SELL.getCapitalisedName() : BuySell.BS_BUY.getCapitalisedName())
						.append(" ");
				msg.append(" ");
				msg.append(ordLots);
				msg.append(" ");
				msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
				msg.append(" ");
				msg.append(contract.getAltLabel());
				msg.append(" @ ");
				msg.append(limitPrice);

				msg.append(buildInstitutionAccount(linkedOrder.institution, linkedOrder.account));

				orderMessage = msg.toString();

			} else {
				// A carry is a strategy contract whose strategy type equals TT_CARRY; it gets the
				// slash-split label below, and every other order gets the plain layout.
				final boolean carry = contract instanceof ContractStrategy && contract.getStrategyType().equals(TradeType.TT_CARRY);
				if (!carry) {
					// Strategies put the side first and append the strategy code in brackets;
					// outrights put the side after the label and add the combo description when
					// selected.
					if (contract instanceof ContractStrategy) {
						msg.append(buySell.getCapitalisedName());
						msg.append(" ");
						// Local orders wrap the leg name in a formatted message; other orders show
						// it as it is.
						msg.append(isLocal
								? MessagesDatabase.MSG_1000226.format(contract.getLegName())
								: contract.getLegName());
						msg.append(" ");
						msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
						msg.append(" [");
						msg.append(contract.getStrategyType().getCode());
						msg.append("] ");
					} else {
						msg.append(isLocal
								? MessagesDatabase.MSG_1000227.format(contract.getLegName())
								: contract.getLegName());
						msg.append(" ");
						msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
						msg.append(" ");
						msg.append(buySell.getCapitalisedName());
						msg.append(" ");
						msg.append(contract.getAltLabel());
						if (contract instanceof ComboInstrument && contract.isSelected()) {
							msg.append(" ").append("[").append(contract.getDescription()).append("] ");
						}
					}
					msg.append("\n");
					// For example 5 lots with limit "100.25" and no trigger give "5 @ limit:
					// 100.25" followed by the order description.
					msg.append(ordLots);
					msg.append(" @");

					if (Values.isNotBlank(limitPrice)) {
						msg.append(" limit: ").append(limitPrice);
					}
					if (Values.isNotBlank(triggerPrice)) {
						msg.append(" trigger: ").append(triggerPrice);
					}
					if (contract instanceof ComboInstrument && contract.isSelected()) {
						msg.append(" ").append(MessagesDatabase.MSG_1000228.getText()).append(" ");
						msg.append(contract.getDetailLabel());
					}
					msg.append(" ");
					msg.append(orderDescription);
				} else {
					msg.append(isLocal
							? MessagesDatabase.MSG_1000229.format(contract.getLegName())
							: contract.getLegName());
					msg.append(" ");
					msg.append(settings.useCodeLabels() ? contract.getCodeLabel() : contract.getNameLabel());
					msg.append(" ");
					msg.append(buySell.getCapitalisedName());
					msg.append(" ");
					// For an alt label such as "A/B" on a buy order, the opposite side's name and
					// a space go after the slash, giving "A/<opposite> B"; labels without a slash
					// stay unchanged.
					final StringBuilder creationLabel = new StringBuilder(contract.getAltLabel());
					final int slashPos = creationLabel.indexOf("/");
					if (slashPos >= 0) {
						// insert the opposite side's name after the slash
						final String oppSideString = buySell.getOpposite().getCapitalisedName() + " ";
						creationLabel.insert(slashPos + 1, oppSideString);
					}
					msg.append(creationLabel);
					msg.append("\n");
					msg.append(buySell.getDisplayAlt());
					msg.append(" ");
					msg.append(ordLots);
					msg.append(" @");

					if (Values.isNotBlank(limitPrice)) {
						msg.append(" limit: ").append(limitPrice);
					}
					if (Values.isNotBlank(triggerPrice)) {
						msg.append(" trigger: ").append(triggerPrice);
					}
					if (contract instanceof ComboInstrument && contract.isSelected()) {
						msg.append(" ").append(MessagesDatabase.MSG_1000230.getText()).append(" ");
						msg.append(contract.getDetailLabel());
					}
					msg.append(" ");
					msg.append(orderDescription);
				}

				// These flags read the trigger and work lists once, and the extra text blocks
				// below are added in a fixed order: OCO, peg, linked peg, trigger, then the
				// minimum quantities.
				final TriggerType triggerType = OrderDescriber.parseTriggerType(order.triggerList);
				ThirdModelTypeRegistry.getInstance();
				final boolean peg = ThirdModelTypeRegistry.containsFlag(order.workList, PegType.PEG);
				ThirdModelTypeRegistry.getInstance();
				final boolean linkedPeg = ThirdModelTypeRegistry.containsFlag(order.workList, PegType.LINKED_PEG);
				final boolean oco = HandlingCodeDomain.getInstance()
						.lookupEnum(order.clientFreeField2) == OpenTsStrategy.OCOStop;
				SecondModelTypeRegistry.getInstance();
				final boolean stop = SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.STOP);
				SecondModelTypeRegistry.getInstance();
				final boolean mit = SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.MIT);
				SecondModelTypeRegistry.getInstance();
				final boolean ghost = SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.GHOST);
				SecondModelTypeRegistry.getInstance();
				final boolean trailing = SecondModelTypeRegistry.containsFlag(order.triggerList, TriggerType.TRAILING);
				ThirdModelTypeRegistry.getInstance();
				final boolean percentVolume = ThirdModelTypeRegistry.containsFlag(order.workList, PegType.PERCENT_VOLUME);

				if (oco) {
					msg.append(" ").append(MessagesDatabase.MSG_1000231.getText()).append(" ");
					// The reference price is an int code shown by its PriceModeDomain name, framed
					// by two message texts.
					msg.append(PriceModeDomain.getInstance().lookupName(Integer.valueOf(order.getWorkReferencePrice())));
					msg.append(" ").append(MessagesDatabase.MSG_1000232.getText()).append(" ");
				}

				if (peg) {
					msg.append("  ");
					msg.append(String.valueOf(order.workPriceGap));
					msg.append(" ");

					// The gap type is looked up by name, and its number is shown when no name is
					// found.
					msg.append(ExecutionModeDomain.getInstance()
							.lookupName(Integer.valueOf(order.getWorkPriceGapType()), String.valueOf(order.getWorkPriceGapType())));

					msg.append(" ").append(MessagesDatabase.MSG_1000231.getText()).append(" ");
					msg.append(PriceModeDomain.getInstance().lookupName(Integer.valueOf(order.getWorkReferencePrice())));
					msg.append(" ").append(MessagesDatabase.MSG_1000232.getText()).append(" ");
				}
				if (linkedPeg) {
					msg.append(" ").append(MessagesDatabase.MSG_1000233.getText()).append(" ");
					msg.append(PriceModeDomain.getInstance().lookupName(Integer.valueOf(order.getWorkReferencePrice())));
					msg.append(" ");

					String ref;
					// A missing or blank mnemonic is shown as " ??? " so the gap stays visible in
					// the summary.
					if (Values.isNotBlank(ref = OrderDescriber.getMnemo(order.getWorkGlidmnemo()))) {
						if (ref != null && ref.length() > 0) {
							msg.append(ref);
						} else {
							msg.append(" ??? ");
						}
					} else {
						msg.append(" ??? ");
					}
				}

				// A trigger type parsed from the trigger list adds the trigger mnemonic, label,
				// price and minimum quantity.
				if (triggerType != null) {
					msg.append(" ").append(MessagesDatabase.MSG_1000234.getText()).append(" ");
					String ref;
					if (Values.isNotBlank(ref = OrderDescriber.getMnemo(order.getTriggerGlidmnemo()))) {
						if (ref != null && ref.length() > 0) {
							msg.append(ref);
						} else {
							msg.append(" ??? ");
						}
					} else {
						msg.append(" ??? ");
					}
					msg.append(" ");
					msg.append(OrderDescriber.getTriggerLabel(triggerType));
					msg.append(" ");
					msg.append(OrderDescriber.describeTriggerPrice(order));
					msg.append(" ").append("Min Qty ").append(order.getTriggerMinQty());
				}

				if (stop || mit || trailing) {
					// Each minimum quantity below is added only when positive, so zero or negative
					// values leave no "Min Qty" text.
					if (order.getTriggerMinQty() > 0) {
						msg.append(" ").append("Min Qty ").append(order.getTriggerMinQty());
					}
				}

				if (ghost) {
					if (order.getTriggerQuantity1() > 0) {
						msg.append(" ").append("Min Qty ").append(order.getTriggerQuantity1());
					}
				}

				if (oco) {
					if (order.getClientFreeDouble7() > 0) {
						// The OCO minimum quantity is held as a double and cut to an int, so 12.9
						// shows as 12.
						final int clientFreeInt7 = (int) order.getClientFreeDouble7();
						msg.append(" ").append("Min Qty ").append(clientFreeInt7);
					}
				}

				if (percentVolume) {
					if (order.getWorkChildMinQuantity() > 0) {
						msg.append(" ").append("Min Qty ").append(order.getWorkChildMinQuantity());
					}
				}

				final OrderValidity period = order.getOrderValidity();
				if (period != null) {
					// Validity text is left out for notification cancels and RFC reactor orders,
					// matching how their modality is cleared.
					if (isNotificationCancel || isRFCReactor) {
						// no validity period for these orders
					} else {
						msg.append(" - ").append(order.getDisplayPeriod()).append(" ");
					}
				}

				if (Values.isNotBlank(accountInfo)) {
					msg.append(" - ");
					msg.append(accountInfo);
				}

				// The institution and destination always close the summary, after the account when
				// the account is not blank.
				msg.append(buildInstitution(order.institution));

				msg.append(destinationInfo);
			}
			orderMessage = msg.toString();
		}
		// The finished summary replaces the placeholder HTML, so the dialog shows the order text
		// and not the default messages.
		orderDescLabel.setText(orderMessage);
		if ((showConfirm(parent, order_, orderDescLabel, action_, skipIfLimitsOk) == Boolean.TRUE) ? true : false) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true without a dialog when the prompt can be skipped; otherwise blocks until the
	 * modal dialog closes and returns its confirmed flag.
	 */
	private static boolean showConfirm(final Component frame, final OrderInfo order, final JLabel orderDescLabel,
			final OrderAction action, final boolean skipIfLimitsOk) {

		final SettingsProvider settings = ContextHolder.getContext().getSettingsProvider();

		// --- check trader limits -----

		final TraderLimitResult traderLimitResult = TraderLimitPanel.checkTraderLimits(order, settings);
		final boolean isPriceValid = PriceWarningPanel.isPriceValid(order);

		// try to avoid brining up dialog
		if (skipIfLimitsOk && traderLimitResult.getStatus() == TraderLimitStatus.TRADER_LIMIT_OK) {
			return true;
		}

		// The parent is looked up even for non-child orders, but it is used only when isChild is
		// true.
		final OrderNode parent_order = OrderActions.findOrder(ContextHolder.getContext().getTableModel(), order.parentOrderId);
		boolean isChildPriceAcceptable = false;
		isChildPriceAcceptable = order.isChild() && ChildOrderLimitPanel.isPriceAcceptable(order, parent_order);

		// Are we authorised ?
		if (action.equals(OrderAction.CANCEL)) {
			if (!settings.isCancelConfirmEnabled()) {
				return true;
			}
		} else if (action.equals(OrderAction.AMEND)) {
			// An AMEND skips the prompt only when ask-confirm is off, the price is valid, limits
			// are OK and no child-price warning applies; any other action uses the general confirm
			// setting under the same conditions.
			if (!settings.isAskConfirmEnabled() && isPriceValid && traderLimitResult.getStatus() == TraderLimitStatus.TRADER_LIMIT_OK
					&& !isChildPriceAcceptable) {
				return true;
			}
		} else { // ..assume submit
			if (!settings.isConfirmEnabled() && isPriceValid && traderLimitResult.getStatus() == TraderLimitStatus.TRADER_LIMIT_OK
					&& !isChildPriceAcceptable) {
				return true;
			}
		}
		// Construction shows the modal dialog and returns only after it is disposed, so confirmed
		// already holds the user's answer.
		final OrderConfirmDialog dialog = new OrderConfirmDialog(frame, order, orderDescLabel, action, traderLimitResult, settings);
		OrderTicketLog.logOrderTicket("ConfirmManager", String.valueOf(dialog.confirmed));
		return dialog.confirmed;
	}

	@Override
	public final void keyTyped(final KeyEvent e) {
	}

	@Override
	public final void keyPressed(final KeyEvent e) {
	}

	@Override
	public final void keyReleased(final KeyEvent e) {
		// Any released key closes the dialog, and only a key released on the confirm button counts
		// as a confirm; this path does not check the reject reason.
		if (e.getSource() == this.confirmButton) {
			this.confirmed = true;
		}
		dispose();
	}

	/**
	 * Both values go through requireVisibleText first; for example "INST" and "ACC" give " INST /
	 * ACC", with a leading space so the result can be appended directly.
	 */
	public static String buildInstitutionAccount(final String inst, final String account) {
		AppUtils.requireVisibleText(inst);
		AppUtils.requireVisibleText(account);
		final StringBuilder value;
		(value = new StringBuilder()).append(" ");
		value.append(inst);
		value.append(" / ");
		value.append(account);
		return value.toString();
	}

	/**
	 * Gives the institution with one leading space, after the same visible-text check.
	 */
	public static String buildInstitution(final String inst) {
		AppUtils.requireVisibleText(inst);
		final StringBuilder value;
		(value = new StringBuilder()).append(" ");
		value.append(inst);
		return value.toString();
	}

	/**
	 * Returns true straight away when cancel confirmation is off, and otherwise returns the yes/no
	 * answer.
	 */
	public static boolean confirmCancelAll(final Component parent, final String price, final BuySell side) {
		final SettingsProvider settingsProvider = ContextHolder.getContext().getSettingsProvider();
		// A cancel default-button setting of 1 is passed on to the yes/no prompt unchanged.
		final boolean on = settingsProvider.getCancelSizeDefault() == 1;
		if (settingsProvider.isCancelConfirmEnabled()) {
			// A null side becomes BS_NONE, which falls to the default case and reads "Orders".
			final BuySell side_ = side == null ? BuySell.BS_NONE : side;
			final String price_ = price;
			final StringBuilder value = new StringBuilder("Cancel All ");
			switch (side_) {
			case BS_BUY:
				value.append("Buy Orders");
				break;
			case BS_SELL:
				value.append("Sell Orders");
				break;
			default:
				value.append("Orders");
				break;
			}
			// For example side BS_SELL and price "101.5" give "Cancel All Sell Orders With Price =
			// 101.5 ?"; a null price leaves out the price part.
			value.append(price_ == null ? "" : " With Price = " + price_);
			value.append(" ?");
			if (!AppUtils.confirmYesNoOption(parent, "Cancel Confirmation", value.toString(), OrderAction.CANCEL.getDescription(), on)) {
				return false;
			}
		}
		return true;
	}

}
