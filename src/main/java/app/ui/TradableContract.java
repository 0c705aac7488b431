/*
 * Abstract Contract base that wraps one GLContractInfo and an optional TraderLimit. Most getters
 * read the contract info directly or, through getLeadInfo, the first leg's info when the market
 * licsym is a strategy. Price, depth and market-info listeners reach the ContractPrice feed only
 * when the TRADER_LIMITS_PRICEFEED setting is off or the limit has a positive absolute value. The
 * feed and statusCallback fields are not assigned in this class and must be set before the
 * listener and status methods run, since those dereference them.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class TradableContract implements Contract {

	private static final QuoteUnitFormatter formatter;
	private final GLContractInfo contractInfo;
	private final TraderLimit traderLimit;
	private final String ratioText;
	/**
	 * Holds only the GLContract of the underlying once getParentLeg has resolved it; stays null
	 * while resolution keeps failing.
	 */
	private GLContract underlying; // delayed initialization
	/**
	 * Backs setExpired and isExpired; changed only by setExpired, never derived from the expiry
	 * date.
	 */
	private boolean suspended;

	protected CellValue statusCallback;
	protected final TradeType tradeType;
	protected ContractPrice feed;
	protected static final Logger logger;

	static {
		formatter = QuoteUnitFormatter.getInstance();
		logger = LoggerFactory.getLogger(TradableContract.class);
		logger.isDebugEnabled();
	}

	protected TradableContract(GLContractInfo contractInfo, TraderLimit traderLimit) {
		new Hashtable<>();
		AppUtils.requireNonNull(contractInfo);
		this.contractInfo = contractInfo;
		this.traderLimit = traderLimit;
		this.suspended = false;
		this.tradeType = contractInfo.getGenericStrategyType();
		AppUtils.requireNonNull(this.tradeType);
		// The label joins each leg's order-entry ratio with slashes, skipping the separator after
		// the last leg: ratios 1 and 2 give "1/2", three legs 1, 1, 2 give "1/1/2". Contracts
		// without a ratio get an empty label.
		if (contractInfo.hasRatio()) {
			int ratio;
			StringBuilder resultLabel = new StringBuilder();
			for (int index = 0; index < contractInfo.getGlContractInfoLegs().length; ++index) {
				ratio = contractInfo.getOrderEntryLegRatio(index);
				resultLabel.append(ratio);
				if (index == contractInfo.getGlContractInfoLegs().length - 1) {
					continue;
				}
				resultLabel.append("/");
			}
			this.ratioText = resultLabel.toString();
		} else {
			this.ratioText = "";
		}
	}

	@Override
	public final String getLabel() {
		return this.ratioText;
	}

	@Override
	public final GLContractInfo getContractInfo() {
		return this.contractInfo;
	}

	@Override
	public final TradeType getStrategyType() {
		return this.tradeType;
	}

	@Override
	public void destroy() {}

	@Override
	public final GLContract getGlContract() {
		return this.contractInfo.getGlContract();
	}

	/**
	 * For a strategy the first leg's info stands in for the whole contract, so every getter built
	 * on this describes leg 0; for a plain contract it is the contract's own info.
	 */
	protected final GLContractInfo getLeadInfo() {
		GLContractInfo result = isSpreadLeg() ? this.contractInfo.getGlContractInfoLegs()[0].getGlContractInfo() : this.contractInfo;
		return result;
	}
	
	@Override
	public final boolean isSpreadLeg() {
		return MarketLicsym.getMarketLicsym(this.contractInfo.getGlContract()).isStrategy();
	}

	@Override
	public boolean isPackLeg() {
		return this.contractInfo.getGlContract().getExchangeLicsym().equals(ExchangeLicsym.UDI);
	}

	@Override
	public final String getLegName() {
		return this.contractInfo.getOracleExchangeName();
	}

	@Override
	public final ObvevexExchange getExchange() {
		return this.contractInfo.getOracleExchange();
	}

	@Override
	public final String getLegKey() {
		return this.getLeadInfo().getExchangeCode();
	}
	
	@Override
	public final String getLegSymbol() {
		GLContractInfo info = getLeadInfo();
		// Builds "exchangeName:exchangeCode" from the lead info, e.g. name EX and code ABC give
		// "EX:ABC".
		return new StringBuilder().append(info.getOracleExchangeName()).append(":").append(info.getExchangeCode()).toString();
	}

	@Override
	public final char getMaturityChar() {
		return this.getLeadInfo().getPutCall();
	}

	@Override
	public final double getLegValue() {
		return this.getLeadInfo().getStrike();
	}

	@Override
	public final String getIsin() {
		return this.getLeadInfo().getFullMaturity();
	}

	@Override
	public final Integer getRatioInteger() {
		return this.contractInfo.getTickSizeId();
	}
	
	@Override
	public final String getLegText() {
		return getLeadInfo().getCountry();
	}
	
	@Override
	public final boolean isLegActive() {
		return com.syvaren.dictionary.util.MarketLicsymUtils.isFuture(getLeadInfo().getGlContract());
	}
	
	@Override
	public final boolean isSelected() {
		return com.syvaren.dictionary.util.MarketLicsymUtils.isOption(getLeadInfo().getGlContract());
	}
	
	/**
	 * These four flags each compare the lead info's put/call character with one distinct literal,
	 * so at most one of them is true.
	 */
	@Override
	public final boolean isHidden() {
		return (getLeadInfo().getPutCall() == 'P');
	}

	@Override
	public final boolean isEnabled() {
		return (getLeadInfo().getPutCall() == 'C');
	}
	
	@Override
	public final boolean isLocked() {
		return (getLeadInfo().getPutCall() == 'X');
	}
	
	@Override
	public final boolean isNewLeg() {
		return (getLeadInfo().getPutCall() == 'S');
	}

	@Override
	public final ContractPrice getTreeNode() {
		return this.feed;
	}
	
	@Override
	public final BigDecimal getPrice() {
		return this.contractInfo.getFactorPrice();
	}
	
	@Override
	public final CellValue getChart() {
		return this.statusCallback;
	}

	@Override
	public final String getLegAlias() {
		return this.contractInfo.getTradeCurrency();
	}
	
	@Override
	public final String getLegBase() {
		return this.getLeadInfo().getISIN();
	}

	@Override
	public final String getLegCode() {
		return this.getLeadInfo().getMaturity();
	}

	@Override
	public final int getRatioCount() {
		return this.contractInfo.getFraction();
	}

	/**
	 * Hashes only the GLContract, matching equals, and gives 0 when it is null.
	 */
	@Override
	public final int hashCode() {
		GLContract result = this.contractInfo.getGlContract();
		return (result == null) ? 0 : result.hashCode();
	}

	@Override
	public final boolean equals(Object obj) {
		// Equality needs the exact same runtime class, not just a shared supertype, and then
		// compares only the GLContract; limit and other fields are ignored.
		if (obj != null && Values.equalsNullSafe(this.getClass(), obj.getClass())) {
			TradableContract other = (TradableContract) obj;
			GLContract first = this.contractInfo.getGlContract();
			GLContract second = other.contractInfo.getGlContract();
			return Values.equalsNullSafe(first, second);
		}
		return false;
	}

	@Override
	public final String toString() {
		return GLContract.toString(this.contractInfo.getGlContract());
	}

	@Override
	public final void addObserver(TradeViewerContract listener) {
		// Registration happens when the price-feed limit setting is off or the absolute limit is
		// above zero. With the setting on, a missing limit (getIndexJ gives -1) or an absolute
		// limit of 0 means nothing is registered.
		if (!UserSettings.getInstance().TRADER_LIMITS_PRICEFEED || isAbsoluteLimitSet()) {
			this.feed.addDepthListener(listener);
		}
	}

	@Override
	public final void removeObserver(TradeViewerContract listener) {
		if (!UserSettings.getInstance().TRADER_LIMITS_PRICEFEED || isAbsoluteLimitSet()) {
			this.feed.removeDepthListener(listener);
		}
	}

	@Override
	public final void addListener(ExchangeEventListener listener) {
		// Same gate as addObserver written as an early return: skip only when the setting is on
		// and there is no positive absolute limit.
		if (UserSettings.getInstance().TRADER_LIMITS_PRICEFEED && !isAbsoluteLimitSet()) {
			return;
		}
		this.feed.addPriceListener(listener);
	}

	@Override
	public final void removeListener(ExchangeEventListener listener) {
		if (!UserSettings.getInstance().TRADER_LIMITS_PRICEFEED || isAbsoluteLimitSet()) {
			this.feed.removePriceListener(listener);
		}
	}

	@Override
	public final void addDepthListener(ContractMarketListener listener) {
		this.setDepthListener(listener, true);
	}

	@Override
	public final void setDepthListener(ContractMarketListener listener, boolean flag) {
		if (!UserSettings.getInstance().TRADER_LIMITS_PRICEFEED || isAbsoluteLimitSet()) {
			this.feed.addMarketInfoListener(listener, true);
		}
	}

	@Override
	public final void setShortValue(short value) {
		this.setShortFlag(value, false);
	}

	@Override
	public final void setShortFlag(short value, boolean flag) {
		// The feed state is set first, the colour change is queued on the Swing event thread, and
		// the cells are refreshed without waiting for that task, so the colour may change after
		// the refresh.
		this.feed.setState(value, flag);
		SwingUtilities.invokeLater(new StatusUpdateTask2(this, value));
		this.feed.refreshCells();
	}

	@Override
	public final void removeDepthListener(ContractMarketListener listener) {
		if (!UserSettings.getInstance().TRADER_LIMITS_PRICEFEED || this.isAbsoluteLimitSet()) {
			this.feed.removeMarketInfoListener(listener, true);
		}
	}

	@Override
	public final BuySell getLegBuySell(BuySell buySell, int leg) {
		return this.contractInfo.getOrderEntryStratLegBuySell(buySell, leg);
	}

	@Override
	public final int getSide(int leg) {
		return this.contractInfo.getOrderEntryLegRatio(leg);
	}

	@Override
	public final int getSideAt(int leg, int lots) {
		return this.contractInfo.getOrderEntryLegLots(leg, lots);
	}

	@Override
	public final String getLegDescription() {
		return this.contractInfo.getStockName() == null ? "" : this.contractInfo.getStockName();
	}

	@Override
	public final String getLegFlag() {
		return this.contractInfo.getGlContract().getMnemo();
	}

	@Override
	public final String getLegFlagAlt() {
		return this.contractInfo.getGlContract().getDisplayGlid();
	}

	@Override
	public String getLegSuffix() {
		return "";
	}
	
	@Override
	public String getLabelFor(PriceSide side) {
		String result;
		// Any other side throws IllegalArgumentException; a null side throws NullPointerException
		// from the enum switch itself.
		switch (side) {
		case LONG:
			result = this.getLongLabel();
			break;
		case SHORT:
			result = this.getShortLabel();
			break;
		case ALT:
			result = this.getAltLabel();
			break;
		default:
			throw new IllegalArgumentException(new StringBuilder().append("unknown type: ").append((Object) side).toString());
		}
		return result;
	}

	@Override
	public TraderLimit getLegType() {
		return this.traderLimit;
	}

	/**
	 * True only for a positive absolute limit; a missing limit reads as -1, and 0 also counts as
	 * unset.
	 */
	private boolean isAbsoluteLimitSet() {
		return this.getIndexJ() > 0;
	}

	/**
	 * Both index getters return -1 without a TraderLimit, otherwise the warning or absolute limit.
	 */
	@Override
	public int getIndexI() {
		return (this.traderLimit == null) ? -1 : this.traderLimit.getWarningLimit(); 
	}
	
	@Override
	public int getIndexJ() {
		return (this.traderLimit == null) ? -1 : this.traderLimit.getAbsoluteLimit(); 
	}
	
	@Override
	public Contract getParentLeg() {
		// Resolution runs only while nothing is cached: the repository maps this GLContract to its
		// underlying, loads that contract, and keeps its GLContract. A null step or an exception
		// is logged and leaves the field null, so the next call tries again.
		if (this.underlying == null) {
			try {
				GLContract result;
				ContractRepository2 contractRepository = StaticDataProviderHolder.getInstance().getContractLoader();
				Contract underlyingContract = null;
				if (this == null) { 
					underlyingContract = null; 
				} else {
					if ((result = contractRepository.getUnderlyingContract(this.getGlContract())) == null) { 
						underlyingContract = null;
					} else {
						underlyingContract = contractRepository.loadContract(result);
					}
				}
				if (underlyingContract != null) {
					this.underlying = underlyingContract.getGlContract();
				} else {
					logger.error(new StringBuilder().append("failed to get underlying for contract: ").append(this).toString());
				}
			} catch (Exception e) {
				logger.error(new StringBuilder().append("failed to get underlying for contract: ").append(this).toString(), e);
			}
		}
		// Only the GLContract is cached; the Contract itself is fetched from the static data
		// provider on every call.
		return this.underlying == null ? null : StaticDataProviderHolder.getInstance().getContract(this.underlying);
	}

	@Override
	public boolean isParent() {
		return this.contractInfo.getGlContract().isFlexContract();
	}
	
	@Override
	public double getWeight() {
		return this.contractInfo.getCabinetPrice();
	}

	public int getExpressionUnitType() {
		return this.contractInfo.getTypeOfExpressionUnit();
	}
	
	@Override
	public String getNote() {
		return formatter.formatCode(this.getExpressionUnitType());
	}
	
	@Override
	public boolean isWithin(double val) {
		// An expression unit type the formatter does not know falls back to QuoteUnit.None;
		// strategy contracts accept any value without consulting the unit.
		QuoteUnit unit = (QuoteUnit) formatter.lookupEnum(this.getExpressionUnitType(), QuoteUnit.None);
		return (isSpreadLeg() || unit.isValidPrice(val));
	}

	@Override
	public void setExpired(boolean flag) {
		this.suspended = flag;
	}

	@Override
	public boolean isExpired() {
		return this.suspended;
	}

	@Override
	public Date getDate() {
		return this.contractInfo.getExpiryDateTime();
	}

	public boolean isPastExpiryDate() {
		// A contract with no expiry date is never past expiry; otherwise
		// ModuleRegistry.isBeforeDay compares the expiry with the current time.
		Date localDate = this.getDate();
		return localDate != null && ModuleRegistry.isBeforeDay(localDate, new Date());
	}

}
