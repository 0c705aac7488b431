/*
 * Holds one market-data picture of a contract as independent volatile fields, filled either from a
 * PushMarketData message plus its contract or with empty defaults. After construction the snapshot
 * is changed in place by a subset of setters, reset with clear, or overwritten from another
 * snapshot with copyFields. equals compares nearly every field, and hashCode uses a few of them,
 * so snapshots can be compared to spot changed data. Prices are nullable Doubles, counts are ints
 * and dates are Strings, with "" rather than null as the empty date in the default state.
 */
package com.obvevex.ostp.clientserver.price;

import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.service2.descriptor.price.clientserver.PushMarketData;

import java.io.Serializable;
import java.util.Objects;

public final class PriceSnapshot implements Serializable {
	/**
	 * Each field is volatile, so a single write is seen by other threads. A group of writes such
	 * as the constructor, clear or copyFields is not atomic, so a concurrent reader may see some
	 * fields updated and others not.
	 */
	private volatile long receivedTime;
	/**
	 * Prices use Double so that null can mean no value, as in a fresh or cleared snapshot; 0.0
	 * stays a real price. Callers must check for null before unboxing.
	 */
	private volatile Double askPrice;
	/**
	 * Date fields hold "" in the default and cleared state. From a message they hold whatever the
	 * message getter returns, and only settlementDate has null mapped to "".
	 */
	private volatile String askDate;
	private volatile int askImplied;
	private volatile int askVol;
	private volatile Double bidPrice;
	private volatile String bidDate;
	private volatile int bidImplied;
	private volatile int bidVol;
	private volatile Double closePrice;
	private volatile String closeDate;
	private volatile GLContract contract;
	private volatile Double highPrice;
	private volatile String highDate;
	private volatile Double indicativeOpenPrice;
	private volatile Double lastPrice;
	private volatile String lastDate;
	/**
	 * Both public constructors and clear set this to false and no setter exists, so it changes
	 * only through copyFields or deserialization.
	 */
	private volatile boolean lastTradeFlag;
	private volatile int lastVol;
	/**
	 * Both public constructors and clear put 0 here and no setter exists; the value moves only
	 * through copyFields or deserialization.
	 */
	private volatile int auxVolumeA;
	private volatile int auxVolumeB;
	private volatile Double lowPrice;
	private volatile String lowDate;
	/**
	 * The message constructor fills these from the same getAskImplied and getBidImplied values as
	 * askImplied and bidImplied. Only setAskImpliedAlt and setBidImpliedAlt can make them differ.
	 */
	private volatile int askImpliedAlt;
	private volatile int bidImpliedAlt;
	private volatile Double openPrice;
	private volatile Double openInterest;
	private volatile String settlementDate;
	private volatile Double settlementPrice;
	private volatile Double close2Price;
	private volatile int volume;
	private volatile Double valuationPrice;
	private volatile int theoreticalOpeningQty;
	private volatile String suspensionIndicator;
	private volatile String tradingPhase;
	private volatile Double percentVar;
	private volatile Double lastPriceOtc;
	private volatile int lastQtyOtc;
	private volatile String lastTradeTimeOtc;
	private volatile String transactionType;
	private volatile long lastTradeTime;
	private volatile boolean isTrade;
	private volatile boolean isTradeOtc;
	private volatile Double previousSettlementPrice;
	private volatile int fastMarketIndicator;
	private volatile String variationSign;
	private volatile Double vwapPrice;
	private volatile Double exchangeVwapPrice;

	/**
	 * A fixed UID keeps streams written earlier readable after edits that stay
	 * serialization-compatible; changing it makes those streams fail to deserialize.
	 */
	private static final long serialVersionUID = -7612454605536445206L;

	/**
	 * Produces exactly the state clear leaves behind: zero counts and times, null prices and
	 * contract, "" strings and false flags.
	 */
	public PriceSnapshot() {
		this(0L, null, "", 0, 0, null, "", 0, 0, null, "", null, null, "",
				null, null, "", false, 0, 0, 0, null, "", 0, 0, null, null, "", null, 0, null, null, 0, "", "", null,
				null, 0, "", "", 0L, false, false, null, 0, "", null, null);
	}

