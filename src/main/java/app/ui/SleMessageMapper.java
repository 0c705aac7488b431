/*
 * Turns decoded exchange messages into client-side order and fill objects. tryMapOrder and
 * tryMapFill look up the contract for the message's first record in the contract cache, then hand
 * the message to mapOrderInfo or mapFillInfo. A missing contract or any exception is logged with a
 * message dump and becomes an empty Optional. mapOrderInfo reads the header record by numeric
 * field tag, builds leg details in one of three shapes, and resolves clearing keys through
 * buildAccountInfo; mapFillInfo fills a builder from the first record. One DateParser held by the
 * mapper does the time conversions for every call.
 */
package app.ui;

import static app.ui.AppUtils.getIntegerFieldOrDefault;
import static app.ui.AppUtils.getStringFieldOrDefault;
import static app.ui.AppUtils.readBuySell;
import static app.ui.AppUtils.readIntField545;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.withLegSuffix;
import static app.ui.DateFormats2.format;
import static app.ui.Values.isNotBlank;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.describeOrder;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.extractClearingValues;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.getCreateTime;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.getEffectiveTime;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.getFirstAvailableTime;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.getOriginationTime;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.getUpdateTime;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.getValidityDate;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.getValidityDateAlt;
import static com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages.reorderLegs;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderStatusParser;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.OrderAckType;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.RejectTextLookup;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.ActivationStatus;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.FillInfoBuilder;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;
import com.caldalix.sclib.codec.Record;

import java.util.Date;
import java.util.Optional;
import java.util.Properties;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One mapper per exchange; the exchange it is built with names its logger and is what getExchange
 * reports.
 */
class SleMessageMapper implements ExchangeMapper
{
	/**
	 * The contract cache is fetched once here from the static data holder, so that holder must be
	 * ready before any mapper is built; later lookups always use this captured cache.
	 */
	protected SleMessageMapper(final ExchangeLicsym exchange)
	{
		logger = LoggerFactory.getLogger(exchange.name() + "-Mapper");
		contractCache = StaticDataProviderHolder.getInstance().getContractLoader().getGlContractCache();
		this.exchange = exchange;
		RejectTextLookup.getInstance();// ensure the lookup is initialised
	}

	@Override
	public final ExchangeLicsym getExchange()
	{
		return exchange;
	}

	/**
	 * Returns null when the cache has no contract for the record's key, after warning the user
	 * connection and logging field 0 plus a full record dump; both tryMap methods treat null as
	 * failure.
	 */
	private GLContractInfo loadContract(final Record record)
	{
		GLContractInfo glci;

		if ((glci = contractCache.getContractInfoByKey(record)) == null)
		{
			TraderApp.getInstance().getConnection().addMessage(Level.WARNING, describeOrder(record));

			logger.error("Failed to load contract for order: " + //
					AppUtils.getStringFieldOrDefault(record, 0, null) + //
					"\n" + record.dump());
		}

		return glci;
	}

	/**
	 * Wraps mapOrderInfo so callers never see an exception: success gives a present Optional, a
	 * missing contract or any mapping error gives an empty one.
	 */
	@Override
	public final Optional<OrderInfo> tryMapOrder(final V5DecodedMessage message)
	{
		final OrderInfo order;

		AppUtils.requireNonNull(message);

		try
		{
			final GLContractInfo glci;

			// The contract is always keyed from the first record, which is the header.
			if ((glci = loadContract(message.getFirstField())) == null)
			{
				// Throwing here sends a missing contract through the same catch and log path as a
				// mapping failure.
				throw new Exception("could not find contract");
			}

			return Optional.of(order = mapOrderInfo(message, glci));
		}
		catch (Exception e)
		{
			logger.error(SleMessageDump.dumpAll("failed to convert message to order info: ", message), e);
		}

		return Optional.empty();
	}

