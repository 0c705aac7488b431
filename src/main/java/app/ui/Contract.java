package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Common view of a single contract or a strategy; a strategy answers many of these calls from its
 * legs.
 */
public interface Contract {
	 /**
	  * Message texts are read once, when the interface is first loaded.
	  */
	 String messageText1000275 = MessagesDatabase.MSG_1000275.getMessage() + "";
	 String messageText1000276 = MessagesDatabase.MSG_1000276.getMessage() + "";
	 String messageText1000277 = MessagesDatabase.MSG_1000277.getMessage() + "";
	 String messageText1000278 = MessagesDatabase.MSG_1000278.getMessage() + "";
	 String messageText1000136 = MessagesDatabase.MSG_1000136.getMessage() + "";
	 String messageText1000139 = MessagesDatabase.MSG_1000139.getMessage() + "";
	 String messageText1000140 = MessagesDatabase.MSG_1000140.getMessage() + "";
	 String messageText1000126 = MessagesDatabase.MSG_1000126.getMessage() + "";
	 String messageText1000279 = MessagesDatabase.MSG_1000279.getMessage() + "";
	 String messageText1000280 = MessagesDatabase.MSG_1000280.getMessage() + "";
	 String messageText1000281 = MessagesDatabase.MSG_1000281.getMessage() + "";
	 String messageText1000282 = MessagesDatabase.MSG_1000282.getMessage() + "";
	 String messageText1000283 = MessagesDatabase.MSG_1000283.getMessage() + "";
	 String messageText1000619 = MessagesDatabase.MSG_1000619.getMessage() + "";
	 String messageText1000658 = MessagesDatabase.MSG_1000658.getMessage() + "";
	 /**
	  * Column labels: each is the text of the contract detail row that shows the same getter
	  * (ContractDetailsPanel), e.g. the exchange column shows getLegName (OrderRowComparator,
	  * ContractCellValue) like the detail row of messageText1000136.
	  */
	 String EXCHANGE_LABEL = messageText1000136;
	 String INSTRUMENT_LABEL = messageText1000139;
	 String CODE_LABEL = messageText1000140;
	 String NAME_LABEL = messageText1000126;
	 String MATURITY_LABEL = messageText1000279;
	 String SHORT_MATURITY_LABEL = messageText1000280;
	 String STRIKE_LABEL = messageText1000281;
	 String CTYPE_LABEL = messageText1000282;
	 String CTYPE_DESC_LABEL = messageText1000283;
	 String SYMBOL_LABEL = messageText1000275;
	 String STOCK_NAME_LABEL = messageText1000276;
	 String GLID_LABEL = messageText1000278;
	 /**
	  * Headers of the contract list columns (ColumnFormat2), which show getLegFlag, getDisplayName
	  * and getLegDescription.
	  */
	 String FLAG_LABEL = messageText1000275;
	 String DISPLAY_NAME_LABEL = messageText1000126;
	 String DESCRIPTION_LABEL = messageText1000276;
	 /**
	  * Header of the contract list column that shows getLegBase, like the detail row of
	  * messageText1000277.
	  */
	 String BASE_LABEL = messageText1000277;
	 /**
	  * Labels and headers whose message id nothing in the tree shows: each holds its own name, as
	  * the message bundle holds each id, so that columns stay distinct and settings keep them.
	  */
	 String SUFFIX_LABEL = "SUFFIX_LABEL";
	 String BID_LABEL = "BID_LABEL";
	 String LAST_LABEL = "LAST_LABEL";
	 String CLOSE_LABEL = "CLOSE_LABEL";
	 String isinHeader = "isinHeader";
	 String dateHeader = "dateHeader";
	 String statusHeader = "statusHeader";
	 String venueHeader = "venueHeader";
	 String currencyHeader = "currencyHeader";
	 String optionHeader = "optionHeader";
	 String lastTradeHeader = "lastTradeHeader";
	 String rfxHeader = "rfxHeader";
	 String levelHeader = "levelHeader";
	 String priceHeader = "priceHeader";
	 String stressHeader = "stressHeader";
	 /**
	  * The columns a double click opens the order ticket from (DoubleClickTradeTask): the eleven
	  * descriptive columns that lead InstrumentColumnFormat.ALL_COLUMNS.
	  */
	 String CLICKABLE_COLUMN_1 = SYMBOL_LABEL;
	 String CLICKABLE_COLUMN_2 = isinHeader;
	 String CLICKABLE_COLUMN_3 = CODE_LABEL;
	 String CLICKABLE_COLUMN_4 = DESCRIPTION_LABEL;
	 String CLICKABLE_COLUMN_5 = CTYPE_LABEL;
	 String CLICKABLE_COLUMN_6 = dateHeader;
	 String CLICKABLE_COLUMN_7 = currencyHeader;
	 String CLICKABLE_COLUMN_8 = EXCHANGE_LABEL;
	 String CLICKABLE_COLUMN_9 = levelHeader;
	 String CLICKABLE_COLUMN_10 = statusHeader;
	 String CLICKABLE_COLUMN_11 = venueHeader;
	
