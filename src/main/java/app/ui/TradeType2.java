package app.ui;

/**
 * Each constant pairs a numeric code with a display text. Codes run from -1 to 34 and then jump to
 * 37, so nothing in this enum relies on them being contiguous or matching ordinal(). The text is
 * what toString() shows, so renaming a constant leaves the display unchanged, while editing a
 * description changes what users see.
 */
public enum TradeType2 implements EnumValue {
	/** Trade type default. */
	TRADE_TYPE_DEFAULT(-1, "Trade Type Default"),
	/** Partial fill. */
	PARTIAL_FILL(1, "Partial Fill"),
	/** Total fill. */
	TOTAL_FILL(2, "Total Fill"),
	/** Trade cancelled partially filled. */
	TRADE_CANCELLED_PARTIALLY_FILLED(3, "Trade Cancelled Partially Filled"),
	/** Trade update replace. */
	TRADE_UPDATE_REPLACE(4, "Trade Update Replace"),
	/** Trade rejected partially filled. */
	TRADE_REJECTED_PARTIALLY_FILLED(5, "Trade Rejected Partially Filled"),
	/** Trade modified partially filled. */
	TRADE_MODIFIED_PARTIALLY_FILLED(6, "Trade Modified Partially Filled"),
	/** Trade without cross. */
	TRADE_WITHOUT_CROSS(7, "Trade Without Cross"),
	/** Trade cancelled by the exchange. */
	TRADE_CANCELLED_BY_THE_EXCHANGE(8, "Trade Cancelled By The Exchange"),
	/** Trade cancelled with qty replaced. */
	TRADE_CANCELLED_WITH_QTY_REPLACED(9, "Trade Cancelled With Qty Replaced"),
	/** Trade created by the exchange. */
	TRADE_CREATED_BY_THE_EXCHANGE(10, "Trade Created By The Exchange"),
	/** Trade notification. */
	TRADE_NOTIFICATION(11, "Trade Notification"),
	/** Trade update complete. */
	TRADE_UPDATECOMPLETE(12, "Trade Update Complete"),
	/** Trade ACT notification. */
	TRADE_ACT_NOTIFICATION(13, "Trade ACT Notification"),
	/** Trade confirmed. */
	TRADE_CONFIRMED(14, "Trade Confirmed"),
	/** Trade unknown. */
	TRADE_UNKNOWN(15, "Trade Unknown"),
	/** Trade outstanding. */
	TRADE_OUT_STANDING(16, "Trade Outstanding"),
	/** Trade cancelled by the server. */
	TRADE_CANCELLED_BY_THE_SERVER(17, "Trade Cancelled By The Server"),
	/** Trade uncrossing exec. */
	TRADE_UNCROSSING_EXEC(18, "Trade Uncrossing Exec"),
	/** Trade assigned. */
	TRADE_ASSIGNED(19, "Trade Assigned"),
	/** Trade tripartite. */
	TRADE_TRIPARTITE(20, "Trade Tripartite"),
	/** Clearing information. */
	CLEARING_INFORMATION(21, "Clearing information"),
	/** Trade self execution. */
	TRADE_SELF_EXECUTION(22, "Trade Self Execution"),
	/** Trade uncrossing self execution. */
	TRADE_UNCROSSING_SELF_EXECUTION(23, "Trade Uncrossing Self Execution"),
	/** Trade immediate. */
	TRADE_IMMEDIATE(24, "Trade Immediate"),
	/** Trade immediate self execution. */
	TRADE_IMMEDIATE_SELF_EXECUTION(25, "Trade ImmediateS elf Execution"),
	/** Trade execution notification. */
	TRADE_EXECUTION_NOTIFICATION(26, "Trade Execution Notification"),
	/** Trade execution cancel notification. */
	TRADE_EXECUTION_CANCEL_NOTIFICATION(27, "Trade Execution Cancel Notification"),
	/** Trade update exec qty and total qty. */
	TRADE_UPDATE_EXEC_QTY_AND_TOTAL_QTY(28, "Trade Update Exec Qty And Total Qty"),
	/** Trade execution update notification. */
	TRADE_EXECUTION_UPDATE_NOTIFICATION(29, "Trade Execution Update Notification"),
	/** Fast quote trade notif. */
	FAST_QUOTE_TRADE_NOTIF(30, "Fast Quote Trade Notif"),
	/** Trade cancel undo. */
	TRADE_CANCEL_UNDO(31, "Trade Cancel Undo"),
	/** Hire iHai bun trade. */
	HIREIHAI_BUN_TRADE(32, "Hire iHai bun Trade"),
	/** Manual Exec Trade. */
	MANUAL_EXEC_TRADE(33, "Manual Exec Trade"),
	/** Manual Cancel Execution Trade. */
	MANUAL_CANCEL_EXECUTION_TRADE(34, "Manual Cancel Execution Trade"),
	/** Manual Cancel at exchange side Execution Trade. */
	MANUAL_CANCEL_EXCHANGE_EXECUTION_TRADE(37, "Manual Cancel Exchange Execution Trade");

	/** The description of the enum. */
	private final String description;

	/** The value of the enum. */
	private final int value;

	/**
	 * Instantiate a new trade type2.
	 *
	 * @param value       the value given to the enum
	 * @param description the description of the enum
	 */
	TradeType2(int value, String description) {
		// The description is stored as written, including its spacing, because toString() returns
		// it unchanged.
		this.description = description;
		this.value = value;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public final String toString() {
		// Returns the description rather than the constant name. Code that shows or matches
		// toString() therefore sees "Partial Fill", not "PARTIAL_FILL".
		return this.description;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see EnumValue#getValue()
	 */
	@Override
	public final Object getValue() {
		// The int code is autoboxed to an Integer. Callers comparing values must use equals, not
		// ==, against other boxed codes.
		return this.value;
	}
}