	@Override
	public OrderInfo mapOrderInfo(final V5DecodedMessage message, final GLContractInfo glci)
	{
		final OrderInfo order;
		final int legCount;

		AppUtils.requireNonNull(message);
		AppUtils.requireNonNull(glci);

		// reorder the legs
		final V5DecodedMessage update = reorderLegs(glci, message, true);

		/*
		 * Set the fixMessage field
		 */
		(order = new OrderInfo()).fixMessage = message;

		/*
		 * Populate the order info fields
		 */
		final Record header = update.getFirstField();
		// Counts every record in the message, header included, so a value of 1 means a header with
		// no leg records.
		legCount = update.fieldCount();
		order.globalSLEOrderId = AppUtils.getStringFieldOrDefault(header, 0, null);
		order.vtlFreeTextOrderId1027 = AppUtils.getStringFieldOrDefault(header, 1027, null);
		order.orderBuySell = AppUtils.readBuySell(header);
		order.glContract = glci.getGlContract();
		order.originator = SleMessageUtils.getUti(header);
		order.changeTrader = SleMessageUtils.getUtiFallback(header);
		order.deskDescription = AppUtils.getStringFieldOrDefault(header, 1031, "-");
		order.orderLocation = SleOrderStatusParser.getOrderLocation(header);
		order.hubRef = AppUtils.getStringFieldOrDefault(header, 1029, null);
		order.allocClientId = AppUtils.getStringFieldOrDefault(header, 731, null);
		order.allocAccountId = AppUtils.getStringFieldOrDefault(header, 732, null);
		order.allocStatusId = readIntField545(header);
		order.clientAppliId = header.getString(5);
		RejectTextLookup.getInstance();
		// Sets the reject text first so that the stop-trigger check below can replace it; swapping
		// the two steps would lose the "Triggered" text.
		order.message = RejectTextLookup.buildRejectTextFromRecord(header);
		order.orderLots = header.getInt(21);
		// The raw integer in field 24 is resolved through the modality lookup and cast, so the
		// lookup must return a Modality for that value.
		order.modality = (Modality) ModalityValues.getInstance().lookupEnum(header.getInt(24));
		order.orderValidity = extractValidity(header);
		order.triggerValidity = TriggerValidity.fromValue(header.getInt(352));
		// Both validity dates go through the shared timeContext, as do the create, origination and
		// update times below.
		order.untilDateTime = getValidityDate(header, timeContext);
		order.triggerValidityDate = getValidityDateAlt(header, timeContext);
		order.limitPrice = AppUtils.getDoubleFieldOrDefault(header, 22, null);

		final OrderAckType ackType = OrderAckType.fromRecord(header);

		// Either kind of stop-trigger acknowledgement replaces the reject text with a fixed
		// "Triggered" message.
		if (ackType == OrderAckType.StopOrderTriggered//
				|| ackType == OrderAckType.StopOrderTriggeredWithImmediateExecution)
		{
			order.message = "Triggered";
		}

		order.creationDateTime = getCreateTime(header, timeContext);
		order.gmtTimeOfMessageOriginationFromClient = getOriginationTime(header, timeContext);
		// The last change time is taken from the whole reordered message, not from the header
		// alone.
		order.lastChangeDateTime = getUpdateTime(update, timeContext);
		order.special = AppUtils.getStringFieldOrDefault(header, 405, "");
		order.exchangeOrderId = AppUtils.getStringFieldOrDefault(header, 7, "");
		order.exchangeOrderId2 = AppUtils.getStringFieldOrDefault(header, 8, null);
		order.exchangeOrderId3 = AppUtils.getStringFieldOrDefault(header, 9, null);
		// Same header record as above, fetched again from the reordered message.
		order.openCloseInd = update.getFirstField().getInt(118);
		order.remainQty = header.getInt(63);
		order.cumulQty = header.getInt(64);

		/*
		 * Populate account info
		 */
		final ClearingKeys accountInfo = buildAccountInfo(header);
		// The order-level clearing keys come from the header; each leg gets its own from its leg
		// record further down.
		AppUtils.requireNonNull(accountInfo);
		order.account = accountInfo.getPrimaryKey();
		order.institution = accountInfo.getSecondaryKey();
		order.mifidClientIDCode = accountInfo.getTertiaryKey();
		order.clearingKeys = accountInfo.getKeyValues();

		order.avgFillPrice = header.getDouble(68);
		order.status = AppUtils.getStringFieldOrDefault(header, 69, null);
		order.typeValeur = header.getInt(33);

		final LegInfo[] legInfo;
		// A strategy contract is one whose market flags it as a strategy; this decides whether a
		// header-only message is expanded into legs.
		final boolean strategy = glci.getGlContract().getMarketLicsym().isStrategy();

		// Three shapes: a header-only notification on a strategy contract gets legs made from the
		// contract's own leg definitions; any other header-only message gets one leg copied from
		// the header; a message with leg records gets one leg per record.
		if (legCount == 1 && strategy && order.isNotification())
		{
			final GLContractInfoLeg[] glciLegs;
			GLContractInfoLeg glciLeg;
			GLContractInfo glciNested;
			final int numLegs;

			// One LegInfo per contract leg; with a two-leg contract and 10 order lots, legs 1 and
			// 2 get their lots from getOrderEntryLegLots(10, 0) and (10, 1).
			legInfo = new LegInfo[numLegs = (glciLegs = glci.getGlContractInfoLegs()).length];

			for (int i = 0; i < numLegs; i++)
			{
				final LegInfo legInfoOne;

				legInfoOne = legInfo[i] = new LegInfo();
				glciLeg = glciLegs[i];
				glciNested = glciLeg.getGlContractInfo();
				legInfoOne.glContract = glciNested.getGlContract();
				// Side comes from the contract leg definition here, since the message carries no
				// leg records to read it from.
				legInfoOne.legBuySell = glciLeg.getSide();
				// The leg reference appends a zero-based suffix to the global order id, while
				// legNo counts from one.
				legInfoOne.obmsReference = withLegSuffix(i, order.globalSLEOrderId);
				legInfoOne.legNo = i + 1;
				legInfoOne.legLots = glci.getOrderEntryLegLots(order.orderLots, i);
				legInfoOne.ticks = glci.getOrderEntryLegRatio(i);
			}
		}
		else if (legCount == 1)
		{
			final LegInfo legInfoOne;

			// A single outright leg mirrors the order itself: same contract, id, side, lots, fill
			// price, status and filled quantity, with a ratio of 1.
			legInfoOne = new LegInfo();
			legInfo = new LegInfo[]
			{ legInfoOne };

			legInfoOne.glContract = order.glContract;
			legInfoOne.obmsReference = order.globalSLEOrderId;
			legInfoOne.legNo = 1;

			legInfoOne.legBuySell = order.orderBuySell;
			legInfoOne.legLots = order.orderLots;
			legInfoOne.avgFillPrice = order.avgFillPrice;
			legInfoOne.status = order.status;
			legInfoOne.filled = order.cumulQty;
			legInfoOne.ticks = 1;
			// The leg's parent id prefers a non-blank field 230 from the header and otherwise
			// takes whatever parentOrderId the order holds at this point, before the assignments
			// to it further down.
			legInfoOne.parentOrderId = isNotBlank(header.getString(230)) ? header.getString(230) : order.parentOrderId;
			legInfoOne.allocStatusId = order.allocStatusId;
		}
		else
		{
			// the first field is the header, the legs follow it
			legInfo = new LegInfo[legCount - 1];

			// Record i pairs with contract leg i - 1; with legCount 3, records 1 and 2 become
			// legNo 1 and 2 and use contract legs 0 and 1. More leg records than contract legs
			// throws an index exception, which tryMapOrder catches.
			for (int i = 1; i < legCount; i++)
			{
				final LegInfo legInfoOne;
				final GLContractInfo glciLegInfo;
				final Record glciLeg;
				final GLContractInfoLeg glciLegDetail;
				final int index = i - 1;

				legInfoOne = legInfo[index] = new LegInfo();
				glciLegDetail = glci.getGlContractInfoLegs()[index];
				glciLegInfo = glciLegDetail.getGlContractInfo();
				glciLeg = update.getField(i);

				legInfoOne.glContract = glciLegInfo.getGlContract();
				// Unlike the synthetic legs above, side, prices, quantities and status here come
				// from the leg's own record.
				legInfoOne.legBuySell = readBuySell(glciLeg);
				legInfoOne.obmsReference = withLegSuffix(index, order.globalSLEOrderId);
				legInfoOne.legNo = i;
				legInfoOne.legLots = glci.getOrderEntryLegLots(order.orderLots, index);
				legInfoOne.limitPrice = glciLeg.getDouble(22);
				legInfoOne.avgFillPrice = glciLeg.getDouble(68);
				legInfoOne.depth = glciLeg.getInt(219);
				legInfoOne.workingFlag = glciLeg.getInt(220);
				// The leg price bounds and UDI timer stay null when their fields are absent, while
				// the other numeric fields are read directly.
				legInfoOne.legPriceBounds = getIntegerFieldOrDefault(glciLeg, 212, null);
				legInfoOne.qtyBounds = glciLeg.getInt(217);
				legInfoOne.requiredQuantity = glciLeg.getInt(218);
				legInfoOne.maximumQuantity = glciLeg.getInt(221);
				legInfoOne.udiTimer = getIntegerFieldOrDefault(glciLeg, 625, null);
				legInfoOne.udiCommand = glciLeg.getInt(626);
				legInfoOne.udiNbTicks = glciLeg.getInt(627);
				legInfoOne.udiTimerState = glciLeg.getInt(628);
				legInfoOne.status = glciLeg.getString(69);
				legInfoOne.filled = glciLeg.getInt(64);

				legInfoOne.ticks = glciLeg.getInt(21);
				legInfoOne.parentOrderId = glciLeg.getString(230);
				legInfoOne.allocStatusId = readIntField545(glciLeg);

				legInfoOne.accountId = glciLeg.getString(26);
				legInfoOne.legModality = glciLeg.getInt(24);

				legInfoOne.maxUnbalQty = glciLeg.getInt(1370);
				// Each leg resolves its own clearing keys, so legs of one order can clear through
				// different accounts.
				final ClearingKeys clearingKeys = buildAccountInfo(glciLeg);
				AppUtils.requireNonNull(clearingKeys);

				legInfoOne.account = clearingKeys.getPrimaryKey();
				legInfoOne.institution = clearingKeys.getSecondaryKey();
				legInfoOne.mifidClientIDCode = clearingKeys.getTertiaryKey();
				legInfoOne.clearingKeys = clearingKeys.getKeyValues();
			}
		}

		order.legInfo = legInfo;

		order.execId = AppUtils.getStringFieldOrDefault(header, 42, null);
		order.index = AppUtils.getIntegerFieldOrDefault(header, 20005, -1);
		order.absoluteIndex = AppUtils.getIntegerFieldOrDefault(header, 965, -1);
		// Status is parsed from the whole reordered message; a pending-activation flag in field
		// 317 then turns any non-cancelled status into OS_TBE, while a cancelled order stays
		// cancelled.
		order.orderStatus = SleOrderStatusParser.getOrderStatus(update);

		if (order.orderStatus != OrderStatus.OS_CANCELLED
				&& ModelTypeRegistry.containsFlag(header.getString(317), ActivationStatus.PENDING))
		{
			order.orderStatus = OrderStatus.OS_TBE;
		}

		// noUti is only written when field 20025 is present; otherwise it keeps the value
		// OrderInfo already holds.
		if (header.containsField(20025))
		{
			order.noUti = header.getInt(20025);
		}

		// Reset to empty here and replaced only if field 230 is non-blank further down, so the
		// final value is either "" or that field.
		order.parentOrderId = "";

		// Order class 82 marks a parent order; only then are origin nodes and the four instruction
		// texts copied, with field 405 read again as the sales instruction, this time with a null
		// default.
		if (header.getInt(20024) == 82)
		{
			// isParent
			order.isParent = true;
			order.originNode = header.getString(79);
			order.originSubNode = header.getString(80);
			order.setSalesInstruction(AppUtils.getStringFieldOrDefault(header, 405, null));
			order.setDealingInstruction(AppUtils.getStringFieldOrDefault(header, 406, null));
			order.setSettlementInstruction(AppUtils.getStringFieldOrDefault(header, 407, null));
			order.setInternalInstruction(AppUtils.getStringFieldOrDefault(header, 1180, null));
		}

		// The raw class value from field 20024 is kept whatever it is, parent or not.
		order.classOrder = header.getInt(20024);
		order.counterpartMember = header.getString(193);
		order.counterpartTraderId = header.getString(204);
		order.counterpartAccount = header.getString(203);
		order.delayPublication = getIntegerFieldOrDefault(header, 693, null);
		order.orderPurpose = getIntegerFieldOrDefault(header, 117, null);
		order.triggerExternal = header.getString(317);
		order.localInformation = header.getInt(189);
		order.subStatus = header.getString(70);
		order.rejectCode = header.getString(73);
		order.fixRejectDescripion = header.getString(994);
		order.exchMessage = header.getString(47);
		order.elimMessage = header.getString(91);
		order.elimReason = header.getString(92);
		order.triggerList = header.getString(309);
		order.algoRegulatoryID = header.getString(1093);
		order.algoRegulatoryIdList = header.getString(1165);
		order.allocationType = header.getInt(466);
		order.workList = header.getString(324);
		order.workQty = header.getInt(332);
		order.triggerMinQty = header.getInt(323);
		order.triggerQuantity1 = header.getInt(311);
		order.triggerQuantity2 = header.getInt(312);
		order.icebergMinDelay = header.getInt(821);
		order.icebergMaxDelay = header.getInt(822);
		order.triggerInitDispQty = header.getInt(351);
		order.exchMessageType = header.getInt(46);
		order.triggerTime = AppUtils.getStringFieldOrDefault(header, 313, null);
		order.triggerDelay = header.getInt(314);
		order.triggerGlidmnemo = AppUtils.getStringFieldOrDefault(header, 315, null);
		order.triggerExchMessageCode = AppUtils.getStringFieldOrDefault(header, 316, null);
		order.triggerStopGap = AppUtils.getDoubleField(header, 319);
		order.triggerLimitGap = AppUtils.getDoubleField(header, 320);
		order.workGlidmnemo = AppUtils.getStringFieldOrDefault(header, 325, null);
		order.workReferencePrice = header.getInt(326);
		order.workPrice = AppUtils.getDoubleField(header, 327);
		order.workPriceGap = AppUtils.getDoubleFieldOrDefault(header, 330, null);
		order.workMaxLimitPrice = AppUtils.getDoubleField(header, 331);
		order.workTypeMinVar = header.getInt(333);
		order.workPriceGapType = header.getInt(338);
		order.workMaxUpdateDelay = header.getInt(339);
		order.workStartDate = AppUtils.getStringFieldOrDefault(header, 340, null);
		order.workEndDate = AppUtils.getStringFieldOrDefault(header, 341, null);
		order.workNumberOfWaves = header.getInt(342);
		order.workPercentVolume = AppUtils.getDoubleField(header, 344);
		order.workChildMinQuantity = header.getInt(348);
		order.clientFreeInt4 = header.getInt(373);
		order.clientFreeDateTime1 = AppUtils.getStringFieldOrDefault(header, 375, null);
		order.clientFreeDateTime2 = AppUtils.getStringFieldOrDefault(header, 376, null);
		order.prevClientRefId = AppUtils.getStringFieldOrDefault(header, 603, null);
		order.currentClientRefId = AppUtils.getStringFieldOrDefault(header, 604, null);
		order.triggerPrice = AppUtils.getDoubleFieldOrDefault(header, 310, null);
		order.triggerPrice2 = AppUtils.getDoubleFieldOrDefault(header, 350, null);
		order.triggerPosition = header.getInt(308);
		order.workDoNotExceedRef = header.getInt(329);
		order.workMinVar = header.getDouble(328);
		order.workScope = header.getInt(349);
		order.exchangeFreeField1 = header.getString(160);
		order.handlingInstruction = header.getInt(307);
		order.clientFreeField2 = header.getString(367);
		order.clientFreeInt1 = header.getInt(370);
		order.clientFreeInt2 = header.getInt(371);
		order.clientFreeInt5 = header.getInt(374);
		order.clientFreeDouble4 = header.getDouble(554);
		order.clientFreeDouble5 = header.getDouble(555);
		order.clientFreeDouble6 = header.getDouble(556);
		order.clientFreeDouble7 = header.getDouble(557);
		order.clientFreeString1 = AppUtils.getStringFieldOrDefault(header, 563, null);
		order.algoFreeText1 = AppUtils.getStringFieldOrDefault(header, 1002, null);
		order.computeMethod = header.getInt(144);
		order.underlyingGlidmnemo = header.getString(242);
		order.underlyingPrice = header.getDouble(243);
		order.orderDestination = SleMessageUtils.readSessionRef(header);
		order.tradingPhase = header.getInt(112);
		order.worseBounds = header.getDouble(222);
		order.betterBounds = header.getDouble(223);
		order.strategyMinimumQty = header.getInt(224);
		order.maxUnbalPct = header.getInt(1482);
		order.executionBalance = header.getInt(826);
		order.balancingLegBehavior = header.getInt(1100);
		order.comboUnbalancedBehaviour = header.getInt(1205);

		final String parentOrderId;

		if (Values.isNotBlank(parentOrderId = header.getString(230)))
		{
			order.parentOrderId = parentOrderId;
		}

		order.orderTypeByOrig = header.getInt(113);
		order.originatorCountry = AppUtils.getStringFieldOrDefault(header, 196, "");
		order.originatorState = AppUtils.getStringFieldOrDefault(header, 848, "");
		order.orderApplicationFlag = header.getInt(87);
		order.orderApplicationFlagTime = AppUtils.getStringFieldOrDefault(header, 88, null);
		order.ton = AppUtils.getStringFieldOrDefault(header, 130, null);
		order.clientModality = header.getInt(449);
		order.clientOrderStatus = header.getInt(71);
		order.userDealer = header.getInt(18);

		order.userSales = header.getInt(19);
		order.accountId = AppUtils.getStringFieldOrDefault(header, 26, null);
		order.accountShortId = getStringFieldOrDefault(header, 472, null);
		// Working and pending quantities are sent as doubles and cut to int by the cast, dropping
		// any fraction, so 12.7 becomes 12.
		order.quantityWorking = (int) header.getDouble(401);
		order.quantityPending = (int) header.getDouble(402);
		order.typeMessage = header.getInt(20023);
		order.pwd = getStringFieldOrDefault(header, 138, null);
		order.packageId = getStringFieldOrDefault(header, 156, null);
		order.complementaryTradeType = header.getInt(168);
		order.subNegociationCode = getStringFieldOrDefault(header, 32, null);
		order.currentOwner = getStringFieldOrDefault(header, 1025, null);
		order.gmtTriggerDateTime = getStringFieldOrDefault(header, 886, null);
		order.gmtStartTime = getStringFieldOrDefault(header, 887, null);
		order.gmtEndTime = getStringFieldOrDefault(header, 888, null);

		order.typeReply = header.getInt(20011);

		order.exerciseStyle = header.getInt(781);
		order.contractType = header.getInt(258);
		order.couponMaturityDate = getStringFieldOrDefault(header, 249, null);
		order.settlementType = header.getInt(278);
		order.versionNumberOfOption = getStringFieldOrDefault(header, 780, null);
		order.strike = header.getDouble(257);
		order.otcAgreementTime = getStringFieldOrDefault(header, 197, null);
		order.autoCreateEDAOrder = header.getInt(1225);
		order.userExecDecisionMakerType = header.getInt(1250);
		order.userExecDecisionMakerID = getStringFieldOrDefault(header, 1251, null);
		order.userInvestDecisionMakerType = header.getInt(1248);
		order.userInvestDecisionMakerID = getStringFieldOrDefault(header, 1249, null);

		order.commodityRiskIndicator = header.getInt(1228);
		order.investmentDecisionAlgoId = getStringFieldOrDefault(header, 1113, null);
		order.serverInvestmentDecisionMakerId = getStringFieldOrDefault(header, 1230, null);
		order.serverExecutionDecisionMakerId = getStringFieldOrDefault(header, 1231, null);
		order.exchangeExecutionDecisionMakerId = getStringFieldOrDefault(header, 1237, null);
		order.exchangeInvestmentDecisionMakerId = getStringFieldOrDefault(header, 1238, null);

		order.serverExecutionDecisionMakerType = header.getInt(1242);
		order.serverInvestmentDecisionMakerType = header.getInt(1243);
		order.directElectronicAccess = header.getInt(1208);
		order.mIFIDClientCodeType = header.getInt(590);
		order.clientRoleQualifier = header.getInt(1244);

		order.omsEventValue = getStringFieldOrDefault(header, 1033, null);

		/*
		 * ATDL
		 */
		if (OrderMessageMapper.atdlEnabled)
		{
			if (Values.isNotEmpty(OrderMessageMapper.atdlFields))
			{
				if (ColumnLayoutSpec.matches(header))
				{
					// Created lazily on the first non-blank value, so an order with no ATDL values
					// keeps whatever atdlProperties OrderInfo already holds; keys are the tag
					// numbers written as strings.
					Properties atdlProperties = null;

					for (final int tag : OrderMessageMapper.atdlFields)
					{
						final String value;

						// Presence is checked before the value is read, and blank values are
						// skipped rather than stored.
						if (header.containsField(tag) && Values.isNotBlank(value = header.getString(tag)))
						{
							if (atdlProperties == null)
							{
								atdlProperties = order.atdlProperties = new Properties();
							}

							atdlProperties.put(String.valueOf(tag), value);
						}
					}
				}
			}
		}

		return order;
	}

