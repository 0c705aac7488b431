/*
 * Defines the order book columns as enum constants, each with a short header name, a default size,
 * whether it is shown by default, and a SwingConstants horizontal alignment. Declaration order is
 * the column index: getByIndex and getCount read a cached copy of values(), so
 * OrderBookTableFormat2 maps table column n to the constant with ordinal n. Reordering, inserting
 * or removing a constant therefore shifts the index of every later column.
 */
package app.ui;

import javax.swing.SwingConstants;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;

/**
 * Order Book column type.
 */
public enum ColumnType
{
    /**
     * ORDER is column 0, and each following constant takes the next index.
     */
    ORDER("Order", 55, true, SwingConstants.LEFT),
    BUYSELL("BS", 40, true, SwingConstants.CENTER),
    VOLUME("Vol", 45, true, SwingConstants.RIGHT),
    EXCHANGE(Contract.EXCHANGE_LABEL, 60, true, SwingConstants.CENTER),
    CTYPE(Contract.CTYPE_LABEL, 60, true, SwingConstants.CENTER),
    CTYPEDESC(Contract.CTYPE_DESC_LABEL, 100, false, SwingConstants.CENTER),
    INSTRUMENT(Contract.INSTRUMENT_LABEL, 185, true, SwingConstants.CENTER),
    SHORT_MATURITY(Contract.SHORT_MATURITY_LABEL, 60, true, SwingConstants.CENTER),
    STRIKE(Contract.STRIKE_LABEL, 100, true, SwingConstants.CENTER),
    ALGO("Algo", 55, true, SwingConstants.CENTER),
    TACTICS("Tactics", 70, true, SwingConstants.CENTER),
    STOP("Trigger", 65, true, SwingConstants.CENTER),
    MODALITY("Modality", 70, true, SwingConstants.CENTER),
    LIMIT("Limit", 65, true, SwingConstants.CENTER),
    FILL("Fills", 60, true, SwingConstants.RIGHT),
    FILL_AVG("FillAvg", 60, true, SwingConstants.CENTER),
    STATUS("Status", 60, true, SwingConstants.CENTER),
    ORDER_STATE("Order State", 60, false, SwingConstants.CENTER),
    INSTITUTION("Client", 110, true, SwingConstants.CENTER),
    TR_ACCOUNT("Tr.Acc", 70, true, SwingConstants.CENTER),
    TRADER("Trader", 80, true, SwingConstants.CENTER),
    TYPE("Type", 70, true, SwingConstants.CENTER),
    VALIDITY("Validity", 70, true, SwingConstants.CENTER),
    TACTICS_PARAM("Tactics Param", 130, true, SwingConstants.CENTER),
    FOR_REF("Ex Ref", 130, true, SwingConstants.CENTER),
    TON("TON", 126, true, SwingConstants.CENTER),
    /**
     * The SPECIAL label is the text getText returns when this enum class is initialized; the field
     * is final, so that text stays fixed for the constant's lifetime.
     */
    SPECIAL(MessagesDatabase.MSG_1000626.getText(), 80, false, SwingConstants.CENTER),
    OPEN_CLOSE("O/C", 50, false, SwingConstants.CENTER),
    VOLRATIO("Vol Ratio", 80, false, SwingConstants.RIGHT),
    CREATE_DATE_TIME("Created", 70, false, SwingConstants.CENTER),
    CHANGE_DATE_TIME("Changed", 70, false, SwingConstants.CENTER),
    MATURITY(Contract.MATURITY_LABEL, 160, false, SwingConstants.CENTER),
    INSTRUMENT_CODE(Contract.CODE_LABEL, 60, false, SwingConstants.CENTER),
    QTY_REMAIN("QRem", 65, false, SwingConstants.RIGHT),
    QTY_WORK("QWork", 65, false, SwingConstants.RIGHT),
    ORDER_LOCATION("Location", 90, false, SwingConstants.CENTER),
    DESK("Desk", 60, false, SwingConstants.CENTER),
    HUB("Hub", 125, false, SwingConstants.CENTER),
    SERVICE_NAME("ServiceName", 280, false, SwingConstants.CENTER),
    CLIENT_ORDER_ID("ClOrdId", 70, false, SwingConstants.CENTER),
    CONFIRM("Confirm", 70, false, SwingConstants.CENTER),
    CNAME(Contract.NAME_LABEL, 140, false, SwingConstants.CENTER), 
    GLID(Contract.GLID_LABEL, 60, false, SwingConstants.CENTER),
    SYMBOL(Contract.SYMBOL_LABEL, 110, false, SwingConstants.CENTER),
    STOCK_NAME(Contract.STOCK_NAME_LABEL, 100, false, SwingConstants.CENTER),
    CLIENT_MODALITY("ClModality", 90, false, SwingConstants.CENTER),
    CLIENT_STATUS("ClStatus", 90, false, SwingConstants.CENTER),
    UTI("UTI", 50, false, SwingConstants.RIGHT),
    PARENT("Parent", 150, false, SwingConstants.CENTER),
    USER_DEALER("UserDealer", 100, false, SwingConstants.CENTER),
    USER_SALES("UserSales", 100, false, SwingConstants.CENTER),
    ACCOUNT("Acc.", 100, false, SwingConstants.CENTER),
    /**
     * The five button columns from AMEND_BUTTON to ALLOCATE_BUTTON are the only ones
     * OrderBookTableFormat2 reports as editable.
     */
    AMEND_BUTTON("Amend", 70, false, SwingConstants.CENTER),
    CANCEL_BUTTON("Cancel", 70, false, SwingConstants.CENTER),
    AUDIT_BUTTON("Audit", 70, false, SwingConstants.CENTER),
    RELEASE_BUTTON("Release", 70, false, SwingConstants.CENTER),
    ALLOCATE_BUTTON("Allocate", 70, false, SwingConstants.CENTER),
    