	public PriceSnapshot(final PushMarketData msg, final GLContract contract) {
		// Copies the message field by field. lastTradeFlag, auxVolumeA and auxVolumeB are fixed at
		// false, 0 and 0, and the implied counts are reused for the Alt fields. A null settlement
		// date becomes "". A null msg throws NullPointerException before any field is set.
		this(msg.getReceivedTime(), msg.getAskDouble(), msg.getAskDate(), msg.getAskImplied(), msg.getAskVol(), msg.getBidDouble(), msg.getBidDate(), msg.getBidImplied(), msg.getBidVol(), msg.getCloseDouble(), msg
				.getCloseDate(), contract, msg.getHighDouble(), msg.getHighDate(), msg.getIndicativeOpenDouble(), msg.getLastDouble(), msg.getLastDate(), false, msg.getLastVol(), 0, 0, msg.getLowDouble(), msg
				.getLowDate(), msg.getAskImplied(), msg.getBidImplied(), msg.getOpenDouble(), msg.getOpenInterestDouble(),
				(msg.getSettlementDate() == null) ? "" : msg.getSettlementDate(), msg.getSettlementPriceDouble(), msg.getVolume(), msg.getValuationPriceDouble(), msg.getClose2Double(), msg
						.getTheoriticalOpeningQuantity(),
				msg.getSuspensionIndicator(), msg.getTradingPhase(),
				msg.getPercentVar(), msg.getLastPriceOTC(),
				msg.getLastQuantityOTC(), msg.getLastTradeTimeOTC(),
				msg.getTransactionType(), msg.getLastTradeTime(),
				msg.isTrade(), msg.isTradeOTC(),
				msg.getPreviousSettlementPriceDouble(),
				msg.getFastMarketIndicator(), msg.getVariationSign(),
				msg.getVwapDouble(), msg.getexchangeVwapDouble()
		);
	}

	/**
	 * The argument order here differs from the field order (valuationPrice comes before
	 * close2Price), so any new caller must match this signature, not the field list.
	 */
	private PriceSnapshot(final long receivedTime, final Double askPrice, final String askDate, final int askImplied, final int askVol, final Double bidPrice, final String bidDate, final int bidImplied, final int bidVol, final Double closePrice, final String closeDate, final GLContract contract, final Double highPrice, final String highDate, final Double indicativeOpenPrice, final Double lastPrice, final String lastDate, final boolean lastTradeFlag, final int lastVol, final int auxVolumeA, final int auxVolumeB
			, final Double lowPrice, final String lowDate, final int askImpliedAlt, final int bidImpliedAlt, final Double openPrice, final Double openInterest, final String settlementDate, final Double settlementPrice, final int volume
			, final Double valuationPrice, final Double close2Price, final int theoreticalOpeningQty, final String suspensionIndicator,
			final String tradingPhase, final Double percentVar, final Double lastPriceOTC, final int lastQuantityOTC,
			final String lastTradeTimeOTC, final String transactionType,
			final long lastTradeTime, final boolean isTrade,
			final boolean isTradeOTC, final Double previousSettlementPrice,
			final int fastMarketIndicator, final String variationSign,
			final Double vwapDouble, final Double exchangeVwapDouble) {

		this.receivedTime = receivedTime;
		this.askPrice = askPrice;
		this.askDate = askDate;
		this.askImplied = askImplied;
		this.askVol = askVol;
		this.bidPrice = bidPrice;
		this.bidDate = bidDate;
		this.bidImplied = bidImplied;
		this.bidVol = bidVol;
		this.closePrice = closePrice;
		this.closeDate = closeDate;
		this.contract = contract;
		this.highPrice = highPrice;
		this.highDate = highDate;
		this.indicativeOpenPrice = indicativeOpenPrice;
		this.lastPrice = lastPrice;
		this.lastDate = lastDate;
		this.lastTradeFlag = lastTradeFlag;
		this.lastVol = lastVol;
		this.auxVolumeA = auxVolumeA;
		this.auxVolumeB = auxVolumeB;
		this.lowPrice = lowPrice;
		this.lowDate = lowDate;
		this.askImpliedAlt = askImpliedAlt;
		this.bidImpliedAlt = bidImpliedAlt;
		this.openPrice = openPrice;
		this.openInterest = openInterest;
		this.settlementDate = settlementDate;
		this.settlementPrice = settlementPrice;
		this.volume = volume;
		this.valuationPrice = valuationPrice;
		this.close2Price = close2Price;
		this.theoreticalOpeningQty = theoreticalOpeningQty;
		this.suspensionIndicator = suspensionIndicator;
		this.tradingPhase = tradingPhase;
		this.percentVar = percentVar;
		this.lastPriceOtc = lastPriceOTC;
		this.lastQtyOtc = lastQuantityOTC;
		this.lastTradeTimeOtc = lastTradeTimeOTC;
		this.transactionType = transactionType;
		this.lastTradeTime = lastTradeTime;
		this.isTrade = isTrade;
		this.isTradeOtc = isTradeOTC;
		this.previousSettlementPrice = previousSettlementPrice;
		this.fastMarketIndicator = fastMarketIndicator;
		this.variationSign = variationSign;
		this.vwapPrice = vwapDouble;
		this.exchangeVwapPrice = exchangeVwapDouble;
	}

