/*
 * Turns an OrderInfo into one line of space-separated tokens for display. describe works in a
 * fixed order: it walks the order's trigger types, then its work (peg) types, then the strategy
 * named by client free field 2, and ends with the trigger price. Each fragment ends with a space,
 * and trimTrailingSpace removes the final one. The helpers format dates, durations, instrument
 * mnemonics, linked trigger prices and comparison labels. The labels are read from the message
 * database once, when the class is initialised. describeClientFree is a separate, shorter summary
 * built from the handling code name and a trigger/work description.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OpenTsStrategy;
import com.obvevex.ostp.clientserver.datamodel.types.PegType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.datamodel.util.AuxiliaryTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.ExecutionModeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.HandlingCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.PriceModeDomain;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds short human readable descriptions of orders from their trigger,
 * work and client free field parameters.
 */
public final class OrderDescriber
{
	private static final Logger log = LoggerFactory.getLogger(OrderDescriber.class);

	/**
	 * These six labels are cached when the class initialises, and getTriggerLabel returns them for
	 * the linked-trigger types.
	 */
	private static String supLastLabel = MessagesDatabase.MSG_1000086.getMessage();
	private static String infLastLabel = MessagesDatabase.MSG_1000087.getMessage();
	private static String supBidLabel = MessagesDatabase.MSG_1000088.getMessage();
	private static String infBidLabel = MessagesDatabase.MSG_1000089.getMessage();
	private static String supAskLabel = MessagesDatabase.MSG_1000090.getMessage();
	private static String infAskLabel = MessagesDatabase.MSG_1000091.getMessage();

	/**
	 * One parser is shared by every call, so formatDate locks on it around each parse to keep
	 * concurrent callers from using it at the same time.
	 */
	private static final DateParser dateParser = new DateParser();

	private OrderDescriber()
	{
	}