	/**
	 * Works out the primary clearing key and its description: a non-blank party id (field 447) is
	 * looked up first; otherwise a non-blank account code (field 26) is searched by clearing
	 * reference. A found exchange gives its name and description; with none found, a non-blank
	 * party id is used as the key with "-" as its description; otherwise both are "-". For
	 * example, a blank party id with an account code that matches nothing gives "-" and "-". Every
	 * path returns a new ClearingKeys.
	 */
	private ClearingKeys buildAccountInfo(final Record record)
	{
		final String partyId, accountCode;
		final ClearingExchange clearingExchange;
		final String primaryKeyDescription;
		final String primaryKey;

		partyId = AppUtils.getTrimmedStringField(record, 447, true);
		accountCode = AppUtils.getTrimmedStringField(record, 26, true);

		if (isNotBlank(partyId))
		{
			clearingExchange = ClientAccountRegistry.getInstance().getExchange(partyId);
		}
		else if (isNotBlank(accountCode))
		{
			clearingExchange = ClientAccountRegistry.getInstance().findByClearingReference(accountCode);
		}
		else
		{
			clearingExchange = null;
		}

		if (clearingExchange != null)
		{
			primaryKey = clearingExchange.getName();
			primaryKeyDescription = clearingExchange.getDescription();
		}
		else if (isNotBlank(partyId))
		{
			primaryKey = partyId;
			primaryKeyDescription = "-";
		}
		else// no clearing info from either the party id or the account code
		{
			primaryKey = "-";
			primaryKeyDescription = "-";
		}

		final String secondaryKey;
		final ClearingKeyValue[] clearingKeyValues;

		// The secondary key comes from field 1227 and the key/value list from the clearing
		// extraction, no matter which branch set the primary key.
		secondaryKey = AppUtils.getTrimmedStringField(record, 1227, true);
		clearingKeyValues = extractClearingValues(record);

		return new ClearingKeys(primaryKey, primaryKeyDescription, secondaryKey, clearingKeyValues);
	}

