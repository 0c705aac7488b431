package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacity;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReduction;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Component that is used to show the panels for the buy and sell side to
 * create wholesale orders.
 *
 */
public final class WholesalePanel extends JPanel {
	
	/** The default serial version. */
	private static final long serialVersionUID = -7429835450298353305L;
	
	/** The panel to hold the two sides. */
	private final JPanel sidesPanel;

	/** The panel for the buy side. */
	private final SidePanel buySide;

	/** The panel for the sell side. */
	private final SidePanel sellSide;
	
	/** The Layout manager for the sides panel. */
	private final GridBagLayout sidesLayout;

	/** The constraints used by the buy side panel. */
	private final GridBagConstraints buyConstraints;

	/** The constraints used by the sell side panel. */
	private final GridBagConstraints sellConstraints;
	
	/** The buy text. */
	private static final String buyText = MessagesDatabase.MSG_1000019.getMessage();
	
	/** The sell text. */
	private static final String sellText = MessagesDatabase.MSG_1000020.getMessage();

	/**
	 * Creates a {@link WholesalePanel} for the specified owner.
	 * 
	 * @param owner The owner {@link OrderTicketPanel}.
	 */
	public WholesalePanel(final OrderTicketPanel owner) {
		// A single 392 pixel column and a 60 pixel row hold the sides panel, which is anchored to
		// the top.
		GridBagLayout gridBagLayout_3 = new GridBagLayout();
		gridBagLayout_3.columnWidths = new int[]{392, 0};
		gridBagLayout_3.rowHeights = new int[]{60, 0};
		gridBagLayout_3.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout_3.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		
		setLayout(gridBagLayout_3);
		
		sidesPanel = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.anchor = GridBagConstraints.NORTH;
		gbc_panel_3.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 0;
		add(sidesPanel, gbc_panel_3);
		
		sidesLayout = new GridBagLayout();
		// Two 195 pixel columns, one per side; only the second column takes extra width.
		sidesLayout.columnWidths = new int[]{195, 195, 0};
		sidesLayout.rowHeights = new int[]{0, 0};
		sidesLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		sidesLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		sidesPanel.setLayout(sidesLayout);
		
		BuySell side = owner.getBuySell();
		// The first panel takes the owner's side and the second takes the opposite one, so the
		// "buy" and "sell" fields follow the two panels and not the real side.
		String buySellName = side.equals(BuySell.BS_BUY) ? buyText : sellText;
		// Only the second panel gets the check box.
		buySide = new SidePanel(owner, buySellName, owner.getPanelU() , false);
		buySide.setName("WHOLESALE_BUY");
		buyConstraints = new GridBagConstraints();
		buyConstraints.anchor = GridBagConstraints.NORTH;
		// The 5 pixel right inset keeps a gap between the two side panels.
		buyConstraints.insets = new Insets(0, 0, 0, 5);
		buyConstraints.fill = GridBagConstraints.HORIZONTAL;
		buyConstraints.gridx = 0;
		buyConstraints.gridy = 0;
		sidesPanel.add(buySide, buyConstraints);
		
		String sellSideName = side.equals(BuySell.BS_BUY) ? sellText : buyText;
		sellSide = new SidePanel(owner, sellSideName, owner.getPanelV() , true);
		sellSide.setName("WHOLESALE_SELL");
		sellConstraints = new GridBagConstraints();
		sellConstraints.anchor = GridBagConstraints.NORTH;
		sellConstraints.fill = GridBagConstraints.HORIZONTAL;
		sellConstraints.gridx = 1;
		sellConstraints.gridy = 0;
		sidesPanel.add(sellSide, sellConstraints);
	}

	/** 
	 * Clears the content of both sides of this {@link WholesalePanel}.
	 */
	public final void clear() {
		buySide.clear();
		sellSide.clear();
	}

	/**
	 * Gets the buy side {@link ClearingService}.
	 * 
	 * @return The buy side {@link ClearingService}.
	 */
	public final ClearingService getBuyModel() { return buySide.getModel(); }
	
	/**
	 * Gets the sell side {@link ClearingService}.
	 * 
	 * @return The sell side {@link ClearingService}.
	 */
	public final ClearingService getSellModel() { return sellSide.getModel(); }
	
	/**
	 * Gets the value of the buy side {@link SidePanel#openCloseField}.
	 * 
	 * @return The value of the buy side {@link SidePanel#openCloseField}.
	 */
	public final int getBuyOpenClose() { return buySide.getOpenClose(); }

