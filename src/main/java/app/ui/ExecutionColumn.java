/*
 * Enumerates the execution table's columns, each with its header text (which is also its key),
 * default width, default visibility, alignment, whether it takes part in checkbox filtering
 * (isMulti) and whether its cells can be edited. A constant's ordinal is its model column index:
 * of(int) looks it up in a cached values array, and TicketValidator, AlignmentRenderer and
 * ExecutionMatcherModel all resolve columns this way. count() gives the table's column count.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

public enum ExecutionColumn implements ColumnKeyProvider
{
    /**
     * Declaration order fixes each column's model index. Inserting, removing or reordering
     * constants shifts the index of every later column and of any code that uses ordinals, such as
     * the EXECUTION_DECISION_MAKER_TYPE lookup in TicketValidator.isEditable.
     */
    ORDER_SHORT("Order", 55, true, 0, true)
    ,
    BUYSELL("BS", 55, true, 0, false)
    ,
    /**
     * A trailing true selects the six-argument constructor and marks the column editable;
     * TicketValidator.setColumnValue handles the edit.
     */
    FILLED_VOLUME("Filled", 55, true, 0, false, true)
    ,
    EXCHANGE(Contract.EXCHANGE_LABEL, 55, true, 0, false)
    ,
    INSTRUMENT(Contract.INSTRUMENT_LABEL, 55, true, 0, false)
    ,
    SHORTMATURITY(Contract.SHORT_MATURITY_LABEL, 55, false, 0, false)
    ,
    MATURITY(Contract.MATURITY_LABEL, 55, true, 0, false)
    ,
    SYMBOL(Contract.SYMBOL_LABEL, 55, false, 0, false)


    ,
    STOCKNAME(Contract.STOCK_NAME_LABEL, 55, false, 0, false)


    ,
    STRIKE(Contract.STRIKE_LABEL, 55, true, 0, false)
    ,
    CTYPE(Contract.CTYPE_LABEL, 55, true, 0, false)
    ,
    CTYPEDESC(Contract.CTYPE_DESC_LABEL, 55, false, 0, false)
    ,
    CONTRACTNAME(Contract.NAME_LABEL, 55, false, 0, false)

    ,
    INSTRUMENTCODE(Contract.CODE_LABEL, 55, false, 0, false)


    ,
    GLID(Contract.GLID_LABEL, 55, false, 0, false)



    ,
    PRICE("Fill Price", 55, true, 0, false, true)
    ,
    CLIPS("No", 55, false, 0, false)
    ,
    ORDER_FULL("FullOrderId", 55, false, 0, true)
    ,
    CLIENT("Client", 55, true, 0, true)

    ,
    ACCOUNT("Account", 55, true, 0, true)

    ,
    ACCOUNTALIAS("Account Alias", 55, false, 0, true)
    ,
    STATUS("Status", 55, true, 0, true)


    ,
    EXECID("Execution ID", 55, false, 0, true)
    ,
    SECONDEXECID("Second ExecId", 55, false, 0, true)
    ,
    TON("Ton", 55, false, 0, true)
    ,
    TRADER("Trader", 55, true, 0, true)

    ,
    OPENCLOSE("Open/Close", 55, false, 0, true)
    ,
    /**
     * This header text is read from the message database once, when the enum class initialises.
     */
    SPECIAL(MessagesDatabase.MSG_1000626.getText(), 55, false, 0, true),

    HUB("Hub", 55, false, 0, true),
    SERVICE_NAME("ServiceName ", 55, false, 0, true),
    DESK("Desk", 55, false, 0, true),


    DATE("Date", 55, true, 0, false)
    ,
    TIME("Time", 55, false, 0, false),

    ALLOC_CLIENT("Alloc Client", 55, false, 0, true),
    ALLOC_ACCOUNT("Alloc Account", 55, false, 0, true),
    PRICE2("Fill Price2", 55, false, 0, false),
    CLIENT_EXECUTION_TYPE("Cl.ExecType", 40, false, 0, true),
    CHANGE_TRADER("ChangeTrader", 55, true, 0, true),

    TRADE_TYPE("Trade Type", 55, true, 0, true)
    ,
    AGREEMENT_DATE("Agr.Date", 55, true, 0, true,true)
    ,
    AGREEMENT_TIME("Agr.Time", 55, true, 0, true,true)
    ,
    EXEC_FIRM("Exec.Firm", 55, true, 0, true,true),

    COUNTERPARTY("MemberCtpy", 55, true, 0, true,true),

    EXECUTION_DECISION_MAKER_TYPE("Exec. Dec. Maker Type", 55, true, 0, true,true),

    EXECUTION_DECISION_MAKER_ID("Exec. Dec. Maker ID", 55, true, 0, true),

    NOTE("Note", 55, true, 0, true,true),

    WAIVER_INDICATOR("WaiverInd", 55, true, 0, true,true),

    TRADE_LIQUIDITY_INDICATOR("Liquid", 55, true, 0, true,true),

    OTC_POST_TRADE_INDICATOR("PostTradeInd", 55, true, 0, true,true),

	TR_ACCOUNT("Tr.Account", 55, true, 0, true),
    ;

	/**
	 * The short name is the column's key: the identifier of its table column.
	 */
	@Override
	public final String getKey()
	{
		return this.shortName;
	}

	public final String getShortName()
	{
		return this.shortName;
	}

	public final int getDefaultSize()
	{
		return this.defaultSize;
	}

	public final boolean isDefaultVisible()
	{
		return this.isDefaultVisible;
	}

	public final int getAlignment()
	{
		return this.alignment;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for a negative index or for one at or past count().
	 */
	public static ExecutionColumn of(final int column)
	{
		return values[column];
	}

	public static int count()
	{
		return values.length;
	}

	private ExecutionColumn(final String shortName, final int defaultSize, final boolean isDefaultVisible, final int alignment, final boolean isMulti, final boolean isEditable)
	{
		this.shortName = shortName;
		this.defaultSize = defaultSize;
		this.isDefaultVisible = isDefaultVisible;
		this.alignment = alignment;
        this.isMulti = isMulti;
        this.isEditable = isEditable;
	}

    /**
     * Used by the entries with five arguments: it delegates with isEditable set to false and
     * stores an alignment of 0.
     */
    private ExecutionColumn(final String shortName, final int defaultSize, final boolean isDefaultVisible, final int alignment, final boolean isMulti) {
        this(shortName, defaultSize, isDefaultVisible, 0, isMulti, false);
    }
	
	private final String shortName;
	private final int defaultSize;
	private final boolean isDefaultVisible;
	private final int alignment;
    private final boolean isMulti;
    private final boolean isEditable;

    // cached once so that lookups by index do not copy the array each time
    private static ExecutionColumn[] values;

    static {
        values = values();
    }

    /**
     * True for columns that ExecutionMatcherModel.matchesColumn lets the checkbox filters test;
     * ColumnMatcher skips columns where this is false.
     */
    public boolean isMulti() {
        return isMulti;
    }

    /**
     * This flag only takes effect in a TicketValidator built with editable true.
     * EXECUTION_DECISION_MAKER_ID is false here, yet it can still be made editable there.
     */
    public boolean isEditable() {
        return isEditable;
    }
}