	/**
	 * Protected and non-final, so a subclass can read validity from a different field or mapping;
	 * here field 23 is converted with OrderValidity.fromValue.
	 */
	protected OrderValidity extractValidity(final Record record)
	{
		return OrderValidity.fromValue(record.getInt(23));
	}

	/**
	 * Same pattern as tryMapOrder: missing contract, blank fill id or any other mapping error is
	 * logged with a dump and yields an empty Optional.
	 */
	@Override
	public final Optional<FillInfo> tryMapFill(final V5DecodedMessage message)
	{
		AppUtils.requireNonNull(message);

		final FillInfo fill;

		try
		{
			final GLContractInfo glci;

			if ((glci = loadContract(message.getFirstField())) == null)
			{
				throw new Exception("could not find contract");
			}

			return Optional.of(fill = mapFillInfo(message, glci));
		}
		catch (Exception e)
		{
			logger.error(SleMessageDump.dumpAll("failed to convert message to fill info: ", message), e);
		}

		return Optional.empty();
	}

	/**
	 * Builds a FillInfo from the first record of a non-null message and contract. The symbol is
	 * the fill id, and a fill without one is rejected with an exception.
	 */
	@Override
	public final FillInfo mapFillInfo(final V5DecodedMessage msg, final GLContractInfo glci)
	{
		requireNonNull(msg);
		requireNonNull(glci);

		final GLContract glc;
		final String symbol;
		final Record rec;
		final Date eft;
		final FillInfo fill;

		glc = glci.getGlContract();
		rec = msg.getFirstField();
		// The first available time is computed once and supplies both the date-only venue text and
		// the time-only route text, each empty when the time is null.
		eft = getFirstAvailableTime(rec, timeContext);
		final FillInfoBuilder builder;

		builder = new FillInfoBuilder().setFixOrder(msg);{ //

			// The same first record as rec, read again for the fill id.
			final Record fillRecord = msg.getFirstField();
			final int tag;
			final String fixId;

			// class 90 carries the fill id in field 12, the others in field 42
			tag = Values.equalsNullSafe(getIntegerFieldOrDefault(//
					fillRecord, 20024, null), Integer.valueOf(90)) ? 12 : 42;

			// A blank or missing fill id aborts the whole mapping, naming the order by field 0;
			// tryMapFill catches it. With field 20024 absent the class test fails, so field 42 is
			// used.
			if (!Values.isNotBlank(fixId = getStringFieldOrDefault(fillRecord, tag, null)))
			{
				throw new IllegalArgumentException("fill id not set: "//
						+ getStringFieldOrDefault(fillRecord, 0, null));
			}

			symbol = fixId;
		}

		// Fields 63, 64, 65 and 82 default to 0 when absent, while the other integer and double
		// fields are read directly; string fields fall back to "-", "" or null as given at each
		// call.
		fill = builder.setSymbol(symbol)//
				.setRoundLot(rec.containsField(63) ? rec.getInt(63) : 0)//
				.setLeavesQuantity(rec.containsField(64) ? rec.getInt(64) : 0)//
				.setFillQuantity(rec.containsField(65) ? rec.getInt(65) : 0)//
				.setFillTime(getEffectiveTime(rec, timeContext))//
				.setFillPrice(rec.getDouble(67))//
				.setExchangeCode(SleMessageUtils.getUtiFallback(rec))//
				.setTradeId(getStringFieldOrDefault(rec, 124, "-"))//
				.setContraBroker(getStringFieldOrDefault(rec, 42, "-"))//
				.setOrderId(getStringFieldOrDefault(rec, 193, ""))//
				.setSettlementCode("")//
				.setComment(getStringFieldOrDefault(rec, 130, ""))//
				.setAccountCode(getStringFieldOrDefault(rec, 10, "-"))//
				.setCounterparty(getStringFieldOrDefault(rec, 11, "-"))//
				.setContract(glc)//
				.setBuySell(AppUtils.readBuySell(rec))//
				.setDecimals(rec.getInt(424))//
				.setNote(AppUtils.getStringFieldOrDefault(rec, 0, ""))//
				.setStatus(rec.getInt(33))//
				.setCount(rec.getInt(34))//
				.setSequence(rec.getInt(1051))//
				.setFlags(rec.containsField(82) ? rec.getInt(82) : 0)//
				.setVenue(eft == null ? "" : format("dd/MM/yyyy", eft))//
				.setRoute(eft == null ? "" : format("HH:mm:ss", eft))//
				.setReference(getStringFieldOrDefault(rec, 382, ""))//
				.setSourceType(rec.getInt(1250))//
				.setTicket(getStringFieldOrDefault(rec, 1251, null))//
				.setPriority(rec.getInt(1236))//
				.setLimitType(rec.getInt(587))//
				.setMemo(getStringFieldOrDefault(rec, 1289, null))//
				.setMaxLevel(rec.getInt(1239))//
				.setMinLevel(rec.getInt(20011))//
				.setSplitCount(getIntegerFieldOrDefault(rec, 20005, -1))//
				.setFlag2(getIntegerFieldOrDefault(rec, 84, -1))//
				.setUserTag(getStringFieldOrDefault(rec, 1026, ""))//
				.setDescription(getStringFieldOrDefault(rec, 12, "")).build();

		return fill;
	}