	public final long getReceivedTime() {
		return receivedTime;
	}

	public final Double getAskPrice() {
		return this.askPrice;
	}

	public final String getAskDate() {
		return this.askDate;
	}

	/**
	 * Returns the raw count. isAskImplied reduces it to a yes/no answer.
	 */
	public final int getAskImplied() {
		return this.askImplied;
	}

	public final int getAskVol() {
		return this.askVol;
	}

	public final Double getBidPrice() {
		return this.bidPrice;
	}

	public final String getBidDate() {
		return this.bidDate;
	}

	public final int getBidImplied() {
		return this.bidImplied;
	}

	public final int getBidVol() {
		return this.bidVol;
	}

	public final Double getClosePrice() {
		return this.closePrice;
	}

	public final String getCloseDate() {
		return this.closeDate;
	}

	public final GLContract getContract() {
		return this.contract;
	}

	public final Double getHighPrice() {
		return this.highPrice;
	}

	public final String getHighDate() {
		return this.highDate;
	}

	public final Double getIndicativeOpenPrice() {
		return this.indicativeOpenPrice;
	}

	public final Double getLastPrice() {
		return this.lastPrice;
	}

	public final String getLastDate() {
		return this.lastDate;
	}

	public final boolean isLastTradeFlag() {
		return this.lastTradeFlag;
	}

	public final int getLastVol() {
		return this.lastVol;
	}

	public final int getAuxVolumeA() {
		return this.auxVolumeA;
	}

	public final int getAuxVolumeB() {
		return this.auxVolumeB;
	}

	public final Double getLowPrice() {
		return this.lowPrice;
	}

	public final String getLowDate() {
		return this.lowDate;
	}

	public final int getAskImpliedAlt() {
		return this.askImpliedAlt;
	}

	public final int getBidImpliedAlt() {
		return this.bidImpliedAlt;
	}

	public final Double getOpenPrice() {
		return this.openPrice;
	}

	public final Double getOpenInterest() {
		return this.openInterest;
	}

	public final Double getVwapPrice() {
		return this.vwapPrice;
	}

	public final Double getExchangeVwapPrice() {
		return this.exchangeVwapPrice;
	}

	/**
	 * Never null for a snapshot built by either public constructor or cleared, because both paths
	 * store "" in place of null.
	 */
	public final String getSettlementDate() {
		return this.settlementDate;
	}

	public final Double getSettlementPrice() {
		return this.settlementPrice;
	}

	public final Double getPreviousSettlementPrice() {
		return this.previousSettlementPrice;
	}

	public final int getVolume() {
		return this.volume;
	}