	/**
	 * Gets the value of the sell side {@link SidePanel#openCloseField}.
	 * 
	 * @return The value of the sell side {@link SidePanel#openCloseField}.
	 */
	public final int getSellOpenClose() { return sellSide.getOpenClose(); }

	/**
	 * Gets the value of the buy side {@link SidePanel#accountComponent}.
	 * 
	 * @return The value of the buy side {@link SidePanel#accountComponent}.
	 */
	public final String getBuyAccount() { return buySide.getAccount(); }
	
	/**
	 * Gets the value of the sell side {@link SidePanel#accountComponent}.
	 * 
	 * @return The value of the sell side {@link SidePanel#accountComponent}.
	 */
	public final String getSellAccount() { return sellSide.getAccount(); }

	/**
	 * Sets the sides of the panel.
	 * 
	 * @param side The side to set.
	 */
	public final void setSide(final  BuySell side) {
		// Swaps labels and colours so the first panel always shows the chosen side; a null side
		// throws NullPointerException.
		String buySellName = side.equals(BuySell.BS_BUY) ? buyText : sellText;
		String sellSideName = side.equals(BuySell.BS_BUY) ? sellText : buyText;
		Color buyColor = side.equals(BuySell.BS_BUY) ? OrderTicketPanel.buyColor : OrderTicketPanel.sellColor;
		Color sellColor = side.equals(BuySell.BS_BUY) ? OrderTicketPanel.sellColor : OrderTicketPanel.buyColor;
		buySide.setLabel(MessagesDatabase.MSG_1000021.format(buySellName), buyColor);
		sellSide.setLabel(MessagesDatabase.MSG_1000022.format(sellSideName), sellColor);
	}
	
	/**
	 * Tells whether the sell side has been selected.
	 * 
	 * @return Tells whether the sell side has been selected.
	 */
	public final boolean isSellSelected() { return sellSide.isChecked(); }
	
	/**
	 * Sets the contract of both sides by giving a {@link Contract}.
	 *
	 * @param contract The contract to show.
	 */
	public final void setContract(final Contract contract) { 
		// A null contract fails here, before either side has been changed.
		AppUtils.requireNonNullWithMessage(contract, "Unknown Contract");
		ObvevexExchange exchange = contract.getExchange();
		// The exchange is set on both sides before the contract so the licsym is in place when
		// regulatory visibility is updated.
		buySide.setExchange(exchange);
		sellSide.setExchange(exchange);
		buySide.setContract(contract);
		sellSide.setContract(contract);
	}

	/**
	 * Gets the execution decision type code of the specified {@link RegulatoryFieldsDialog}.
	 * 
	 * @param order The {@link RegulatoryFieldsDialog} of interest.
	 * @return The execution decision type code.
	 * @throws NullPointerException If the specified {@link RegulatoryFieldsDialog} is {@code null}.
	 */
	public static int getQuantityOf(final RegulatoryFieldsDialog order) {
		// The method names do not match the values returned: this one returns the execution
		// decision type code.
		AppUtils.requireNonNull((Object) order);
		return order.getExecDecisionTypeCode();
	}
	
	/**
	 * Gets the execution decision id of the specified {@link RegulatoryFieldsDialog}.
	 * 
	 * @param order The {@link RegulatoryFieldsDialog} of interest.
	 * @return The execution decision id.
	 * @throws NullPointerException If the specified {@link RegulatoryFieldsDialog} is {@code null}.
	 */
	public static String getAccountOf(final RegulatoryFieldsDialog order) {
		// Returns the execution decision id, despite the method name.
		AppUtils.requireNonNull((Object) order);
		return order.getExecDecisionId();
	}
	
	/**
	 * Gets the investment decision type code of the specified {@link RegulatoryFieldsDialog}.
	 * 
	 * @param order The {@link RegulatoryFieldsDialog} of interest.
	 * @return The investment decision type code.
	 * @throws NullPointerException If the specified {@link RegulatoryFieldsDialog} is {@code null}.
	 */
	public static int getFilledOf(final RegulatoryFieldsDialog order) {
		// Returns the investment decision type code, despite the method name.
		AppUtils.requireNonNull((Object) order);
		return order.getInvestDecisionTypeCode();
	}