	/**
	 * Copies the originator country (field 196) into the order only when the contract's exchange
	 * is listed in the user's location-and-country settings and the field is non-blank; the state
	 * (field 848) is copied only if also non-blank. A null contract or exchange leaves the order
	 * unchanged.
	 */
	protected final void applyOriginator(	final OrderInfo order,
											final GLContractInfo contract,
											final Record header)
	{
		final ObvevexExchange exchange;
		boolean applyLocCountry = false;

		if (contract != null && ((exchange = contract.getOracleExchange()) != null))
		{
			applyLocCountry = UserSettings.getInstance().LOCATION_CODE_AND_COUNTRY_EXCHANGES.contains(exchange.getDbName());
		}

		if (applyLocCountry && isNotBlank(header.getString(196)))
		{
			order.originatorCountry = AppUtils.getStringFieldOrDefault(header, 196, "");

			if (isNotBlank(header.getString(848)))
			{
				order.originatorState = AppUtils.getStringFieldOrDefault(header, 848, "");
			}
		}
	}

	/**
	 * Named from the exchange at construction, so log lines from different mappers are told apart
	 * by their logger name.
	 */
	private final Logger logger;
	/**
	 * A single parser per mapper, used for every date conversion in both mapping paths.
	 */
	private final DateParser timeContext = new DateParser();
	/**
	 * Captured once in the constructor; every contract lookup goes through this instance.
	 */
	private final GLContractCache contractCache;
	private final ExchangeLicsym exchange;
}
