/*
 * Column format for the execution table: it names columns from ExecutionColumn, reads cell values
 * from OrderRow and, when built editable, writes edits into the first fill's FillInfo.
 * getColumnValue hands out a JComboBox for the enum-typed columns, and setColumnValue reads the
 * choice back from that same combo. Each checked edit is stored first and validated afterwards; a
 * failed check shows a message dialog but keeps the stored value.
 */
package app.ui;

import static app.ui.AppUtils.requireVisibleText;
import static app.ui.Values.equalsNullSafe;
import static app.ui.Values.isNotBlank;

import ca.odell.glazedlists.gui.WritableTableFormat;

import com.obvevex.ostp.clientserver.datamodel.types.LiquidityFlag;
import com.obvevex.ostp.clientserver.datamodel.types.LiquidityType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderOrigin;
import com.obvevex.ostp.clientserver.datamodel.types.TransactionFlag;
import com.obvevex.ostp.clientserver.order.FillInfo;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public final class TicketValidator implements WritableTableFormat
{
	private final boolean editable;

	public TicketValidator()
	{
		this(false);
	}

	/**
	 * With editable false, every setColumnValue call changes nothing and isEditable always returns
	 * false.
	 */
	public TicketValidator(final boolean editable)
	{
		this.editable = editable;
	}

	@Override
	public final int getColumnCount()
	{
		return ExecutionColumn.count();
	}

	@Override
	public final String getColumnName(final int column)
	{
		return ExecutionColumn.of(column).getShortName();
	}

    public static boolean isValidDate(String date) {
        try {
            // Any exception thrown by parseStrict counts as an invalid date.
            DateFormats2.parseStrict(DATE_FORMAT, date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidTime(String time) {
        // The untouched input mask counts as valid here; whether a value is required is checked
        // separately by isValidForExchange.
        if (equalsNullSafe(time, "__:__:__")) {
            return true;
        }
        if (!isNotBlank(time)) {
            return false;
        }
		final String text = time;
		requireVisibleText(time);
		// Hours must be 00-23 and minutes and seconds 00-59, with seconds optional: 09:30 and
		// 23:59:59 pass, while 24:00 and 9:30 fail. String.matches tests the whole text, so
		// neither pattern accepts trailing characters.
		return text.matches("^(2[0-3]|1[0-9]|0[0-9]):([0-5][0-9]):([0-5][0-9])$") || // HH:MM:SS
               (text.matches("^(2[0-3]|1[0-9]|0[0-9]):([0-5][0-9])"));   //HH:MM
    }

    public static boolean isValidForExchange(Contract selectedContract, String option) {
        // Only exchanges flagged by isMifid2Exchange require a non-blank value; for any other
        // exchange every value passes, blank included.
        if (Config.getUserSettings().isMifid2Exchange(selectedContract.getExchange())) {
            if (!isNotBlank(option)) {
                return false;
            }
        }
        return true;

    }

        public static boolean isValidPrice(Contract selectedContract, double price) {
            // Delegates to the contract's own isWithin range check.
            if (selectedContract.isWithin(price)) {
                return true;
            }
            return false;
        }

	@Override
	public final Object setColumnValue(final Object baseObject, final Object editedValue, final int column)
	{
		final OrderRow order = (OrderRow)baseObject;
		if (editable)
		{
            final ExecutionColumn orderColumn = ExecutionColumn.of(column);
			// Every edit lands in the row's first fill, whichever column is edited.
			final FillInfo fillInfo = order.getFirstFill().getFillInfo();
            final OrderNode originOrder = order.getOrder();
            Contract selectedContract = originOrder.getContractSource();

            switch (orderColumn) {
                case PRICE:
                    final String uiPrice = (String) editedValue;
                    // Blank text yields null, which is stored as price 0 and then reported as
                    // invalid.
                    final Double price = isNotBlank(uiPrice) ? Config.getPriceConverter().parseDouble(order.getInstrument(), uiPrice) : null;
                    fillInfo.setPrice(price == null ? 0 : price.doubleValue());
                    if (price == null || !selectedContract.isWithin(price)) {
                        JOptionPane.showMessageDialog(null, "Price validation failed, please enter a valid price.");
                    }
                    break;
                case FILLED_VOLUME:
                    final String uiFilledQty = (String) editedValue;
                    final FillTablePanel rows = order.getContext();
                    final Integer filledPartial = isNotBlank(uiFilledQty) ? parseLots(uiFilledQty) : null;
                    int quantity = order.getQuantity();
                    final int filledAmount = rows.getTotalLots();
                    // The row's leg number minus one is passed to getSideAt as its leg index.
                    int numberOfPriceFilters = order.getPricePrecision() - 1;
                    int parentBalanceQty = selectedContract.getSideAt(originOrder.getBalanceLots(), numberOfPriceFilters);
                    // Blank or unparseable text is stored as 0 lots, which the check below then
                    // reports.
                    fillInfo.setLots(filledPartial == null ? 0 : filledPartial.intValue());
                    // The value is valid when the lots are above 0 and the edited lots plus the
                    // panel total, less this row's quantity, stay within the parent balance. For
                    // example, with quantity 10, total 30 and balance 40, an edit of 15 gives
                    // 15+20=35 and passes, while 25 gives 45 and fails.
                    if (!(filledPartial != null && filledPartial.intValue() > 0 && (filledPartial.intValue() + (filledAmount - quantity)) <= parentBalanceQty)) {
                        JOptionPane.showMessageDialog(null, "Volume should be higher than 0 and not higher than the parent balance quantity (" + parentBalanceQty + ")");
                    }
                    break;
                case AGREEMENT_DATE:
					final String date = (String) editedValue;
					fillInfo.setOtcAgreementDate(date);
					// The mandatory check runs first, so at most one dialog appears.
					if (!isValidForExchange(selectedContract, date)) {
                        JOptionPane.showMessageDialog(null, "Agreement Date is Mandatory");
                    } else if (!isValidDate(date)) {
                        JOptionPane.showMessageDialog(null, "Agreement Date format is dd/mm/yyyy");
                    }
					break;
                case AGREEMENT_TIME:
					String time = (String) editedValue;
					// Blanks left in the mask become zeros, so 09:3_:__ turns into 09:30:00. The
					// untouched mask is kept as it is, and isValidTime accepts it.
					if (!equalsNullSafe(time, "__:__:__")) {
                        time = time.replace('_','0');
                    }
					final String text = time;
					requireVisibleText(time);
					// a time without seconds is stored with ":00" appended
					fillInfo.setOtcAgreementTime(text.matches("^(2[0-3]|1[0-9]|0[0-9]):([0-5][0-9])") ? text + ":00" : text);
					// Validation sees the zero-filled text without the appended seconds, not the
					// text the user typed.
					if (!isValidForExchange(selectedContract, time))
                    {
                        JOptionPane.showMessageDialog(null, "Agreement Time is Mandatory");
                    } else if (!isValidTime(time)) {
                        JOptionPane.showMessageDialog(null, "Agreement Time format is " + TIME_FORMAT);
                    }
					break;
                case EXEC_FIRM:
                    String execFirm = (String) editedValue;
                    fillInfo.setExecFirm(execFirm);
                    if (!isValidForExchange(selectedContract, execFirm))
                    {
                        JOptionPane.showMessageDialog(null, "Exec Firm is Mandatory");
                    }
                    break;
                case COUNTERPARTY:
                    // The counterparty is stored without any check.
                    final String memberCounterparty = (String) editedValue;
                    fillInfo.setCounterpartMember(memberCounterparty);
					break;
                case EXECUTION_DECISION_MAKER_TYPE:
                    // editedValue is the combo built by getColumnValue; an empty selection leaves
                    // the fill unchanged.
                    final JComboBox execDecisionMakerType = (JComboBox)editedValue;
					final OrderOrigin selectedItem = (OrderOrigin) execDecisionMakerType.getSelectedItem();
					if (selectedItem != null) {
						fillInfo.setExecDecisionMakerType(selectedItem.getNumericValue());
						// USER fills the maker ID with the current user's name and every other
						// origin clears it; isEditable then opens the ID column only for
						// WITHIN_THE_FIRM.
						switch(selectedItem){
                            case DEFAULT:
                            case CLIENT:
                                fillInfo.setExecDecisionMakerId("");
                                break;
                            case USER:
                                fillInfo.setExecDecisionMakerId(TraderApp.getCurrentUserName());
								break;
							default:
								fillInfo.setExecDecisionMakerId("");
								break;
						}
					}

                    break;
                case EXECUTION_DECISION_MAKER_ID:
                    final String execDecisionMakerId = (String) editedValue;
                    fillInfo.setExecDecisionMakerId(execDecisionMakerId);
                    break;
                case NOTE:
                    final String note = (String) editedValue;
                    fillInfo.setCommandNote(note);
                    break;
                case WAIVER_INDICATOR:
                    // The three enum columns from here on store the selected constant's numeric
                    // value, int value or code, and ignore an empty selection.
                    final JComboBox liquidityTypeJCB = (JComboBox)editedValue;
                    final LiquidityType liquidityType = (LiquidityType) liquidityTypeJCB.getSelectedItem();
                    if (liquidityType != null) {
                        fillInfo.setWaiverIndicator(liquidityType.getNumericValue());
                    }
                    break;
                case TRADE_LIQUIDITY_INDICATOR:
                    final JComboBox liquidityFlagJCB = (JComboBox)editedValue;
                    final LiquidityFlag liquidityFlag = (LiquidityFlag) liquidityFlagJCB.getSelectedItem();
                    if (liquidityFlag != null) {
                        fillInfo.setTradeLiquidityIndicator(liquidityFlag.getIntValue());
                    }
                    break;
                case OTC_POST_TRADE_INDICATOR:
                    final JComboBox transactionFlagJCB = (JComboBox)editedValue;
                    final TransactionFlag transactionFlag = (TransactionFlag) transactionFlagJCB.getSelectedItem();
                    if (transactionFlag != null) {
                        fillInfo.setOTCPostTradeIndicator(transactionFlag.getCode());
                    }
                    break;
            }
        }
		return baseObject;
	}

	@Override
	public final boolean isEditable(final Object baseObject, final int column)
	{
		boolean result = false;
		final OrderRow order = (OrderRow)baseObject;
        final ExecutionColumn orderColumn = ExecutionColumn.of(column);
        // EXECUTION_DECISION_MAKER_ID is not flagged editable, but it becomes editable when the
        // row's maker type, read through that column's ordinal, is WITHIN_THE_FIRM.
        if (editable && (orderColumn.isEditable() || (equalsNullSafe(orderColumn, ExecutionColumn.EXECUTION_DECISION_MAKER_ID) && equalsNullSafe(order.getValue(ExecutionColumn.EXECUTION_DECISION_MAKER_TYPE.ordinal()), OrderOrigin.WITHIN_THE_FIRM)))) {
            result = true;
        }
		return result;
	}

	@Override
	public final Object getColumnValue(final Object baseObject, final int column)
	{
		final OrderRow order = (OrderRow)baseObject;
		final Object columnValue = order.getValue(column);

		// In editable mode the four enum columns return a fresh JComboBox, preselected with the
		// current value, on every call; setColumnValue later reads its selection.
		if (editable)
		{
            final ExecutionColumn orderColumn = ExecutionColumn.of(column);
            switch (orderColumn) {
                case WAIVER_INDICATOR:
                    final JComboBox liquidityType = new JComboBox(LiquidityType.values());
                    liquidityType.setSelectedItem(columnValue);
                    return liquidityType;
                case TRADE_LIQUIDITY_INDICATOR:
                    final JComboBox liquidityFlag = new JComboBox(LiquidityFlag.values());
                    liquidityFlag.setSelectedItem(columnValue);
                    return liquidityFlag;
                case OTC_POST_TRADE_INDICATOR:
                    final JComboBox transactionFlag = new JComboBox(TransactionFlag.values());
                    transactionFlag.setSelectedItem(columnValue);
                    return transactionFlag;
                case EXECUTION_DECISION_MAKER_TYPE:
                    final JComboBox execDecisionMakerType = new JComboBox(OrderOrigin.values());
                    execDecisionMakerType.setSelectedItem(columnValue);
                    return execDecisionMakerType;
            }
        }

		// Non-editable tables and all other columns get the raw row value.
		return columnValue;
	}

	private static Integer parseLots(final String text)
	{
		try
		{
			// Decimals, spaces or letters (1.5, ' 5', abc) throw NumberFormatException and give
			// null. A negative number parses, and the volume check then rejects it.
			return Integer.valueOf(text);
		}
		catch (final NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * TIME_FORMAT only appears in the error message; DATE_FORMAT is the pattern that is actually
	 * parsed.
	 */
	private static final String TIME_FORMAT = "HH:mm:ss";
    private static final String DATE_FORMAT = "dd/MM/yyyy";
}
