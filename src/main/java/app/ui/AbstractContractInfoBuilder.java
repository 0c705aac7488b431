/*
 * Turns a decoded snapshot message into a GLContractInfo for one exchange licsym. The constructor
 * fixes the licsym and, through ExchangeLicsymMapping, the single ObvevexExchange it stands for.
 * buildContractInfo reads the message's first field as the main contract record and copies its
 * values, or fixed defaults, into a GLContractInfoBuilder. When the message has more fields, each
 * extra field becomes a strategy leg. Any exception during building is logged with a dump of the
 * message, and the method returns null instead. Maturity values pass through an ExpiryDate object
 * that the instance keeps between calls.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ExchangeLicsymMapping;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoBuilder;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLegBuilder;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.SlcStrategyType;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.caldalix.sclib.codec.Record;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opinionated build class used for building {@link GLContractInfo} from a
 * decoded message.
 */
public abstract class AbstractContractInfoBuilder implements ContractInfoBuilder {

	/**
	 * Named after the concrete subclass, so log output shows which builder produced it.
	 */
	private Logger log;

	/**
	 * The licsym handed up by the subclass constructor; getExchange reports it.
	 */
	private final ExchangeLicsym exchange;
	/**
	 * Resolved once in the constructor. It stays null when the licsym maps to no exchange, or to
	 * several exchanges other than CME, and then every build fails.
	 */
	private ObvevexExchange obvevexExchange;

	/**
	 * Scratch holder for expiry data, kept on the instance and so shared by all calls. Each
	 * successful build fills it and resets it once the maturity fields are copied.
	 */
	private ExpiryDate maturityData = new ExpiryDate();

	/*
	 * CONSTRUCTOR
	 */

	public AbstractContractInfoBuilder(final ExchangeLicsym licsym) {
		super();

		// call with concrete instance of the inheriting class
		AppUtils.requireNonNull(licsym);
		// The concrete class must be LicsymExchange or have a simple name ending in the licsym
		// constant's name; otherwise construction fails.
		AppUtils.requireTrue(this.getClass() == LicsymExchange.class || this.getClass().getSimpleName().endsWith(licsym.name()));
		this.log = LoggerFactory.getLogger(this.getClass());
		
		this.exchange = licsym;

		// determine the exchange by the licsym if it maps to exactly one exchange
		final Set exchanges = ExchangeLicsymMapping.getExchanges(licsym);
		// A set of exactly one exchange gives that exchange directly. For CME with a non-empty
		// set, GLOBEX is chosen. Every other case leaves no exchange.
		if (Values.isNotEmpty(exchanges) && exchanges.size() == 1) {
			// The raw Set is copied into an array so its single element can be read.
			this.obvevexExchange = ((ObvevexExchange[]) exchanges.toArray(new ObvevexExchange[exchanges.size()]))[0];

		} else if (Values.isNotEmpty(exchanges) == true && licsym == ExchangeLicsym.CME) {
			// CME has one licsym, but multiple exchanges
			this.obvevexExchange = ObvevexExchange.GLOBEX;

		} else {
			// Without an exchange, buildContractInfo fails at its exchange check for every
			// message.
			this.obvevexExchange = null;
		}
	}

	/*
	 * OUTER INTERFACE
	 */

	@Override
	public final ExchangeLicsym getExchange() {
		return this.exchange;
	}

	/**
	 * Final, so subclasses can vary the result only through the licsym they pass to the
	 * constructor.
	 */
	@Override
	public final GLContractInfo buildContractInfo(final V5DecodedMessage decodedMessage) {
		// Stays null unless every step below succeeds.
		GLContractInfo contractInfo = null;
		try {

			// open content
			final Record stockWatchRecord = decodedMessage.getFirstField();

			// read contract
			String stockName = AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCK_NAME, null);
			// A blank or missing stock name stops the build; the exception is caught below, so the
			// caller gets null.
			if (Values.isNotBlank(stockName) == false) {
				throw new IllegalArgumentException("no stock name");
			}

			// read contract from embedded field
			GLContract contract = AppUtils.readContractAt(stockWatchRecord, 2426);

			// contract info builder
			GLContractInfoBuilder contractInfoBuilder = new GLContractInfoBuilder();

			// gl contract
			contractInfoBuilder.withContract(contract);

			// LICSYM
			contractInfoBuilder.withLicsym(contract.getExchangeLicsym());

			// Stock name
			contractInfoBuilder.withStockName(stockName);

			// negotiation
			contractInfoBuilder.withNegotiation(NegoCodeFormatter.bytesToNegoString("???".getBytes(), 3));

			// Country
			contractInfoBuilder.withCountry(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_COUNTRY_CODE, null));

			// exchange code
			contractInfoBuilder.withExchangeCode(null);

			// fraction always one
			contractInfoBuilder.withFraction((short) 1);