	/**
	 * Puts back the no-arg constructor's state, including a null contract, so a reused snapshot
	 * must be refilled, through copyFields or the setters, before its contract is read. Other
	 * threads may observe the reset half done.
	 */
	public final void clear() {
		this.receivedTime = 0L;
		this.askPrice = null;
		this.askDate = "";
		this.askImplied = 0;
		this.askVol = 0;
		this.bidPrice = null;
		this.bidDate = "";
		this.bidImplied = 0;
		this.bidVol = 0;
		this.closePrice = null;
		this.closeDate = "";
		this.contract = null;
		this.highPrice = null;
		this.highDate = "";
		this.indicativeOpenPrice = null;
		this.lastPrice = null;
		this.lastDate = "";
		this.lastTradeFlag = false;
		this.lastVol = 0;
		this.auxVolumeA = 0;
		this.auxVolumeB = 0;
		this.lowPrice = null;
		this.lowDate = "";
		this.askImpliedAlt = 0;
		this.bidImpliedAlt = 0;
		this.openPrice = null;
		this.openInterest = null;
		this.settlementDate = "";
		this.settlementPrice = null;
		this.volume = 0;
		this.valuationPrice = null;
		this.close2Price = null;
		this.theoreticalOpeningQty = 0;
		this.suspensionIndicator = "";
		this.tradingPhase = "";
		this.percentVar = null;
		this.lastPriceOtc = null;
		this.lastQtyOtc = 0;
		this.lastTradeTimeOtc = "";
		this.transactionType = "";
		this.lastTradeTime = 0L;
		this.isTrade = false;
		this.isTradeOtc = false;
		this.previousSettlementPrice = null;
		this.fastMarketIndicator = 0;
		this.variationSign = "";
		this.vwapPrice = null;
		this.exchangeVwapPrice = null;
	}

	/**
	 * Only some prices and counts have setters; dates, contract, trading status and OTC fields
	 * change only through clear, copyFields or a new instance.
	 */
	public final void setAskPrice(final Double askPrice) {
		this.askPrice = askPrice;
	}

	public final void setAskImplied(final int i) {
		this.askImplied = i;
	}

	public final void setAskVol(final int i) {
		this.askVol = i;
	}

	public final void setBidPrice(final Double bidPrice) {
		this.bidPrice = bidPrice;
	}

	public final void setBidImplied(final int i) {
		this.bidImplied = i;
	}

	public final void setBidVol(final int i) {
		this.bidVol = i;
	}

	public final void setClosePrice(final Double closePrice) {
		this.closePrice = closePrice;
	}

	public final void setHighPrice(final Double highPrice) {
		this.highPrice = highPrice;
	}

	public final void setLastPrice(final Double lastPrice) {
		this.lastPrice = lastPrice;
	}

	public final void setLowPrice(final Double lowPrice) {
		this.lowPrice = lowPrice;
	}

	/**
	 * Sets the Alt count independently of askImplied, so after this call the two can disagree.
	 */
	public final void setAskImpliedAlt(final int i) {
		this.askImpliedAlt = i;
	}

	public final void setBidImpliedAlt(final int i) {
		this.bidImpliedAlt = i;
	}

	public final void setOpenPrice(final Double openPrice) {
		this.openPrice = openPrice;
	}