	/**
	 * The order of the sections fixes the token order. The contract supplies the leg name checked
	 * against the local-time setting and the formatting of prices.
	 */
	public static String describe(OrderInfo order, Contract contract)
	{
		StringBuilder builder = new StringBuilder();

		/* trigger */

		String triggerList = order.getTriggerList();
		String workList = order.getWorkList();
		// The registries turn the raw list strings into lists that the loops below cast to
		// TriggerType and PegType elements.
		List triggerTypes = SecondModelTypeRegistry.getInstance().parseValues(triggerList);
		List workTypes = ThirdModelTypeRegistry.getInstance().parseValues(workList);

		if (Values.isNotEmpty(triggerTypes)) {
			for (TriggerType triggerType : (List<TriggerType>) triggerTypes) {
				switch (triggerType) {
					case ICEBERG: {
						// The displayed quantity is always shown, and the delay range appears only
						// when a maximum delay is set. For example, a min delay of 2 and a max of
						// 5 appends "delay 2-5s".
						builder.append("qty ").append(order.getTriggerQuantity1()).append(" ");
						if (order.getIcebergMaxDelay() > 0) {
							builder.append("delay ").append(order.icebergMinDelay);
							builder.append("-").append(order.getIcebergMaxDelay()).append("s ");
						}
						break;
					}
					case ICEBERG_RANDOM: {
						builder.append("min ").append(order.getTriggerQuantity1()).append(" ");
						builder.append("max ").append(order.getTriggerQuantity2()).append(" ");
						// The initial displayed quantity is added only when it is positive.
						if (order.triggerInitDispQty > 0) {
							builder.append("init ").append(order.triggerInitDispQty).append(" ");
						}
						if (order.getIcebergMaxDelay() > 0) {
							builder.append("delay ").append(order.icebergMinDelay);
							builder.append("-").append(order.getIcebergMaxDelay()).append("s ");
						}
						break;
					}
					case STOP:
					case MIT: {

						// STOP, MIT and TRAILING print only a positive minimum quantity, and GHOST
						// prints triggerQuantity1 under the same label.
						if (order.getTriggerMinQty() > 0) {
							builder.append("min qty ").append(order.getTriggerMinQty()).append(" ");
						}
						break;
					}
					case TRAILING: {
						if (order.getTriggerMinQty() > 0) {
							builder.append("min qty ").append(order.getTriggerMinQty()).append(" ");
						}
						break;
					}
					case GHOST: {
						if (order.getTriggerQuantity1() > 0) {
							builder.append("min qty ").append(order.getTriggerQuantity1()).append(" ");
						}
						break;
					}

					case MARKET_PHASE: {
						// The phase is looked up by message type and code. If the lookup returns
						// null, the raw pair is shown instead, so type A with code B gives "A -
						// B".
						if (Values.isNotBlank(order.getTriggerExchMessageCode())) {
							final OrderInfo triggerOrderModel = order;

							MarketPhaseRegistry registry = MarketPhaseRegistry.getInstance();
							triggerOrderModel.getGLContract().getExchangeLicsym();
							MarketPhase msg = registry.find(triggerOrderModel.exchMessageType, triggerOrderModel.triggerExchMessageCode);
							builder.append(msg == null
								? triggerOrderModel.exchMessageType + " - " + triggerOrderModel.triggerExchMessageCode
								: msg.getDisplayName())
								.append(" ");
						}

						break;
					}
					case COUNTDOWN: {

						// The delay is shown as HH:mm:ss, followed by an estimate equal to the
						// creation time plus the delay. For example, 90 seconds on an order
						// created at 10:00:00 gives "00:01:30 Est. 10:01:30".
						String delay = formatSeconds(order.getTriggerDelay());
						int seconds = order.getTriggerDelay();
						long eta = order.getCreationDateTime().getTime() + seconds * 1000;
						String est = DateFormats2.format("HH:mm:ss", new Date(eta));

						builder.append(delay).append(" ");
						builder.append("Est. ").append(est).append(" ");
						break;
					}
					case UNRELEASED: {
						String unreleased = null;

						// For legs listed in TACTICS_USE_LOCAL_TIME, the GMT trigger time in UTC
						// basic format is converted to the default zone. Otherwise the local
						// trigger time string in yyyyMMddHHmmss is formatted directly.
						if (Config.getUserSettings().TACTICS_USE_LOCAL_TIME.contains(contract.getLegName())) {
							//show local time
							unreleased = DateFormatter.convertDate(order.getGMTTriggerTime(), "yyyyMMdd'T'HHmmss'Z'", DateFormats2.utcZone, DateFormats2.defaultZone, TimeFormatType.DATE_TIME);
						} else {
							unreleased = DateFormatter.parseAndFormat(order.getTriggerTime(), "yyyyMMddHHmmss", TimeFormatType.DATE_TIME);
						}
						builder.append(unreleased).append(" ");
						break;
					}
					case LINKED_TRIGGER_SUP_LAST:
					case LINKED_TRIGGER_INF_LAST:
					case LINKED_TRIGGER_SUP_BID:
					case LINKED_TRIGGER_INF_BID:
					case LINKED_TRIGGER_SUP_ASK:
					case LINKED_TRIGGER_INF_ASK: {
						// The output is the linked instrument's mnemonic, the comparison label,
						// the trigger price formatted for the linked instrument, and the minimum
						// quantity. Here the minimum quantity is printed even when it is zero.
						builder.append(getMnemo(order.getTriggerGlidmnemo())).append(" ");

						String orderDescription = describeTriggerPrice(order);
						String text = getTriggerLabel(triggerType);

						builder.append(" ").append(text).append(" ");
						builder.append(orderDescription).append(" ");
						builder.append("min qty ").append(order.getTriggerMinQty()).append(" ");
						break;
					}
					default:
						break;
				}
			}
		}

		/* work */

		if (workTypes != null) {
			// Work fragments follow the trigger fragments. Any peg type not handled below adds
			// nothing.
			for (PegType pegType : (List<PegType>) workTypes) {
				switch (pegType) {
					case PEG: {
						// The gap is always printed. The gap-type name is looked up only when the
						// type is positive, and the number itself is passed as the fallback name.
						builder.append("Gap ").append(order.getWorkPriceGap()).append(" ");
						if (order.getWorkPriceGapType() > 0) {
							String gapType = ExecutionModeDomain.getInstance().lookupName(Integer.valueOf(order.getWorkPriceGapType()), order.getWorkPriceGapType() + "");
							builder.append(gapType).append(" ");
						}
						if (order.getWorkMaxUpdateDelay() > 0) {
							// The maximum update delay is rendered as HH:mm:ss through
							// formatSeconds.
							String timeout = formatSeconds(order.getWorkMaxUpdateDelay());
							builder.append("delay ").append(timeout).append(" ");
						}

						// NoExceed is shown only when the flag is exactly 1.
						if (order.getWorkDoNotExceedRef() == 1) {
							builder.append("NoExceed ");
						}
						break;
					}
					case WITH_A_TICK: {
						builder.append("market qty ").append(order.getWorkQty()).append(" ");
						break;
					}
					case LINKED_PEG: {
						if (Values.isNotBlank(order.getWorkGlidmnemo())) {
							builder.append(getMnemo(order.workGlidmnemo)).append(" ");
						}
						// The initial price uses the contract's price formatting, while the
						// minimum variation is appended as a raw double.
						if (order.getWorkPrice() > 0.0D) {
							String initial = Config.getPriceConverter().formatDouble(contract, order.getWorkPrice());
							builder.append("initial ").append(initial).append(" ");
						}

						if (order.getWorkMinVar() > 0.0D) {
							builder.append("min var ").append(order.getWorkMinVar()).append(" ");
						}

						// A positive reference price code is turned into its price-mode name.
						if (order.getWorkReferencePrice() > 0) {
							String ref = PriceModeDomain.getInstance().lookupName(Integer.valueOf(order.getWorkReferencePrice()));
							builder.append("ref ").append(ref).append(" ");
						}

						if (order.getWorkDoNotExceedRef() == 1) {
							builder.append("NoExceed ");
						}
						break;
					}
					case PERCENT_VOLUME: {
						if (order.getWorkPercentVolume() > 0.0D) {
							builder.append(order.getWorkPercentVolume()).append("% ");
						}
						if (order.getWorkReferencePrice() > 0) {
							String ref = PriceModeDomain.getInstance().lookupName(Integer.valueOf(order.getWorkReferencePrice()));
							builder.append("ref ").append(ref).append(" ");
						}
						// The price gap is tested against null, so only an unset gap is skipped
						// here and a zero gap still prints.
						if (order.getWorkPriceGap() != null) {
							builder.append("ticks ").append(order.getWorkPriceGap()).append(" ");
						}
						if (order.getWorkChildMinQuantity() > 0) {
							builder.append("min qty ").append(order.getWorkChildMinQuantity()).append(" ");
						}
						break;
					}
					case TWAP: {
						// With local time on for the leg, the GMT start and end are converted from
						// UTC to the default zone and then cut to HH:mm:ss. Otherwise the work
						// start and end are formatted directly. Either way, the range is shown
						// only when both ends are non-blank.
						if (Config.getUserSettings().TACTICS_USE_LOCAL_TIME.contains(contract.getLegName())) {
							if (Values.isNotBlank(order.getGMTStartDate()) && Values.isNotBlank(order.getGMTEndDate())) {
								String start = DateFormats2.convert(order.getGMTStartDate(), "yyyyMMdd'T'HHmmss'Z'", "yyyyMMddHHmmss", DateFormats2.utcZone, DateFormats2.defaultZone);
								String end = DateFormats2.convert(order.getGMTEndDate(), "yyyyMMdd'T'HHmmss'Z'", "yyyyMMddHHmmss", DateFormats2.utcZone, DateFormats2.defaultZone);

								String st = formatDate(start, "HH:mm:ss");
								String et = formatDate(end, "HH:mm:ss");
								builder.append(st).append(" - ").append(et).append(" ");
							}
						} else {
							if (Values.isNotBlank(order.getWorkStartDate()) && Values.isNotBlank(order.getWorkEndDate())) {
								String start = formatDate(order.getWorkStartDate(), "HH:mm:ss");
								String end = formatDate(order.getWorkEndDate(), "HH:mm:ss");
								builder.append(start).append(" - ").append(end).append(" ");
							}
						}

						if (order.getWorkNumberOfWaves() > 0) {
							builder.append("waves ").append(order.getWorkNumberOfWaves()).append(" ");
						}

						// Unlike PEG's optional parts, the ticks value is appended unconditionally
						// for TWAP.
						builder.append("ticks ").append(order.getWorkPriceGap()).append(" ");
						break;
					}
					default:
						break;
				}
			}
		}

		if (Values.isNotBlank(order.getClientFreeField2())) {
			// The strategy enum comes from client free field 2. The client free fields carry
			// different meanings depending on which strategy matches below.
			OpenTsStrategy strategyType = (OpenTsStrategy) HandlingCodeDomain.getInstance().lookupEnum(order.getClientFreeField2());
			// For OCOStop, double5 is the stop price and double6 the limit, each shown only when
			// positive. double7 is the minimum quantity truncated to int (10.9 gives 10), and the
			// reference price name is always appended.
			if (strategyType == OpenTsStrategy.OCOStop) {
				if (order.getClientFreeDouble5() > 0.0D) {
					String stop = Config.getPriceConverter().formatDouble(contract, order.getClientFreeDouble5());
					builder.append("stop ").append(stop).append(" ");
				}
				if (order.getClientFreeDouble6() > 0.0D) {
					String limit = Config.getPriceConverter().formatDouble(contract, order.getClientFreeDouble6());
					builder.append("limit ").append(limit).append(" ");
				}
				int minQty = (int) order.getClientFreeDouble7();
				builder.append("minQty ").append(minQty).append(" ");
				String ref = PriceModeDomain.getInstance().lookupName(Integer.valueOf(order.getWorkReferencePrice()));
				builder.append("ref ").append(ref).append(" ");
			} else if (strategyType == OpenTsStrategy.OPENTSLinkedInstrument) {
				// For the linked-instrument strategy, the mnemonic comes from concatenating
				// algoFreeText1 and clientFreeString1. The trigger description comes from
				// clientFreeInt5 and is empty when the lookup returns null.
				builder.append(getMnemo(order.algoFreeText1 + order.clientFreeString1)).append(" ");
				String trigParamDesc = (OpenTsLinkedTriggerSet.getInstance().lookupEnum(order.clientFreeInt5) == null) ? "" : ((OpenTsLinkedTrigger) OpenTsLinkedTriggerSet.getInstance().lookupEnum(order.clientFreeInt5)).getDescription();
				builder.append(trigParamDesc).append(" ");
				if (order.getClientFreeDouble5() > 0.0D) {
					String triggerPrice = Config.getPriceConverter().formatDouble(contract, order.getClientFreeDouble5());
					builder.append(triggerPrice).append(" ");
				}
				// double6 is the minimum quantity, truncated to int, and clientFreeInt1 selects
				// the cancel action text, which is empty when unknown.
				int minQty = (int) order.getClientFreeDouble6();
				builder.append("min qty ").append(minQty).append(" ");
				String actionDesc = (OrderCancelActionSet.getInstance().lookupEnum(order.clientFreeInt1) == null) ? "" : OrderCancelActionSet.getInstance().lookupEnum(order.clientFreeInt1).toString();
				builder.append("Trigger Action ").append(actionDesc).append(" ");
			} else if (strategyType == OpenTsStrategy.VWAP) {
				// For VWAP, the time range comes from the first two client free date-times. int4
				// names an auxiliary type, and double6 is a maximum percentage.
				String start = formatDate(order.getClientFreeDateTime1(), "HH:mm:ss");
				String end = formatDate(order.getClientFreeDateTime2(), "HH:mm:ss");

				builder.append(start).append(" - ").append(end).append(" ");
				if (order.getClientFreeInt4() > 0) {
					builder.append(AuxiliaryTypeDomain.getInstance().lookupName(Integer.valueOf(order.getClientFreeInt4()))).append(" ");
				}
				if (order.getClientFreeDouble6() > 0.0D) {
					builder.append("max ").append(order.getClientFreeDouble6()).append("% ");
				}
			}
			// The ATDL text is appended for any non-blank client free field 2, including
			// strategies that matched none of the branches above.
			String atdl = AlgoOrderCheck.format(order.atdlProperties, false);
			if (Values.isNotBlank(atdl)) {
				builder.append(atdl).append(" ");
			}
		}

		// The trigger price closes the text when its formatted value is non-blank. It is skipped
		// only when the whole trigger list equals the OCO_SINGLE character, so a list combining
		// that character with others still prints it.
		String triggerPrice = LegRow.formatPriceValue(contract, order.getTriggerPriceDouble());
		if (Values.isNotBlank(triggerPrice) && !Values.equalsNullSafe((Object) order.triggerList, (Object) TriggerType.OCO_SINGLE.getCharValue().toString())) {
			builder.append("Trigger ").append(triggerPrice).append(" ");
		}
		// This drops the space that the last fragment appended.
		trimTrailingSpace(builder);
		return builder.toString();
	}

