/*
 * Searchable two-column table of label/value rows describing an order. Each populate method clears
 * the shared EventList and refills it, so only the most recent call's rows are shown. The list
 * feeds a FilterList driven by the search field, and an EventTableModel displays the rows that
 * pass, through ColumnFormat. Every change to the list is made under its write lock, because the
 * threaded matcher editor filters on another thread while rows are being added.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.matchers.ThreadedMatcherEditor;
import ca.odell.glazedlists.swing.EventTableModel;
import ca.odell.glazedlists.swing.TextComponentMatcherEditor;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.types.AccessTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.ClientCategoryType;
import com.obvevex.ostp.clientserver.datamodel.types.ContractTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.CustomerTypeField;
import com.obvevex.ostp.clientserver.datamodel.types.DecisionMakerCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOriginField;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.PartyCapacityField;
import com.obvevex.ostp.clientserver.datamodel.types.RiskReductionDomain;
import com.obvevex.ostp.clientserver.datamodel.types.SettlementTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.TradeDecisionMakerCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.types.ExerciseStyleType;
import com.obvevex.ostp.clientserver.datamodel.util.CalculationBasisDomain;
import com.obvevex.ostp.clientserver.datamodel.util.IndicatorCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.ValidityPeriodDomain;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public final class OrderDetailsPanel2 extends JPanel {

	private static final long serialVersionUID = -6669876639532162626L;
	/**
	 * Source list for every populate method; change it only while holding its write lock.
	 */
	private final EventList rows = new BasicEventList();
	
	public OrderDetailsPanel2() {
		setLayout(new BorderLayout());
		ColumnFormat tableFormat = new ColumnFormat();
		SearchFilterPanel searchPanel = new SearchFilterPanel();
		// RowFilterator supplies each row's name and value as the text the search field is matched
		// against.
		RowFilterator rowFilterator = new RowFilterator(this);
		TextComponentMatcherEditor editor = new TextComponentMatcherEditor(searchPanel.getSearchField(), rowFilterator);
		// Mode 0 is TextMatcherEditor.CONTAINS: a row passes when its name or value contains the
		// typed text.
		editor.setMode(0);
		// ThreadedMatcherEditor applies filter changes on a background thread rather than the
		// typing thread.
		FilterList filterList = new FilterList(this.rows, new ThreadedMatcherEditor(editor));
		// The table reads filterList, not rows, so rows hidden by a search stay in rows and
		// reappear when the search text is cleared.
		JTable table = new JTable(new EventTableModel(filterList, tableFormat));
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setName("ORDER_DETAILS_OTHER_TAB_TABLE");
		JScrollPane scrollPane = new JScrollPane(table);
		// "North" and "Center" are BorderLayout constraint strings: the search field sits on top
		// and the table fills the rest.
		this.add(searchPanel, "North");
		this.add(scrollPane, "Center");
	}
	
	/**
	 * Adds sections in a fixed order: flex trade, combo strategy, single trade report, cross trade
	 * report, default or special order types, then professional fields. An order can match several
	 * sections, and each one that applies appends its rows. A null order leaves the table empty
	 * after clearing. Rows passed true appear even when their value is blank.
	 */
	public final void populateOrder(OrderNode order, LegRow leg) {
		this.clearRows();
		
		if (order != null) {
			OrderInfo orderInfo = order.getOrderInfo();
			// The underlying mnemonic falls back to "" when parsing returns null, so rows using it
			// are then skipped unless they are mandatory.
			GLContract contr = GLContract.parseCompactGLContract(orderInfo.underlyingGlidmnemo);
			String underlyingMnemo = contr == null ? "" : contr.getMnemo();

			if (orderInfo.isFlexTrade()) {
				this.addRow("Counterparty", orderInfo.counterpartMember, false);
				this.addRow("Underlying", underlyingMnemo, false);
				this.addRow("Maturity", FlexTradePanel.toMaturityDisplay(orderInfo.couponMaturityDate), false);
				this.addRow("Version", orderInfo.versionNumberOfOption, false);
				this.addRow("Strike", String.valueOf(orderInfo.strike), false);
				this.addRow("Contract Type", ContractTypeDomain.getInstance().lookupName(orderInfo.contractType), false);
				this.addRow("Exercise Style", ExerciseStyleType.getInstance().lookupName(orderInfo.exerciseStyle), false);
				this.addRow("Settlement Type", SettlementTypeDomain.getInstance().lookupName(orderInfo.settlementType), false);
				this.addRow("Agr. Hour", FlexTradePanel.formatTimestamp(orderInfo.otcAgreementTime), false);
			}

			// leg is dereferenced here, so a combo strategy order needs a non-null leg; no other
			// section touches leg.
			if (orderInfo.isComboStrategy()) {
				this.addRow(MessagesDatabase.MSG_1000661.getText(), String.valueOf(order.getOrderInfo().maxUnbalPct), true);
				this.addRow(MessagesDatabase.MSG_1000660.getText(), String.valueOf(leg.getLeg().maxUnbalQty), true);
			}

			if (orderInfo.isTradeReportSingle()) {
				this.addRow(MessagesDatabase.MSG_1000632.getText(), orderInfo.counterpartMember, true);

				if (orderInfo.isTradeReportSingleMeff()) {
					this.addRow(MessagesDatabase.MSG_1000633.getText(), orderInfo.counterpartAccount, true);
					this.addRow(MessagesDatabase.MSG_1000634.getText(), ValidityPeriodDomain.getInstance().lookupName(orderInfo.delayPublication), true);
				}
			}

			if (orderInfo.isTradeReportCrossMeff()) {
				this.addRow(MessagesDatabase.MSG_1000632.getText(), orderInfo.counterpartMember, true);
				this.addRow(MessagesDatabase.MSG_1000635.getText(), orderInfo.counterpartTraderId, true);
				this.addRow(MessagesDatabase.MSG_1000634.getText(), ValidityPeriodDomain.getInstance().lookupName(orderInfo.delayPublication), true);
			}

			// Non-IOC special and default order types share the clearing allocation row, and basis
			// and block orders add further rows beneath it.
			if (OrderType.isNonIocSpecialOrderType(orderInfo) || OrderType.isDefaultOrderType(orderInfo)) {
				this.addRow(MessagesDatabase.MSG_1000053.getText() + "/" + MessagesDatabase.MSG_1000054.getText(), OrderTicketPanel.getClearingValue(orderInfo, ClearingFieldType.CLEARING_RECEPTOR_ALLOCATION_CODE), false);
			
				if (OrderType.isBasisOrderType(orderInfo)) {
					// computeMethod is narrowed to a char and boxed, because
					// CalculationBasisDomain is looked up by Character.
					this.addRow(MessagesDatabase.MSG_1000016.getText(), CalculationBasisDomain.getInstance().lookupName(Character.valueOf((char) orderInfo.computeMethod)), false);
					this.addRow(MessagesDatabase.MSG_1000018.getText(), String.valueOf(orderInfo.underlyingPrice), false);
					this.addRow(MessagesDatabase.MSG_1000017.getText(), underlyingMnemo, false);
				}

				// Both tests must pass, so a block order whose contract fails the ContractUtil
				// check gets no execution-instruction row.
				if (ContractUtil.isEuronextContract(orderInfo.getGLContract()) && OrderType.isBlockOrderType(orderInfo)) {
					this.addRow(MessagesDatabase.MSG_1000636.getText(), ExecutionInstructionRegistry.getInstance().lookupName(orderInfo.orderPurpose), false);
				}
			}
			
			if (orderInfo.isProfessional()) {
				this.addRow(MessagesDatabase.MSG_1000050.getText() + "/" + MessagesDatabase.MSG_1000051.getText(), IndicatorCodeDomain.getInstance().lookupName(orderInfo.orderTypeByOrig), false);
				this.addRow(MessagesDatabase.MSG_1000054.getText(), orderInfo.subNegociationCode, false);
				this.addRow(MessagesDatabase.MSG_1000047.getText(), orderInfo.packageId, false);
				this.addRow(MessagesDatabase.MSG_1000049.getText(), orderInfo.pwd, false);
				this.addRow(MessagesDatabase.MSG_1000055.getText(), OrderTicketPanel.getClearingValue(orderInfo, ClearingFieldType.CLEARING_MEMO), false);
				this.addRow(MessagesDatabase.MSG_1000053.getText(), OrderTicketPanel.getClearingValue(orderInfo, ClearingFieldType.CLEARING_RECEPTOR_ALLOCATION_CODE), false);
			}
		}
	}

	/**
	 * Takes the write lock so clearing cannot overlap the background filter pass; the unlock in
	 * finally releases the lock even if clear throws.
	 */
	private void clearRows() {
		this.rows.getReadWriteLock().writeLock().lock();
		try {
			this.rows.clear();
		} finally {
			this.rows.getReadWriteLock().writeLock().unlock();
		}
	}

	// Blank values are skipped unless the row is mandatory
	private void addRow(String label, String value, boolean always) {
		// The label is checked before the blank test, so a bad label fails even when the row would
		// have been skipped.
		AppUtils.requireVisibleText(label);
		if (always || Values.isNotBlank(value)) {
			// The lock is taken once per row, so a filter pass can run between additions while the
			// table is only partly filled.
			this.rows.getReadWriteLock().writeLock().lock();
			try {
				this.rows.add(new NameValueRow(label, value));
			} finally {
				this.rows.getReadWriteLock().writeLock().unlock();
			}
		}
	}

	/**
	 * Lists the order's decision-maker, algo, access and client-code fields, dropping any row that
	 * is blank; a null order leaves the table empty. Coded fields are turned into display names by
	 * their domain lookups with "" as the second argument, and addRow then skips any blank result.
	 */
	public final void populateDecisionMakers(OrderNode order) {
		this.clearRows();
		
		if (order != null) {
			OrderInfo orderInfo = order.getOrderInfo();
			String userExecutionDecisionMakerType = OrderOriginField.getInstance().lookupName(orderInfo.userExecDecisionMakerType, "");
			String userInvestDecisionMakerType = PartyCapacityField.getInstance().lookupName(orderInfo.userInvestDecisionMakerType, "");
			this.addRow("User Exec. Decision Maker Type", userExecutionDecisionMakerType, false);
			this.addRow("User Exec. Decision Maker ID", orderInfo.userExecDecisionMakerID, false);
			this.addRow("User Invest. Decision Maker Type", userInvestDecisionMakerType, false);
			this.addRow("User Invest. Decision Maker ID", orderInfo.userInvestDecisionMakerID, false);
			this.addRow("Risk Reducing Trade", RiskReductionDomain.getInstance().lookupName(orderInfo.commodityRiskIndicator, ""), false);
			this.addRow("Exec. Algo ID", orderInfo.algoRegulatoryID, false);
			this.addRow("Invest. Algo ID", orderInfo.investmentDecisionAlgoId, false);
			String serverExecutionDecisionMakerType = DecisionMakerCodeDomain.getInstance().lookupName(orderInfo.serverExecutionDecisionMakerType, "");
			this.addRow("Server Exec. Decision Maker Type", serverExecutionDecisionMakerType, false);
			String serverInvestmentDecisionMakerType = TradeDecisionMakerCodeDomain.getInstance().lookupName(orderInfo.serverInvestmentDecisionMakerType, "");
			this.addRow("Server Invest. Decision Maker Type", serverInvestmentDecisionMakerType, false);
			this.addRow("Server Exec. Decision Maker ID", orderInfo.serverExecutionDecisionMakerId, false);
			this.addRow("Server Invest. Decision Maker ID", orderInfo.serverInvestmentDecisionMakerId, false);
			this.addRow("Exchange Exec. Decision Maker ID", orderInfo.exchangeExecutionDecisionMakerId, false);
			this.addRow("Exchange Invest. Decision Maker ID", orderInfo.exchangeInvestmentDecisionMakerId, false);
			this.addRow("Direct Electronic Access", AccessTypeDomain.getInstance().lookupName(orderInfo.directElectronicAccess, ""), false);
			this.addRow("MIFID Client code type", ClientCategoryType.getInstance().lookupName(orderInfo.mIFIDClientCodeType, ""), false);
			this.addRow("Client Role Qualifier", CustomerTypeField.getInstance().lookupName(orderInfo.clientRoleQualifier, ""), false);
		}
	}

	/**
	 * Lists the four instruction texts, but only for orders that OrderActions.isParentOrder
	 * accepts; for any other order the table stays empty after clearing.
	 */
	public final void populateInstructions(OrderNode order) {
		this.clearRows();
		if (OrderActions.isParentOrder(order)) {
			OrderInfo info = order.getOrderInfo();
			this.addRowOrDash(MessagesDatabase.MSG_1000626.getText(), info.getSalesInstruction());
			this.addRowOrDash(MessagesDatabase.MSG_1000627.getText(), info.getDealingInstruction());
			this.addRowOrDash(MessagesDatabase.MSG_1000628.getText(), info.getSettlementInstruction());
			this.addRowOrDash(MessagesDatabase.MSG_1000629.getText(), info.getInternalInstruction());
		}
	}

	/**
	 * Replacing a blank value with "-" stops addRow from dropping the row, so all four instruction
	 * rows appear even when empty.
	 */
	private void addRowOrDash(String key, String value) {
		String dashValue = Values.isNotBlank(value) ? value : "-";
		this.addRow(key, dashValue, false);
	}

}