			// instrument code
			contractInfoBuilder.withInstrumentCode(null);

			// instrument description
			contractInfoBuilder.withInstrumentDescription(null);

			// ISIN
			contractInfoBuilder.withIsin(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_ISIN_CODE, null));

			// lot size
			contractInfoBuilder.withLotSize(AppUtils.getDoubleFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_MINIMUM_LOT, 0.0).intValue());

			// settlement time
			{
				// A missing clearing price date becomes a settlement time of 0 instead of failing
				// the build.
				Date now = AppUtils.getDateField(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_CLEARING_PRICE_DATE);
				long time = now == null ? 0L : now.getTime();
				contractInfoBuilder.withSettlementTime(time);
			}

			// settlement price
			contractInfoBuilder.withSettlementPrice(AppUtils.getDoubleFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_CLEARING_SETTLEMENT_PRICE, 0.0));

			// tick size
			BigDecimal tickSize = DecimalUtils2.parseDecimal(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_TICK_SIZE, null));
			// Only a tick size that did not parse to a value falls back, through roundOrDefault,
			// to DecimalUtils.MIN_INCREMENT. A parsed value is used as read, without rounding.
			if (tickSize == null) {
				tickSize = DecimalUtils.roundOrDefault(tickSize, DecimalUtils.MIN_INCREMENT);
			}
			contractInfoBuilder.withTickSize(tickSize);

			// tick size id
			contractInfoBuilder.withTickSizeId(AppUtils.getIntegerFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_TICK_SIZE_ID, null));

			// currency
			contractInfoBuilder.withTradeCurrency(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_CURRENCY, null));

			// local code
			contractInfoBuilder.withLocalCode(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_LOCAL_CODE, null));

			// Character Code
			contractInfoBuilder.withCharacterCode('x');

			// Factor (defaults to zero)
			BigDecimal factorPrice = DecimalUtils2.parseDecimal(AppUtils.getStringFieldOrDefault(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_FACTOR_PRICE.getFid(), null));
			// A missing factor price is replaced by zero before rounding, so round is never given
			// null.
			contractInfoBuilder.withFactorPrice(DecimalUtils.round(factorPrice == null ? DecimalUtils2.ZERO : factorPrice));

			// dynamic
			contractInfoBuilder.withDynamic(Values.equalsNullSafe(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_TYPE_APPARIEMENT, null), "D"));

			// Decimals
			contractInfoBuilder.withNDecimal(AppUtils.getIntegerFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_NUMBER_OF_DECIMALS, 0));

			// exchange
			if (this.obvevexExchange != null) {
				// The exchange resolved in the constructor is used for every contract, whatever
				// the message contains.
				contractInfoBuilder.withExchange(this.obvevexExchange);
			} else {
				// Thrown for each message when the constructor found no single exchange; it is
				// caught and logged below.
				throw new IllegalArgumentException("method override required for exchangelicsym: " + this.exchange);
			}

			// tick VALUE
			contractInfoBuilder.withTickValue(AppUtils.getDoubleFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_TICK_VALUE, 0.0));

			// group nr
			contractInfoBuilder.withGroupNumber(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.GROUP_NUMBER, null));

			// price of underlying
			contractInfoBuilder.withPriceOfUnderlying(0.0);

			// spread tick size
			contractInfoBuilder.withSpreadTickSize(0.0);

			// maturity colour code
			contractInfoBuilder.withMaturityColourCode(0);

			// maximum order size
			contractInfoBuilder.withMaximumOrderSizeBroker(AppUtils.getIntegerFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_MAXIMUM_ORDER_SIZE_BROKER, 0));
			// Pricing and rounding are fixed at zero for all contracts.
			contractInfoBuilder.withPricing(0);
			contractInfoBuilder.withRounding(0);

			// sleCode
			String sleCode = AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_SLE_CODE, null);
			// Only the first character of the SLE code is kept; a blank or missing code gives
			// null.
			contractInfoBuilder.withSleCode(Values.isNotBlank(sleCode) ? sleCode.charAt(0) : null);

			// request user
			contractInfoBuilder.withRequestUser(null);

			// cabinet price
			contractInfoBuilder.withCabinetPrice(AppUtils.getDoubleFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_CABINET_PRICE, 0.0));

			// type of expression
			contractInfoBuilder.withTypeOfExpressionUnit(AppUtils.getIntegerFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_TYPE_OF_EXPRESSION_UNIT, 0));

			// strike
			contractInfoBuilder.withStrike(MarketLicsymUtils.isOption(contract) ? AppUtils.getDoubleFieldByKey(stockWatchRecord, SnapshotField.STOCKWATCH_FIELD_ID_STRIKE, 0.0) : 0.0);

			// time management
			final long ts = System.currentTimeMillis();
			// One timestamp serves both fields, so the created and updated times of a new contract
			// are equal.
			contractInfoBuilder.withUpdatedTime(ts);
			contractInfoBuilder.withCreatedTime(ts);

			// update maturity data
			final Date expiryDate = AppUtils.getDateField(stockWatchRecord, SnapshotField.EXPIRY_DATE);
			// Overwrites the shared expiry state with this message's date; isSet below decides
			// whether that date is usable.
			this.maturityData.setExpiry(expiryDate, null);

			// validate maturity
			if (this.maturityData != null && this.maturityData.isSet()) {
				// apply date fields
				contractInfoBuilder.withExpiryDate(this.maturityData.expiryDate);
				// Year, month, day and full maturity all come from the expiry stored just above.
				contractInfoBuilder.withMaturityYear(this.maturityData.getMaturityYear());
				contractInfoBuilder.withMaturityMonth(this.maturityData.getMaturityMonth());
				contractInfoBuilder.withMaturityDay(this.maturityData.getMaturityDay());
				contractInfoBuilder.withMaturity(this.maturityData.getFullMaturity());

				// reset
				this.maturityData.reset();

			} else {
				// invalid maturity data
				throw new IllegalArgumentException("no maturity data");
			}

			// contract ID
			contractInfoBuilder.withContractId(-1);

			// strategy
			if (decodedMessage.fieldCount() > 1) {
				// strategy name
				contractInfoBuilder.withStrategyName(AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STRATEGY_DICTIONARY_STRAT_FIELD_ID_STRATEGY_TYPE, null));

				// determine trade type
				final SlcStrategyType strategyType = SlcStrategyType.getSlcStrategyType(
				// value
						AppUtils.readRecordNumber(stockWatchRecord, SnapshotField.STRATEGY_DICTIONARY_STRAT_FIELD_ID_STRATEGY_TYPE, null) //
						// default
						, SlcStrategyType.STR_NONE //
				);

				// read trade type value
				TradeType tradeType = null;
				// Only butterfly, calendar spread and condor strategies map to a trade type. Any
				// other value leaves the trade type null, including the STR_NONE default used for
				// a missing type.
				switch (strategyType) {
				case STR_Butterfly_BUT:
					tradeType = TradeType.TT_FUTURE_BUTTERFLY;
					break;
				case STR_CalendarSpread_CSP:
					tradeType = TradeType.TT_CALENDAR;
					break;
				case STR_Condor_CDR:
					tradeType = TradeType.TT_CONDOR;
					break;
				default:
					// do NOT throw exception, leave the trade type unset
					break;
				}

				// set trade type
				contractInfoBuilder.withTradeType(tradeType);

				// populate legs from embedded frames

				// fields always 1 more than legs
				final int ws = decodedMessage.fieldCount() - 1;

				// leg array
				final GLContractInfoLeg[] legs = new GLContractInfoLeg[ws];
				// Field i+1 of the message becomes leg i with leg number i+1. For example, a
				// message with 3 fields yields 2 legs, read from fields 1 and 2 and numbered 1 and
				// 2.
				for (int i = 0; i < ws; ++i) {
					// builder for leg
					final GLContractInfoLegBuilder glContractInfoLegBuilder = new GLContractInfoLegBuilder();

					// fetch leg data
					final Record stratContractInfoRec = decodedMessage.getField(i + 1);

					// back tracking
					glContractInfoLegBuilder.withParentGLContract(contract);

					// leg contract
					glContractInfoLegBuilder.withGlContract(AppUtils.readContractAt(stratContractInfoRec, 2426));

					// buy sell
					final String glBuySell = AppUtils.readRecordNumber(stratContractInfoRec, SnapshotField.SIDE, null);
					// The side text is converted by BuySell.fromSLC; a missing side passes null to
					// it.
					glContractInfoLegBuilder.withBuySell(BuySell.fromSLC(glBuySell));

					// ratio
					final double ratio = AppUtils.getDoubleFieldByKey(stratContractInfoRec, SnapshotField.STRATEGY_DICTIONARY_UNDERLYING_FIELD_ID_COEFFICIENT, 0.0);
					// A missing coefficient gives a ratio of 0.0.
					glContractInfoLegBuilder.withRatio(ratio);

					// leg number
					glContractInfoLegBuilder.withLegNumber(i + 1);

					// leg contract id (always -1)
					glContractInfoLegBuilder.withLegContractId(-1);

					// leg strategy id
					glContractInfoLegBuilder.withLegStrategyId(-1);

					// add
					legs[i] = glContractInfoLegBuilder.build();
				}

				// insert legs
				contractInfoBuilder.withLegs(legs);
			}

			// build
			contractInfo = contractInfoBuilder.build();

		} catch (Exception e) {
			// Catches every exception, so a bad message only logs a full dump of itself and the
			// method returns null.
			this.log.error(SleMessageDump.dumpAll("Failed to create contract", decodedMessage), e);
		}

		// Null whenever any step above threw.
		return contractInfo;
	}

}