	public final void setSettlementPrice(final Double settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public final void setPreviousSettlementPrice(final Double previousSettlementPrice) {
		this.previousSettlementPrice = previousSettlementPrice;
	}

	public final Double getValuationPrice() {
		return this.valuationPrice;
	}

	public final void setClose2Price(final Double close2Price) {
		this.close2Price = close2Price;
	}

	public final Double getClose2Price() {
		return this.close2Price;
	}

	public final boolean isAskImplied() {

		// Only strictly positive counts count as implied: askImplied 2 gives true, while 0 or -1
		// give false.
		return (this.askImplied > 0);
	}

	public final boolean isBidImplied() {
		return (this.bidImplied > 0);
	}

	public final int getTheoreticalOpeningQty() {
		return this.theoreticalOpeningQty;
	}

	public final String getSuspensionIndicator() {
		return this.suspensionIndicator;
	}

	public final String getTradingPhase() {
		return this.tradingPhase;
	}

	public final Double getPercentVar() {
		return this.percentVar;
	}

	public final Double getLastPriceOtc() {
		return this.lastPriceOtc;
	}

	public final int getLastQtyOtc() {
		return this.lastQtyOtc;
	}

	public final String getLastTradeTimeOtc() {
		return this.lastTradeTimeOtc;
	}

	public final String getTransactionType() {
		return this.transactionType;
	}

	public final boolean isTrade() {
		return this.isTrade;
	}

	public final boolean isTradeOtc() {
		return this.isTradeOtc;
	}

	public final int getFastMarketIndicator() {
		return this.fastMarketIndicator;
	}

	public final String getVariationSign() {
		return this.variationSign;
	}

	/**
	 * Builds the hash from some of the count and time fields that equals compares, so snapshots
	 * that equals reports equal share a hash.
	 */
	@Override
	public final int hashCode() {
		// Leaving prices and strings out of the hash keeps equal snapshots on equal hashes.
		// Snapshots that differ only in price (askVol 5, bidVol 3, same lastVol, volume and
		// lastTradeTime) collide, which costs lookup speed, not correctness.
		return Objects.hash(askVol, bidVol, lastVol, volume, lastTradeTime);
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}

		if (o == null) {
			return false;
		}

		// The class is final, so this exact-class test accepts the same objects instanceof would.
		if (this.getClass() != o.getClass()) {
			return false;
		}
		final PriceSnapshot priceSnapshot = (PriceSnapshot) o;

		// Every field except receivedTime, openInterest, vwapPrice and exchangeVwapPrice takes
		// part, so two snapshots differing only in those four are equal. Primitive fields are
		// boxed to reach equalsNullSafe, and the String fields are cast to Object to pick the
		// Object overload.
		return (Values.equalsNullSafe(askPrice, priceSnapshot.askPrice) && Values.equalsNullSafe((Object) askDate, (Object) priceSnapshot.askDate) && Values.equalsNullSafe(askImplied, priceSnapshot.askImplied) && Values
				.equalsNullSafe(askVol, priceSnapshot.askVol) && Values.equalsNullSafe(bidPrice, priceSnapshot.bidPrice) && Values.equalsNullSafe((Object) bidDate, (Object) priceSnapshot.bidDate) && Values.equalsNullSafe(bidImplied,
				priceSnapshot.bidImplied) && Values.equalsNullSafe(bidVol, priceSnapshot.bidVol) && Values.equalsNullSafe(closePrice, priceSnapshot.closePrice) && Values.equalsNullSafe(close2Price,
				priceSnapshot.close2Price) && Values.equalsNullSafe((Object) closeDate, (Object) priceSnapshot.closeDate) && Values.equalsNullSafe(contract, priceSnapshot.contract) && Values.equalsNullSafe(highPrice,
				priceSnapshot.highPrice) && Values.equalsNullSafe((Object) highDate, (Object) priceSnapshot.highDate) && Values.equalsNullSafe(indicativeOpenPrice, priceSnapshot.indicativeOpenPrice) && Values.equalsNullSafe(
				isTrade, priceSnapshot.isTrade) && Values.equalsNullSafe(isTradeOtc, priceSnapshot.isTradeOtc) && Values.equalsNullSafe(lastPrice, priceSnapshot.lastPrice) && Values.equalsNullSafe((Object) lastDate,
				(Object) priceSnapshot.lastDate) && Values.equalsNullSafe(lastTradeFlag, priceSnapshot.lastTradeFlag) && Values.equalsNullSafe(lastPriceOtc, priceSnapshot.lastPriceOtc) && Values.equalsNullSafe(
				lastQtyOtc, priceSnapshot.lastQtyOtc) && Values.equalsNullSafe(lastTradeTime, priceSnapshot.lastTradeTime) && Values.equalsNullSafe((Object) lastTradeTimeOtc, (Object) priceSnapshot.lastTradeTimeOtc) && Values
				.equalsNullSafe(lastVol, priceSnapshot.lastVol) && Values.equalsNullSafe(auxVolumeA, priceSnapshot.auxVolumeA) && Values.equalsNullSafe(auxVolumeB, priceSnapshot.auxVolumeB) && Values.equalsNullSafe
				(lowPrice, priceSnapshot.lowPrice) && Values.equalsNullSafe((Object) lowDate, (Object) priceSnapshot.lowDate) && Values.equalsNullSafe(askImpliedAlt, priceSnapshot.askImpliedAlt) && Values
				.equalsNullSafe(bidImpliedAlt, priceSnapshot.bidImpliedAlt) && Values.equalsNullSafe(openPrice, priceSnapshot.openPrice) && Values.equalsNullSafe(percentVar, priceSnapshot.percentVar) && Values
				.equalsNullSafe((Object) settlementDate, (Object) priceSnapshot.settlementDate) && Values.equalsNullSafe(settlementPrice, priceSnapshot.settlementPrice) && Values.equalsNullSafe((Object) suspensionIndicator,
				(Object) priceSnapshot.suspensionIndicator) && Values.equalsNullSafe(theoreticalOpeningQty, priceSnapshot.theoreticalOpeningQty) && Values.equalsNullSafe((Object) tradingPhase, (Object) priceSnapshot.tradingPhase) && Values
				.equalsNullSafe((Object) transactionType, (Object) priceSnapshot.transactionType) && Values.equalsNullSafe(valuationPrice, priceSnapshot.valuationPrice) && Values.equalsNullSafe(volume,
				priceSnapshot.volume) && Values.equalsNullSafe(fastMarketIndicator, priceSnapshot.fastMarketIndicator) && Values.equalsNullSafe(previousSettlementPrice, priceSnapshot.previousSettlementPrice) &&
				Values.equalsNullSafe((Object) variationSign, (Object) priceSnapshot.variationSign));

	}

