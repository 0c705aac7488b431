/*
 * Classifies decoded order-book messages and reads their timestamps, clearing values and legs, all
 * from the first record of a V5DecodedMessage addressed by numeric tags. Most public classifiers
 * first pass the message through isValidReport; isStrategyCreation, isStatusReplyType,
 * isPriceOrCrossRequest and isStrategyTradeFill read the first record directly. The reply type in
 * tag 20011, together with tags 1, 34 and 620, then decides which kind of report the message is.
 * Time readers go through parseDateTagInZone, so every date comes from
 * DateParser.parseWithDefault. Leg helpers either rearrange the message's record list in place or
 * work on a copy made by copyMessage.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import app.ui.AppUtils;
import app.ui.ContractRegistry;
import app.ui.DateFormats2;
import app.ui.DateParser;
import app.ui.MessageType3;
import app.ui.SleMessageDump;
import app.ui.Strings;
import app.ui.Values;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsymUtils;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.admin.KeyValuePair;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.ReplyType;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.datamodel.util.RoutingTypeDomain;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.caldalix.sclib.codec.Record;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SleOrderMessages {
  private static final Logger LOG = LoggerFactory.getLogger(DateParser.class);

  // Tags tried in order when looking for the update time of a message.
  private static final int[] EMPTY_TIME_TAGS = new int[0];
  /**
   * Each array is scanned front to back by getUpdateTime and the first tag that parses wins, so
   * reordering entries changes which timestamp is reported.
   */
  private static final int[] ACK_TIME_TAGS = new int[]{
      884,
      879,
          55,
          876,
          58,
  };

  private static final int[] REJECT_TIME_TAGS = new int[]{
      885,
      880,
          55,
      876,
      58,
  };

  private static final int[] TRADE_TIME_TAGS = new int[]{
      883,
      878,
      57,
      876,
      58,
  };

  /**
   * Trade executions count as an ack unless tag 34 is 76, plain acks always count, and rejects
   * count only when the rejected action was a creation; reply types absent from the switch, or
   * unknown to the lookup, give false.
   */
  public static boolean isExecutionAck(final V5DecodedMessage m) {
    final Record f1 = m.getFirstField();
    if (!isValidReport(f1, m)) {
      return false;
    }

    final int replyTypeInt = f1.getInt(20011);
    final ReplyType type = (ReplyType) RoutingTypeDomain.getInstance().lookupEnum(replyTypeInt);
    if (type == null) {
      return false;
    }
    switch (type) {
      case TRADE_EXECUTION_R_82:
        final int lastField = f1.getInt(34);
        return lastField != 76;

      case EXCHANGE_ACK_A_65:
      case ACK_ORDER_FLAG_F_70:
      case MIDDLE_ACK_W_87:
        return true;

      case EXCHANGE_REJECT_C_67:
      case GL_REJECT_G_71:
        final int lastActionType = f1.getInt(1); // tag 1 = order action type
        return lastActionType == OrderActionType.CREATE_0_48.getNumericValue();
    }
    return false;
  }

  /**
   * Covers the rejects that isExecutionAck leaves out: a reject of any action other than creation
   * is a reject report. For example, reply type GL_REJECT_G_71 with a non-create action in tag 1
   * returns true here and false there.
   */
  public static boolean isRejectReport(final V5DecodedMessage m) {
    final Record f1 = m.getFirstField();
    if (!isValidReport(f1, m)) {
      return false;
    }

    final int replyTypeInt = f1.getInt(20011);
    if (replyTypeInt != ReplyType.EXCHANGE_REJECT_C_67.getNumericValue() && replyTypeInt != ReplyType.GL_REJECT_G_71.getNumericValue()) {
      return false;
    }

    final int lastActionType = f1.getInt(1); // tag 1 = order action type
    if (lastActionType == OrderActionType.CREATE_0_48.getNumericValue()) {
      return false;
    }

    return true;
  }

  public static boolean isAllocation(final V5DecodedMessage m) {
    final Record f1 = m.getFirstField();
    if (!isValidReport(f1, m)) {
      return false;
    }

    final int replyTypeInt = f1.getInt(20011);
    return replyTypeInt == ReplyType.ALLOCATION_H_72.getNumericValue();
  }

  /**
   * When tag 34 is 72, a trade execution or a client execution with a trade reason code (see
   * hasTradeMessageType) is a fill whatever the leg count. For any other tag 34 value, the same
   * reply types count only in a single-record message. For example, a trade execution with tag 34
   * = 76 and three records returns false.
   */
  public static boolean isFillReport(final V5DecodedMessage m) {
    final Record f1 = m.getFirstField();
    if (!isValidReport(f1, m)) {
      return false;
    }

    final int replyTypeInt = f1.getInt(20011);
    final int lastField = f1.getInt(34);
    final boolean isClientExecution = replyTypeInt == ReplyType.CLIENT_EXECUTION_U_85.getNumericValue() && hasTradeMessageType(f1);
    final boolean isTradeExecution = replyTypeInt == ReplyType.TRADE_EXECUTION_R_82.getNumericValue();

    if (lastField == 72) {
      return isClientExecution || isTradeExecution;
    }

    // Reached only when tag 34 is not 72, so the inner lastField check always holds here.
    if (m.fieldCount() == 1 && ((isTradeExecution || isClientExecution) && lastField != 72)) {
      return true;
    }

    return false;
  }

  public static boolean isStatusReplyType(final V5DecodedMessage message) {
    final Record f1 = message.getFirstField();
    // A reason code of 129 in tag 620 marks a status reply, which isValidReport excludes.
    return f1.getInt(620) == 129;
  }

  /**
   * Check if the order action type of the message is strategy creation.
   */
  public static boolean isStrategyCreation(final V5DecodedMessage m) {
    Record f1 = m.getFirstField();
    return f1.getInt(1) == OrderActionType.STRATEGY_CREATION_6_54.getNumericValue();
  }

  public static boolean isPriceOrCrossRequest(final V5DecodedMessage m) {
    Record f1 = m.getFirstField();
    // All four conditions are needed: tag 20024 equal to 90, a price- or cross-request type in tag
    // 33, an action other than trade update, and a reason code that is not a trade code.
    boolean isTradingSessionStatus = f1.getInt(20024) == 90;
    boolean isPriceRequest = f1.getInt(33) == TypeValeur.PRICE_REQUEST_D_68.getValue();
    boolean isCrossRequest = f1.getInt(33) == TypeValeur.CROSS_REQUEST_K_75.getValue();
    boolean isModification = f1.getInt(1) == OrderActionType.UPDATE_TRADE_5_53.getNumericValue();
    return isTradingSessionStatus && (isPriceRequest || isCrossRequest) && !isModification && !hasTradeMessageType(f1);
  }

  private static boolean hasTradeMessageType(Record f1) {
    // Reason codes 64, 114 and 65 in tag 620 are the ones treated as trade messages by
    // isFillReport and isPriceOrCrossRequest.
    final int replyReasonCode = f1.getInt(620);
    return replyReasonCode == 64 ||
        replyReasonCode == 114 ||
        replyReasonCode == 65;
  }

  /**
   * Gate shared by the classifiers: only order-book replies and refreshes that carry a non-blank
   * order id in tag 0 and are not strategy creations, price/cross requests or status replies pass.
   * f1 is used for the id, while the other checks read the first record again from m.
   */
  private static boolean isValidReport(Record f1, V5DecodedMessage m) {
    final String id = AppUtils.getStringFieldOrDefault(f1, 0, null);
    return (m.getType() == MessageType3.ORDER_BOOK_REPLY || m.getType() == MessageType3.ORDER_REFRESH)
        && !isStrategyCreation(m)
        && !isPriceOrCrossRequest(m)
        && !isStatusReplyType(m)
        && Values.isNotBlank(id);
  }

  public static Date getCreateTime(final Record f1, final DateParser dateParser) {
    return readTimeOrWarn(f1, dateParser, 54, "create time");
  }

  public static Date getOriginationTime(final Record f1, final DateParser dateParser) {
    return readTimeOrWarn(f1, dateParser, 1188, "GMT Time Of Message Origination From Client");
  }

  /**
   * Parses the tag in UTC with no default, so a missing or unparsable value yields null plus a
   * warning that quotes tag 42 of the record.
   */
  private static Date readTimeOrWarn(final Record f1, final DateParser dateParser, final int fieldId, final String fieldName) {
    final Date date = parseDateTagInZone(f1, fieldId, null, DateFormats2.utcZone, dateParser);
    if (date == null) {
      LOG.warn("could not find " + fieldName + " in message: " + AppUtils.getStringFieldOrDefault(f1, 42, null));
    }
    return date;
  }

  /**
   * Picks the tag list from the reply type and returns the first tag that parses. A null or
   * unlisted reply type selects the empty list, so the loop never runs and the result is null with
   * a full message dump logged.
   */
  public static Date getUpdateTime(final V5DecodedMessage m, final DateParser dateParser) {
    final Record f1 = m.getFirstField();

    final int replyTypeInt = f1.getInt(20011);
    final ReplyType type = (ReplyType) RoutingTypeDomain.getInstance().lookupEnum(replyTypeInt);
    final int[] timeTags;
    if (type != null) {
      switch (type) {
        case TRADE_EXECUTION_R_82:
        case CLIENT_EXECUTION_U_85:
          timeTags = TRADE_TIME_TAGS;
          break;

        case EXCHANGE_ACK_A_65:
        case ACK_ORDER_FLAG_F_70:
        case MIDDLE_ACK_W_87:
          timeTags = ACK_TIME_TAGS;
          break;

        case EXCHANGE_REJECT_C_67:
        case GL_REJECT_G_71:
          timeTags = REJECT_TIME_TAGS;
          break;

        default:
          timeTags = EMPTY_TIME_TAGS;
      }
    } else {
      timeTags = EMPTY_TIME_TAGS;
    }

    Date date = null;
    for (int i : timeTags) {
      date = parseDateTagInZone(f1, i, null, DateFormats2.utcZone, dateParser);
      if (date != null) {
        break;
      }
    }
    if (date == null) {
      LOG.warn(SleMessageDump.dumpAll("could not find update time in message: ", new V5DecodedMessage[]{m}));
    }
    return date;
  }

  public static Date getValidityDate(final Record f1, final DateParser dateParser) {
    final String validityDateStr = AppUtils.getStringFieldOrDefault(f1, 25, null);
    // A date is read from tag 25 only for good-till-date orders (tag 23); the sixteen-zero
    // placeholder string is treated as no date and gives null.
    return f1.getInt(23) == OrderValidity.GOOD_TILL_DATE.getValue()
        && !"0000000000000000".equals(validityDateStr) ? dateParser.parse(validityDateStr) : null;
  }

  public static Date getValidityDateAlt(final Record f1, final DateParser dateParser) {
    final String cancelTime = AppUtils.getStringFieldOrDefault(f1, 353, null);
    // Same rule as getValidityDate but for the trigger part of the order: tag 352 holds the
    // validity and tag 353 the cancel time.
    return f1.getInt(352) == TriggerValidity.GOOD_TILL_DATE.getIntValue()
        && !"0000000000000000".equals(cancelTime) ? dateParser.parse(cancelTime) : null;
  }

  public static Date getEffectiveTime(final Record f1, final DateParser dateParser) {
    return parseDateTag(f1, 197, null, dateParser);
  }

  /**
   * Tries the execution time tags 883 then 878 in UTC, and finally tag 57 with no zone and
   * DateParser.defaultDate as the default. Only the last attempt supplies a default, so a blank
   * tag 57 does not leave the caller with the null of the earlier attempts.
   */
  public static Date getFirstAvailableTime(final Record demux, DateParser dateParser) {
    Date executedDate = parseDateTagInZone(demux, 883, null, DateFormats2.utcZone, dateParser);
    if (executedDate == null) {
      executedDate = parseDateTagInZone(demux, 878, null, DateFormats2.utcZone, dateParser);
    }

    if (executedDate == null) {
      executedDate = parseDateTag(demux, 57, DateParser.defaultDate, dateParser);
    }
    return executedDate;
  }

  private static Date parseDateTag(final Record f1, final int fieldId, final Date defValue, final DateParser dateParser) {
    return parseDateTagInZone(f1, fieldId, defValue, null, dateParser);
  }

  private static Date parseDateTagInZone(final Record f1, final int fieldId, final Date defValue, final TimeZone timeZone, final DateParser dateParser) {
    final String timeStr = f1.getString(fieldId);
    return dateParser.parseWithDefault(timeStr, defValue, timeZone);
  }

  /**
   * Replaces one leg of strategy message m1 with the single-leg trade m2 and returns null when any
   * precondition fails. Both messages must share the order id in tag 0, m2 must pass
   * isTradeOrUpdate, and m1 must be a strategy with at least two records.
   */
  public static V5DecodedMessage mergeStrategyLegs(final V5DecodedMessage m1, final V5DecodedMessage m2) {
    if (m1 == null || m2 == null) {
      return null;
    }

    final String orderId1 = m1.getFirstField().getString(0);
    final String orderId2 = m2.getFirstField().getString(0);
    if (!Values.equalsNullSafe(orderId1, orderId2)) {
      return null;
    }

    // Check if m2 is an order trade
    if (!isTradeOrUpdate(m2)) {
      return null;
    }

    if (m1.fieldCount() < 2) {
      return null;
    }

    // Check if m1 is a strategy
    if (AppUtils.readMarketLicsym(m1.getFirstField()) != MarketLicsym.STRATEGY) {
      return null;
    }

    AppUtils.requireNonNull(m1);
    AppUtils.requireNonNull(m2);
    // Find the first leg of m1 with the contract of m2
    final GLContract contractFromM2 = ContractRegistry.getContract(m2);
    int replaceIdx = -1;
    for (int i = 0; i < m1.fieldCount(); i++) {
      // The search starts at index 0, but a match there is the strategy record itself and is
      // rejected below, as is no match (-1).
      if (Values.equalsNullSafe(contractFromM2, ContractRegistry.getContract(m1.getField(i)))) {
        replaceIdx = i;
        break;
      }
    }

    if (replaceIdx <= 0) {
      return null;
    }

    // m1 is copied so the caller's message is left unchanged; the inserted record is m2's own
    // first record, not a copy.
    final V5DecodedMessage mergedStrategyMsg = copyMessage(m1);
    mergedStrategyMsg.getFields().set(replaceIdx, m2.getFirstField());
    return mergedStrategyMsg;
  }

  public static V5DecodedMessage copyMessage(final V5DecodedMessage m) {
    if (m == null) {
      return null;
    }
    // Each record is rebuilt with Record's constructor from the original, and the list is new, so
    // later set/add/remove on the copy do not touch the source list.
    final ArrayList<Record> copiedRecords = m.getFields().stream()
        .map(Record::new)
        .collect(Collectors.toCollection(ArrayList::new));
    return new V5DecodedMessage(m.getType(), copiedRecords);
  }

  public static boolean isTradeOrUpdate(final V5DecodedMessage m) {
    // Check if message is standalone single leg with trade
    final Record f1 = m.getFirstField();
    if (!isValidReport(f1, m)) {
      return false;
    }
    final int lastField = f1.getInt(34);
    // A standalone trade is exactly one record, tag 34 equal to 76, and a fill by isFillReport;
    // with tag 34 = 76 and one record that reduces to a trade or client execution reply type.
    if (lastField != 76 || m.fieldCount() != 1 || !isFillReport(m)) {
      return false;
    }
    return true;
  }

  /**
   * Scans every ClearingFieldType in enum order and keeps the non-blank values. It returns null
   * rather than an empty array when nothing is found, so callers must check for null.
   */
  public static ClearingKeyValue[] extractClearingValues(final Record f1) {
    List<ClearingKeyValue> clearingValues = null;
    for (ClearingFieldType field : ClearingFieldType.values()) {
      final String value = AppUtils.getStringFieldOrDefault(f1, field.getFieldId(), null);
      if (Values.isNotBlank(value)) {
        if (clearingValues == null) {
          clearingValues = new ArrayList<>();
        }
        clearingValues.add(new ClearingKeyValue(field, value));
      }
    }
    if (clearingValues == null) {
      return null;
    }
    return clearingValues.toArray(new ClearingKeyValue[clearingValues.size()]);
  }

  /**
   * Builds a one-line label of eight key/value pairs for logging an order that could not be
   * displayed.
   */
  public static String describeOrder(final Record f1) {
    AppUtils.requireNonNull(f1);
    final KeyValuePair[] items = new KeyValuePair[8];
    items[0] = new KeyValuePair("Failed to display order:", AppUtils.getStringFieldOrDefault(f1, 0, null));
    items[1] = new KeyValuePair("Side= ", AppUtils.readBuySell(f1).getLongName());
    items[2] = new KeyValuePair("Quantity= ", AppUtils.getStringFieldOrDefault(f1, 21, null));
    items[3] = new KeyValuePair("Market= ", AppUtils.readExchangeLicsym(f1).toString());
    items[4] = new KeyValuePair("Contract= ", AppUtils.getStringFieldOrDefault(f1, 20021, null));
    items[5] = new KeyValuePair("Account= ", AppUtils.getStringFieldOrDefault(f1, 447, null));
    items[6] = new KeyValuePair("ClOrderId= ", AppUtils.getStringFieldOrDefault(f1, 604, null));
    items[7] = new KeyValuePair("Trader= ", SleMessageUtils.getUti(f1));
    return Strings.join(items);
  }

  /**
   * In-place variant: copyDecoded is false, so the message passed in is rearranged directly and
   * the returned reference is dropped.
   */
  public static void reorderLegs(final GLContractInfo gCI, final V5DecodedMessage decodedMessage) {
    reorderLegs(gCI, decodedMessage, false);
  }

  public static V5DecodedMessage reorderLegs(final GLContractInfo gCI, V5DecodedMessage decodedMessage, boolean copyDecoded) {
    // A reversed-maturity calendar is recognised only with exactly three records: the strategy
    // record and two legs.
    final boolean isReversedCal = gCI.isReverseMaturitiesCal() && decodedMessage.fieldCount() == 3;
    // Tri-state flag: null when the strategy is not a volatility type or has two records or fewer,
    // otherwise true when leg 1 is a future or cash/index and false when it is not.
    final Boolean is124Spread = TradeType.isVolatility(gCI.getGenericStrategyType()) && decodedMessage.fieldCount() > 2 ? MarketLicsymUtils.isFuture(AppUtils.readMarketLicsym(decodedMessage.getField(1))) || MarketLicsymUtils.isCashOrIndex(AppUtils.readMarketLicsym(decodedMessage.getField(1))) : null;
    // The copy is made only when copying was asked for and a reordering will actually happen;
    // otherwise the caller's list is modified or returned unchanged.
    if (copyDecoded && (isReversedCal || is124Spread != null)) {
      decodedMessage = copyMessage(decodedMessage);
    }
    final ArrayList<Record> mfields = decodedMessage.getFields();
    // The calendar swap takes precedence over the spread rule. With records [S, A, B] it produces
    // [S, B, A].
    if (isReversedCal) {
      final Record leg = mfields.get(2);
      mfields.set(2, mfields.get(1));
      mfields.set(1, leg);
    } else if (Boolean.TRUE.equals(is124Spread)) {
      // Moves leg 1 to the end, for example [S, A, B, C] becomes [S, B, C, A]; the false branch
      // below undoes this, turning [S, B, C, A] back into [S, A, B, C].
      mfields.add(mfields.remove(1));
    } else if (Boolean.FALSE.equals(is124Spread)) {
      mfields.add(1, mfields.remove(mfields.size() - 1));
    }
    return decodedMessage;
  }

  /**
   * Calls setInt with tagId and 20025 on every record, including the first, and does nothing when
   * tagId is zero or negative.
   */
  public static void setLegTag(final int tagId, final ArrayList<Record> mfields) {
    if (tagId > 0) {
      for (final Record r : mfields) {
        r.setInt(tagId, 20025);
      }
    }
  }

  /**
   * Unlike the other classifiers this skips isValidReport: it needs only reason code 65 in tag 620
   * and a trade create or trade update action in tag 1.
   */
  public static boolean isStrategyTradeFill(final V5DecodedMessage m1) {
    final Record f1 = m1.getFirstField();
    if (f1.getInt(620) != 65
        || !(Values.equalsNullSafe(f1.getInt(1), OrderActionType.CREATE_TRADE_L_76.getNumericValue())
        || Values.equalsNullSafe(f1.getInt(1), OrderActionType.UPDATE_TRADE_5_53.getNumericValue())
        ))
      return false;
    return true;
  }

}