	/**
	 * Gets the investment decision id of the specified {@link RegulatoryFieldsDialog}.
	 * 
	 * @param order The {@link RegulatoryFieldsDialog} of interest.
	 * @return The investment decision id.
	 * @throws NullPointerException If the specified {@link RegulatoryFieldsDialog} is {@code null}.
	 */
	public static String getNoteOf(final RegulatoryFieldsDialog order) {
		// Returns the investment decision id, despite the method name.
		AppUtils.requireNonNull((Object) order);
		return order.getInvestDecisionId();
	}
	
	/**
	 * Gets the risk indicator code of the specified {@link RegulatoryFieldsDialog}.
	 * 
	 * @param order The {@link RegulatoryFieldsDialog} of interest.
	 * @return The risk indicator code.
	 * @throws NullPointerException If the specified {@link RegulatoryFieldsDialog} is {@code null}.
	 */
	public static int getPriceOf(final RegulatoryFieldsDialog order) {
		// Returns the risk indicator code, despite the method name.
		AppUtils.requireNonNull((Object) order);
		return order.getRiskIndicatorCode();
	}
	
	/**
	 * Resets the regulatory fields of both sides.
	 * 
	 * @param isMiFID2 Not used; both sides are always reset with {@code true}.
	 */
	public final void setEditable(final boolean isMiFID2) {
		// The argument is ignored; both sides are always reset with true.
		orderOf(buySide).reset(true);
		orderOf(sellSide).reset(true);
	}
	
	/**
	 * Gets the {@link RegulatoryFieldsDialog} of the specified {@link SidePanel}.
	 * 
	 * @param sidePanel The {@link SidePanel} of interest.
	 * @return The specified {@link RegulatoryFieldsDialog}.
	 * @throws NullPointerException If the specified {@link SidePanel} is {@code null}.
	 */
	private static RegulatoryFieldsDialog orderOf(final SidePanel sidePanel) {
		AppUtils.requireNonNull(sidePanel);
		return sidePanel.getOrder();
	}
	/**
	 * Gets the Buy {@link RegulatoryFieldsDialog}.
	 * 
	 * @return The Buy {@link RegulatoryFieldsDialog}.
	 */
	public final RegulatoryFieldsDialog getBuyOrder() { return orderOf(buySide); }
	
	/**
	 * Gets the Sell {@link RegulatoryFieldsDialog}.
	 * 
	 * @return The Sell {@link RegulatoryFieldsDialog}.
	 */
	public final RegulatoryFieldsDialog getSellOrder() { return orderOf(sellSide); }
	
	/**
	 * Sets the execution decision type of both sides.
	 * 
	 * @param priceType The value to set.
	 */
	public final void setPriceType(final OrderOrigin priceType) {
		// Each setter writes the same value to both sides so the two legs stay consistent.
		orderOf(buySide).setExecDecisionType(priceType);
		orderOf(sellSide).setExecDecisionType(priceType);
	}
	
	/**
	 * Sets the execution decision id of both sides.
	 * 
	 * @param accountText The text to set.
	 */
	public final void setAccountText(final  String accountText) {
		orderOf(buySide).setExecDecisionId(accountText);
		orderOf(sellSide).setExecDecisionId(accountText);
	}

	/**
	 * Sets the investment decision type of both sides.
	 * 
	 * @param accountType The value to set.
	 */
	public final void setAccountType(final PartyCapacity accountType) {
		orderOf(buySide).setInvestDecisionType(accountType);
		orderOf(sellSide).setInvestDecisionType(accountType);
	}

	/**
	 * Sets the investment decision id of both sides.
	 * 
	 * @param traderIdText The value to set.
	 */
	public final void setTrader(final String traderIdText) {
		orderOf(buySide).setInvestDecisionId(traderIdText);
		orderOf(sellSide).setInvestDecisionId(traderIdText);
	}

	/**
	 * Sets the risk indicator of both sides.
	 * 
	 * @param quantity The value to set.
	 */
	public final void setQuantityValue(final RiskReduction quantity) {
		orderOf(buySide).setRiskIndicator(quantity);
		orderOf(sellSide).setRiskIndicator(quantity);
	}

	/**
	 * Gets the client role code of the specified {@link RegulatoryFieldsDialog}.
	 * 
	 * @param order The {@link RegulatoryFieldsDialog} of interest.
	 * @return The client role code.
	 * @throws NullPointerException If the specified {@link RegulatoryFieldsDialog} is {@code null}.
	 */
	public static int getLimitOf(final RegulatoryFieldsDialog order) {
		// Returns the client role code, despite the method name.
		AppUtils.requireNonNull((Object) order);
		return order.getClientRoleCode();
	}
}