	private static String formatDate(String value, String fmt) {
		// Blank input gives an empty string. On a parse or format failure, or a null formatted
		// result, the original value is returned so the raw text still shows.
		if (!Values.isNotBlank(value)) {
			return "";
		}
		try {
			Date time = null;
			synchronized (dateParser) {
				time = dateParser.parse(value);
			}

			String result = DateFormats2.format(fmt, time);

			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

		return value;
	}

	private static String formatSeconds(int seconds) {
		// The hour, minute and second fields are set on the current day, and only HH:mm:ss is
		// formatted. For example, 3725 gives 1, 2 and 5, which shows 01:02:05. At 24 hours or more
		// the hour rolls into the next day, so 90000 shows 01:00:00.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, seconds / 3600);
		calendar.set(Calendar.MINUTE, (seconds % 3600) / 60);
		calendar.set(Calendar.SECOND, (seconds % 3600) % 60);
		return DateFormats2.format("HH:mm:ss", calendar.getTime());
	}

	public static String getMnemo(String legGlid) {
		// When the compact GL contract id parses to null, an empty string is returned instead of a
		// mnemonic.
		GLContract glContract = GLContract.parseCompactGLContract(legGlid);
		if (glContract == null) {
			return "";
		}
		return glContract.getMnemo();
	}

	public static String describeTriggerPrice(OrderInfo order) {
		String triggerGlid = order.getTriggerGlidmnemo();
		Double triggerPrice = order.getTriggerPriceDouble();
		Contract linkedContract = null;
		GLContract glContract = null;
		// The linked instrument is resolved from the trigger glid so the price uses that
		// instrument's formatting. If the glid does not parse, the converter receives a null
		// contract.
		if ((glContract = GLContract.parseCompactGLContract(triggerGlid)) != null) {
			linkedContract = ContractUtil.unitForContract(glContract);
		}

		final String linkedTriggerPrice = Config.getPriceConverter().formatDouble(linkedContract, triggerPrice);
		return linkedTriggerPrice;
	}


	public static void trimTrailingSpace(StringBuilder builder) {
		// This removes the last character whatever it is, which relies on every fragment ending
		// with a space. A builder that Values treats as blank is left unchanged.
		if (Values.isNotBlank(builder.toString())) {
			builder.setLength(builder.length() - 1);
		}
	}

	/**
	 * This returns the first linked-trigger flag found, checked in the order INF_LAST, SUP_LAST,
	 * INF_ASK, SUP_ASK, INF_BID, SUP_BID, so the earlier one wins when several are set. It returns
	 * null when none is set.
	 */
	public static TriggerType parseTriggerType(String triggerList) {
		TriggerType result = null;

		if (SecondModelTypeRegistry.getInstance().containsFlag(triggerList, TriggerType.LINKED_TRIGGER_INF_LAST)) {
			result = TriggerType.LINKED_TRIGGER_INF_LAST;
		} else if (SecondModelTypeRegistry.getInstance().containsFlag(triggerList, TriggerType.LINKED_TRIGGER_SUP_LAST)) {
			result = TriggerType.LINKED_TRIGGER_SUP_LAST;
		} else if (SecondModelTypeRegistry.getInstance().containsFlag(triggerList, TriggerType.LINKED_TRIGGER_INF_ASK)) {
			result = TriggerType.LINKED_TRIGGER_INF_ASK;
		} else if (SecondModelTypeRegistry.getInstance().containsFlag(triggerList, TriggerType.LINKED_TRIGGER_SUP_ASK)) {
			result = TriggerType.LINKED_TRIGGER_SUP_ASK;
		} else if (SecondModelTypeRegistry.getInstance().containsFlag(triggerList, TriggerType.LINKED_TRIGGER_INF_BID)) {
			result = TriggerType.LINKED_TRIGGER_INF_BID;
		} else if (SecondModelTypeRegistry.getInstance().containsFlag(triggerList, TriggerType.LINKED_TRIGGER_SUP_BID)) {
			result = TriggerType.LINKED_TRIGGER_SUP_BID;
		}

		return result;
	}

	public static String getTriggerLabel(TriggerType sorted) {
		// Each of the six linked-trigger types maps to its cached label, and any other type throws
		// IllegalArgumentException. describe calls this only from its linked-trigger case.
		switch (sorted) {
			case LINKED_TRIGGER_SUP_LAST:
				return supLastLabel;
			case LINKED_TRIGGER_INF_LAST:
				return infLastLabel;
			case LINKED_TRIGGER_SUP_BID:
				return supBidLabel;
			case LINKED_TRIGGER_INF_BID:
				return infBidLabel;
			case LINKED_TRIGGER_SUP_ASK:
				return supAskLabel;
			case LINKED_TRIGGER_INF_ASK:
				return infAskLabel;
			default:
				throw new IllegalArgumentException("invalid trigger type: " + sorted);
		}
	}

	public static String describeClientFree(OrderInfo order) {
		StringBuilder builder = new StringBuilder();

		// The handling code name and the trigger/work description are each added only if
		// non-blank. With both present the result is "name description", joined by one space.
		String handlingCode = HandlingCodeDomain.getInstance().lookupName(order.clientFreeField2);
		String triggerAndWork = AppUtils.describeTriggersAndWorks(order);

		if (Values.isNotBlank(handlingCode)) {
			builder.append(handlingCode).append(" ");
		}

		if (Values.isNotBlank(triggerAndWork)) {
			builder.append(triggerAndWork).append(" ");
		}

		trimTrailingSpace(builder);

		return builder.toString();
	}

}