	GLContractInfo getContractInfo();

	boolean isSpreadLeg();

	boolean isPackLeg();

	String getLegName();
	
	ObvevexExchange getExchange();

	String getLegKey();

	String getLegSymbol();

	String getCodeLabel();

	String getNameLabel();

	SLCInstrumentInfo getInstrument();
		
	char getMaturityChar();

	String getLegCode();

	double getLegValue();
	
	String getIsin();
	
	String getFirstLegAlias();
	
	String getLongLabel();
	
	String getDetailLabel();
	
	String getAltLabel();
	
	int getRatioCount();
	
    Integer getRatioInteger();

	String getLegBase();
	
	String getLegSuffix();
	
	String getLegAlias();
	
	String getLegText();
	
	boolean isLegActive();

	boolean isSelected();

	boolean isHidden();

	boolean isEnabled();

	boolean isNewLeg();

	boolean isLocked();

	String getFirstLegName();
	
	ContractPrice getTreeNode();
	
	public void setShortValue(short value);

	public void setShortFlag(short i, boolean value);

	public void addListener(ExchangeEventListener listener);

	public void removeListener(ExchangeEventListener listener);
	
	public void addDepthListener(ContractMarketListener depthListener);
	
	public void removeDepthListener(ContractMarketListener depthListener);
	
	public void setDepthListener(ContractMarketListener depthListener, boolean value);
	

	public void addObserver(TradeViewerContract observer);

	public void removeObserver(TradeViewerContract observer);

	void destroy();
	
	CellValue getChart();
	
	Color getColor();

	String getShortLabel();

	GLContract getGlContract();
	
	BigDecimal getPrice();

	long[] getLegIds();

	long[] getLegAltIds();

	int getIndexI();

	int getIndexJ();

	TraderLimit getLegType();

	TradeType getStrategyType();

	/**
	 * Index is 0-based.
	 */
	Contract getLegAt(int i);

	int getLegCount();

	/**
	 * Takes a 0-based leg index.
	 */
	int getSide(int i);

	int getSideAt(int legNo, int i);

	BuySell getLegBuySell(BuySell side1, int i);

	String getLegDescription();

	Color getLegColor();

	String getLabel();

	String getLabelFor(PriceSide side);

	String getDisplayName();

	String getCode();

	String getDescription();

	String getLegFlag();

	String getLegFlagAlt();
	
	Contract getParentLeg();
	
	boolean isParent();
	
	double getWeight();
	
	String getNote();
	
	boolean isWithin(double strikePrice);
	
	boolean isExpired();
	
	void setExpired(boolean value);
	
	Date getDate(); 

	/**
	 * True when the contract's price feed is switched off: its exchange feed level unsubscribed it
	 * (see {@link ContractPrice#setState}) or the contract was destroyed.
	 */
	default boolean isDisabled() {
		final ContractPrice feed = getTreeNode();
		return feed == null || !feed.isSubscribed();
	}

	/**
	 * True when the contract's expiry date lies before today.
	 */
	boolean isPastExpiryDate();
}
