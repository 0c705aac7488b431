/*
 * Fills a combo order message in two stages. After the base fill, the first record gets
 * strategy-level fields: combo type, price limits, pricing, the limit price as text, fraction,
 * decimals, rounding and, for FX combos, the trade currency. Each following record is then filled
 * from the matching strategy leg and order leg. An FX combo must carry a trade currency on the
 * strategy, on every leg and on every leg rate contract, or the fill stops with an exception that
 * is rethrown unchecked. Clearing keys are written per leg, and the negotiation type is chosen by
 * exchange.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.NegoType;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.ComboOrderType;
import com.obvevex.ostp.clientserver.datamodel.types.ComboWeighting;
import com.obvevex.ostp.clientserver.datamodel.types.TradingMode;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.caldalix.sclib.codec.Record;

import java.math.BigDecimal;

public final class ComboOrderFixBuilder extends OrderSendBuilder {
	public ComboOrderFixBuilder(ColumnLayoutSpec columnLayoutSpec, ExchangeContext exchangeContext) {
		super(columnLayoutSpec, exchangeContext);
	}

	/**
	 * Record i reads element i-1 of both contractInfo's leg array and the order's combo legs, so
	 * each array needs at least fieldCount-1 entries. The combo type computed here is repeated on
	 * every leg in field 215.
	 */
	@Override
	protected final V5DecodedMessage fillOrderMessage(ContractInfoView order, String firstText, String secondText, String thirdText, OrderLeg[] orderLegs,
			GLContractInfo contractInfo, V5DecodedMessage message, int fieldCount, boolean flag) {
		try {
			V5DecodedMessage result = super.fillOrderMessage(order, firstText, secondText, thirdText, orderLegs, contractInfo, message, fieldCount, flag);
			Record header = result.getFirstField();
			ComboOrderType comboType = ComboOrderType.fromTradeType(contractInfo.getGenericStrategyType());
			header.setInt(comboType.getIntValue().intValue(), 215);
			AbstractSleFieldEncoder.putDoubleIfSet(header, order.getWorsePriceQuantity(), 222);
			AbstractSleFieldEncoder.putDoubleIfSet(header, order.getBestPrice(), 223);
			AbstractSleFieldEncoder.putIntIfSet(header, order.getMaxUnbalancedPct(), 1482);
			AbstractSleFieldEncoder.putIntIfSet(header, order.getMinQuantity(), 224);
			AbstractSleFieldEncoder.putIntIfSet(header, order.getBlFillFlag(), 1100);
			// Field 307 marks the header with the Combo trading mode, while each leg later gets
			// EDA in the same field.
			header.setInt(TradingMode.Combo.getCode().intValue(), 307);
			header.setInt(order.getComboStrategyType().intValue(), 371);

			int legIndex;
			header.setInt(contractInfo.getPricing(), 699);
			// Converts the order's limit price to a decimal for this contract and writes it as
			// plain text in field 768, so a value such as 1E+2 is sent as 100.
			BigDecimal tickSize = Config.getMarketDataCache().toDecimal(contractInfo, order.getLimitPrice());
			header.setString(tickSize.toPlainString(), 768);
			Integer absentValue = null;
			AbstractSleFieldEncoder.putIntIfSet(header, absentValue, 1205);
			// Fraction is written only above 1: a fraction of 4 sets field 769, while 1 or 0
			// leaves it off.
			if (contractInfo.getFraction() > 1) {
				header.setInt(contractInfo.getFraction(), 769);
			}

			header.setInt(contractInfo.getNumberOfDecimals(), 770);
			header.setInt(contractInfo.getRounding(), 771);
			// Built once from the strategy contract's glid and mnemonic, so every leg record gets
			// this same key in field 239, not its own contract's.
			String contractKey = contractInfo.getGlContract().getSCLibGlid() + contractInfo.getGlContract().getMnemo();
			if (contractInfo.isFxComboStrategy()) {
				if (!Values.isNotBlank(contractInfo.getTradeCurrency())) {
					throw new Exception("invalid static data - no currency set on contract: " + contractInfo.getGlContract());
				}

				header.setString(contractInfo.getTradeCurrency(), 106);
			}

			for(legIndex = 1; legIndex < fieldCount; ++legIndex) {
				GLContractInfoLeg infoLeg = contractInfo.getGlContractInfoLegs()[legIndex - 1];
				GLContractInfo legContractInfo = infoLeg.getGlContractInfo();
				OrderLeg orderLeg = order.getComboLegs()[legIndex - 1];
				Record legRecord;
				(legRecord = result.getField(legIndex)).remove(37);
				AbstractSleFieldEncoder.putIntIfSet(legRecord, orderLeg.getLegQuantity(), 212);
				// Field 214 holds the strategy's total leg count on each leg, for example 3 on all
				// three legs.
				legRecord.setInt(contractInfo.getGlContractInfoLegs().length, 214);
				legRecord.setInt(comboType.getIntValue().intValue(), 215);
				AbstractSleFieldEncoder.putIntIfSet(legRecord, orderLeg.getLegPrice(), 217);
				AbstractSleFieldEncoder.putIntIfSet(legRecord, orderLeg.getLegSide(), 218);
				legRecord.setInt(orderLeg.getLegValidity().intValue(), 219);
				legRecord.setInt(orderLeg.getLegPosition().intValue(), 1370);
				legRecord.setInt(orderLeg.getLegExchangeCode().intValue(), 220);
				AbstractSleFieldEncoder.putIntIfSet(legRecord, orderLeg.getLegRatio(), 221);
				legRecord.setString(contractKey, 239);
				legRecord.setInt(TradingMode.EDA.getCode().intValue(), 307);
				AbstractSleFieldEncoder.putIntIfSet(legRecord, orderLeg.getLegStatus(), 625);
				AbstractSleFieldEncoder.putIntIfSet(legRecord, orderLeg.getLegNumber(), 626);
				AbstractSleFieldEncoder.putIntIfSet(legRecord, orderLeg.getLegType(), 627);
				absentValue = null;
				AbstractSleFieldEncoder.putIntIfSet(legRecord, absentValue, 628);
				AbstractSleFieldEncoder.putDoubleIfSet(legRecord, infoLeg.getPriceOffset1(), 696);
				AbstractSleFieldEncoder.putDoubleIfSet(legRecord, infoLeg.getPriceOffset2(), 697);
				legRecord.setDouble(infoLeg.getPriceCoefficient(), 698);
				// Only CME legs get the leg contract's factor price in field 108.
				if (infoLeg.getGlContract().getExchangeLicsym() == ExchangeLicsym.CME) {
					legRecord.setDouble(DecimalUtils2.toDoubleObject(legContractInfo.getFactorPrice()).doubleValue(), 108);
				}

				this.encodeAccountParties(legRecord, orderLeg.getTag());
				this.encodeFillDetails(legRecord, order);
				// In an FX combo, a leg with no trade currency aborts the whole fill. A leg rate
				// contract, if there is one, is looked up and must also have a currency before
				// fields 1117 to 1119 are written.
				if (contractInfo.isFxComboStrategy()) {
					if (!Values.isNotBlank(legContractInfo.getTradeCurrency())) {
						throw new Exception("invalid static data - no currency set on leg: " + contractInfo.getGlContract() + "/" + legContractInfo.getGlContract());
					}

					GLContract rate;
					if ((rate = infoLeg.getRate()) != null) {
						GLContractInfo rateInfo;
						if (!Values.isNotBlank((rateInfo = this.lookupContractInfo(rate)).getTradeCurrency())) {
							throw new Exception("invalid static data - no currency set on leg rate contract: " + contractInfo.getGlContract() + "/" + rate);
						}

						legRecord.setString(rate.getScLibGlidMnemo(), 1117);
						legRecord.setInt(AppUtils.compareInstrumentCurrency(legContractInfo, rateInfo), 1118);
						legRecord.setInt(AppUtils.legCurrencyMatchCode(order.getSide(), contractInfo, infoLeg, rateInfo), 1119);
					}

					// An FX execute leg gets the FX leg weighting code in its own field 699; the
					// header's 699 pricing value is left as it was.
					if (infoLeg.isFxExecuteLeg()) {
						legRecord.setInt(ComboWeighting.FX_LEG.getCode().intValue(), 699);
					}
				}

				AbstractSleFieldEncoder.encodeNetMoney(order, legRecord);
				this.encodeOrderText(order, legContractInfo, legRecord);
			}

			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * UDI contracts use the base class's rule; every other exchange gets its negotiation type from
	 * readNegotiationType.
	 */
	@Override
	protected final NegoType getNegotiationType(GLContractInfo contractInfo) {
		ExchangeLicsym exchange;
		return (exchange = contractInfo.getExchangeLicsym()) == ExchangeLicsym.UDI ? super.getNegotiationType(contractInfo) : OrderSendBuilder.readNegotiationType(exchange);
	}

	/**
	 * Writes each leg's own clearing keys into its record. A leg whose tag resolves to no account
	 * is skipped with a warning. Any exception stops the remaining legs and is only logged.
	 */
	@Override
	protected final void encodeClearingKeyValues(ContractInfoView order, ClearingKeyValue[] clearingKeyValues, V5DecodedMessage message) {
		try {
			for(int legIndex = 1; legIndex < message.fieldCount(); ++legIndex) {
				OrderLeg orderLeg = order.getComboLegs()[legIndex - 1];
				ClearingExchange account;
				if ((account = this.lookupAccount(orderLeg.getTag())) == null) {
					log.warn("setClearingKeys - could not find account for order");
				} else {
					Record legRecord = message.getField(legIndex);
					writeClearingKeyValues(orderLeg.getClearingKeys(), legRecord);
				}
			}
		} catch (Exception e) {
			log.error("error setting clearing keys", e);
			return;
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		// The erased cast checks nothing, so the original throwable is thrown as it is; the
		// RuntimeException return type only lets callers write throw.
		throw (E) thrown;
	}
}