    TRIGGER_EXTERNAL("Trigger External", 70, false, SwingConstants.CENTER),
    SUB_STATUS("Sub Status", 70, false, SwingConstants.CENTER),
    INDEX("Index", 70, false, SwingConstants.RIGHT),
    EXCHANGE_MSG_TYPE("Exchange Msg Type", 70, false, SwingConstants.CENTER),
    SLE_ORDER_ID("SleOrderId", 70, false, SwingConstants.CENTER),
    CURRENT_OWNER("CurrentOwner", 70, false, SwingConstants.CENTER),
    ACCOUNT_ALIAS("AccAlias", 90, false, SwingConstants.CENTER),

    EVENT_TYPE("Event", 70, false, SwingConstants.CENTER),
    QTY_PENDING("QPending", 65, false, SwingConstants.RIGHT),
    ALGO_TACTICS("Algo/Tactics", 70, false, SwingConstants.CENTER),
    DESTINATION("Dest", 70, false, SwingConstants.CENTER),
    TRADING_PHASE("Trading Phase", 70, false, SwingConstants.CENTER),
    HANDLING_INSTRUCTION("Handling Instruction", 70, false, SwingConstants.CENTER),
    EXECUTION_BALANCE("Execution Balance", 70, false, SwingConstants.CENTER),
    WORKING_LEG("Working Leg", 70, false, SwingConstants.CENTER),
    
    CHANGE_TRADER("ChangeTrader", 80, false, SwingConstants.CENTER),
    TYPE_REPLY("TypeReply", 80, false, SwingConstants.CENTER),
    /**
     * REJECT_CODE is visible by default although the columns around it are hidden by default.
     */
    REJECT_CODE("Reject", 80, true, SwingConstants.CENTER),
    
    EXEC_ALGO_ID("Exec.Algo ID", 80, false, SwingConstants.CENTER),
    MEMBER_CTPY("MemberCtpy", 80, false, SwingConstants.CENTER),


    
/**
 * The semicolon ends the constant list; new constants go before it, and each one's index is its
 * position in the list.
 */
;

    private final String shortName;
    private final int defaultSize;
    private final boolean isDefaultVisible;
    /**
     * Holds SwingConstants.LEFT, CENTER or RIGHT; the constants above use only these three.
     */
    private final int alignment;

    ColumnType(final String shortName, final int defaultSize, final boolean isDefaultVisible, final int alignment)
    {
        this.shortName = shortName;
        this.defaultSize = defaultSize;
        this.isDefaultVisible = isDefaultVisible;
        this.alignment = alignment;
    }

    public final String getShortName()
    {
        return shortName;
    }

    public final int getDefaultSize()
    {
        return defaultSize;
    }

    public final boolean isDefaultVisible()
    {
        return isDefaultVisible;
    }

    public final int getAlignment()
    {
        return alignment;
    }

    /**
     * values() returns a new array on each call, so it is cached once here. As a static field of
     * an enum it is initialized after all constants exist, so it holds every constant.
     */
    private static ColumnType[] values = values();

    /**
     * Returns the constant whose ordinal is index, for example getByIndex(1) is BUYSELL. An index
     * below 0 or at least getCount() throws ArrayIndexOutOfBoundsException.
     */
    public static ColumnType getByIndex(int index)
    {
        return values[index];
    }
    
    /**
     * Equals the number of constants declared above and serves as the table format's column count.
     */
    public static int getCount()
    {
        return values.length;
    }
}