	/**
	 * Overwrites every field of to except contract, so to keeps its own contract while taking all
	 * prices, counts, dates and flags from from. The copy is field by field, not atomic, and a
	 * null from or to throws NullPointerException.
	 */
	public static void copyFields(final PriceSnapshot from, final PriceSnapshot to) {
		to.receivedTime = from.receivedTime;
		to.bidPrice = from.bidPrice;
		to.bidVol = from.bidVol;
		to.askPrice = from.askPrice;
		to.askVol = from.askVol;
		to.lastPrice = from.lastPrice;
		to.lastVol = from.lastVol;
		to.volume = from.volume;
		to.askDate = from.askDate;
		to.askImplied = from.askImplied;
		to.bidDate = from.bidDate;
		to.bidImplied = from.bidImplied;
		to.closePrice = from.closePrice;
		to.closeDate = from.closeDate;

		to.highPrice = from.highPrice;
		to.highDate = from.highDate;
		to.lowPrice = from.lowPrice;
		to.lowDate = from.lowDate;
		to.openPrice = from.openPrice;
		to.indicativeOpenPrice = from.indicativeOpenPrice;
		to.lastDate = from.lastDate;
		to.lastTradeTime = from.lastTradeTime;
		to.lastTradeFlag = from.lastTradeFlag;
		to.auxVolumeA = from.auxVolumeA;
		to.auxVolumeB = from.auxVolumeB;
		to.askImpliedAlt = from.askImpliedAlt;
		to.bidImpliedAlt = from.bidImpliedAlt;
		to.settlementPrice = from.settlementPrice;
		to.settlementDate = from.settlementDate;
		to.valuationPrice = from.valuationPrice;
		to.close2Price = from.close2Price;
		to.theoreticalOpeningQty = from.theoreticalOpeningQty;
		to.suspensionIndicator = from.suspensionIndicator;
		to.tradingPhase = from.tradingPhase;
		to.percentVar = from.percentVar;
		to.lastPriceOtc = from.lastPriceOtc;
		to.lastQtyOtc = from.lastQtyOtc;
		to.transactionType = from.transactionType;
		to.lastTradeTimeOtc = from.lastTradeTimeOtc;
		to.isTrade = from.isTrade;
		to.isTradeOtc = from.isTradeOtc;
		to.previousSettlementPrice = from.previousSettlementPrice;
		to.fastMarketIndicator = from.fastMarketIndicator;
		to.variationSign = from.variationSign;
		to.openInterest = from.openInterest;
		to.vwapPrice = from.vwapPrice;
		to.exchangeVwapPrice = from.exchangeVwapPrice;
	}
}
