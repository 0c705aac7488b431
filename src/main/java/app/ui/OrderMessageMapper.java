/*
 * Turns order entries into SLE order messages (a V5DecodedMessage of Record fields) for one
 * exchange, for new, update and cancel requests, one per sendRequest overload. Each overload
 * resolves the contract info from the contract cache and creates a message group sized by leg
 * count. A build method then fills the header record and one record per leg, and later steps
 * overwrite or add fields on top. Those steps set the db name, account and client, trigger and
 * work fields, status flags, clearing keys, leg reordering, references, ATDL properties and
 * country/state. A static initializer loads the ATDL settings and the demo enrichment shared by
 * all instances. Each instance keeps its exchange, its negotiation type and the contract cache,
 * all fixed at construction.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.LicsymNegoMap;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.NegoType;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.RejectTextLookup;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.syvaren.ostp.ordermanager.fix.impl.sle.SleOrderMessages;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.datamodel.types.ActivationStatus;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.datamodel.types.OrderActionType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.SendLegAsType;
import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ErrorCode;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;
import com.caldalix.sclib.codec.Record;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>OrderMessageMapper</code> class maps order requests into SLE order messages
 * for a given exchange.
 **/
public class OrderMessageMapper implements OrderDispatcher {

    /**
     * Named after the exchange plus "-Mapper", so each exchange's mapper logs under its own logger
     * name.
     */
    protected final Logger log;

    /**
     * Supplies the dateTimeFormat, isoMillisFormat and dateFormat used for creation, origination,
     * validity, trigger validity and parent-order dates.
     */
    private final DateParser dateParser = new DateParser();

    /**
     * Taken from the static data provider's contract loader in the constructor. It resolves
     * contract info for new and update builds and binds contracts onto records in cancel builds.
     */
    private GLContractCache glContractCache;

    private final ExchangeLicsym exchange;

    /**
     * Resolved once at construction by negotiationTypeFor. A null value makes addNegotiationCode
     * write nothing, for every contract of this exchange.
     */
    private final NegoType negoType;

    /**
     * Taken from LicsymNegoMap in the constructor, which requires it to be non-null, so an
     * exchange with no mapping cannot get a mapper.
     */
    private CleNego cleNego;


    /**
     * True only when the ATDL field list from user settings is non-empty. Together with the column
     * layout match, it gates addAtdlProperties.
     */
    public static final boolean atdlEnabled;

    /**
     * Read once from UserSettings at class initialization and shared by all instances.
     */
    public static final int[] atdlFields;

    /**
     * enrichment for matching engine demo
     */
    private static boolean demoEnabled;

    /**
     * Exchanges whose orders receive the demo enrichment. It is filled only when the demo is
     * enabled, so it stays empty otherwise.
     */
    private static Set demoExchanges = new HashSet();

    /**
     * Maps an integer field id to a string value, parsed from a comma-separated list of id=value
     * pairs. For example, "100=X, 200=Y" yields {100:"X", 200:"Y"}.
     */
    private static Map demoEnrichment = new HashMap();
    static {
        // Runs once per class load. Any failure here, including a bad enrichment entry or a
        // non-numeric id, ends in ExceptionInInitializerError, so the class cannot be used
        // afterwards.
        try {
            final Configuration2 cm = ConfigManager.getInstance();
            demoEnabled = cm.getValueOrDefault(Boolean.class, "MatchingEngineDemo.Enabled", false);
            atdlFields = UserSettings.getInstance().FIXATDL_FIELDS;
            atdlEnabled = Values.isNotEmpty(atdlFields);
            if (demoEnabled) {
                String en = cm.getValue(String.class, "MatchingEngineDemo.Enrichment");
                // Each pair must split on "=" into exactly two parts, so "A" or "A=B=C" is
                // rejected as a configuration error.
                for (String kv : en.split(",")) {
                    String[] parts = kv.split("=");
                    if (parts.length!=2) {
                        throw new ConfigurationException(ErrorCode.CONVERSION_FAILED, "invalid enrichment A=B, C=D, ...: MatchingEngineDemo.Enrichment");
                    }
                    // Both sides must pass Values.isNotBlank. For example, "5= " fails here
                    // instead of mapping field 5 to an empty value.
                    if (!Values.isNotBlank(parts[0]) || !Values.isNotBlank(parts[1])) {
                        throw new ConfigurationException(ErrorCode.CONVERSION_FAILED, "invalid enrichment A=B no value: MatchingEngineDemo.Enrichment");
                    }
                    // Both parts are trimmed, so " 5 = X " maps 5 to "X". A repeated id keeps the
                    // later value, and a non-numeric id throws NumberFormatException, which the
                    // catch below handles.
                    demoEnrichment.put(Integer.parseInt(parts[0].trim()), parts[1].trim());
                }
                // When the exchanges key is absent, the default array of one exchange is used.
                demoExchanges.addAll(Arrays.asList(cm.getValueOrDefault(ObvevexExchange[].class, "MatchingEngineDemo.Exchanges", new ObvevexExchange[]{ ObvevexExchange.IPE })));
            }
        }
        catch (Exception e) {
            LoggerFactory.getLogger(OrderMessageMapper.class).error(e.getMessage(), e);
            // Rethrowing here also satisfies definite assignment of the final static fields,
            // because the initializer cannot complete normally without assigning them.
            throw new ExceptionInInitializerError(e);
        }
    }


    /**
     * creates the order message mapper.
     * @param exchange the exchange being targeted.
     **/
    public OrderMessageMapper(SessionContext ctx, ExchangeLicsym exchange) {
        this.log = LoggerFactory.getLogger(exchange.name()  + "-Mapper");
        log.isDebugEnabled();
        // Uses the parameter, not the field, because the exchange field is assigned only further
        // down.
        this.negoType = negotiationTypeFor(exchange);
        this.cleNego = LicsymNegoMap.getNego(exchange);
        AppUtils.requireNonNull(cleNego);
        // The static data provider must already be set up, because the contract cache is fetched
        // from it here.
        ContractRepository2 data = StaticDataProviderHolder.getInstance().getContractLoader();
        this.glContractCache = data.getGlContractCache();
        this.exchange = exchange;

        // eager initialization
        RejectTextLookup.getInstance();
    }


    /**
     * Returns a type only when the exchange's B_SLC_NEGOTIATION_CODE clearing value equals "1".
     * The comparison is null-safe, so a missing value returns null. The type is then parsed from
     * the C_SLC_TYPE_NEGOTIATION_CODE value.
     */
    protected static NegoType negotiationTypeFor(ExchangeLicsym exchange) {
        String ncv = ClearingKeys.getInstance().getPlaceNegoValue(exchange, PlaceNegoKey.B_SLC_NEGOTIATION_CODE);
        if (Values.equalsNullSafe(ncv, "1")) {
            NegoType negoType = NegoType.parse(ClearingKeys.getInstance().getPlaceNegoValue(exchange, PlaceNegoKey.C_SLC_TYPE_NEGOTIATION_CODE));
            return negoType;
        }
        return null;
    }


    /**
     * @return the exchange.
     **/
    public final ExchangeLicsym getExchange() { return exchange; }

    /**
     * Each ATDL property key is a string that is parsed as the field id, and its value is written
     * as a string. For example, key "9001" with value "A" becomes setString("A", 9001). A
     * non-numeric key throws NumberFormatException.
     */
    private static void addAtdlProperties(OrderInfo orderInfo, Record outbound) {
        if (atdlEnabled && ColumnLayoutSpec.matchesOrder(orderInfo)) {
            for (Object key : orderInfo.atdlProperties.keySet()) {
                String value = (String)orderInfo.atdlProperties.get(key);
                outbound.setString(value, Integer.parseInt((String)key));
            }
        }
    }

    /**
     * Zero counts as unset, so 0 and 0.0 write nothing, and -0.0 is skipped as well, because it
     * equals 0. Negative values are written.
     */
    protected static void putDoubleIfNonZero(Record outbound, double value, int menhirConst) {
        if (value!=0) {
            outbound.setDouble(value, menhirConst);
        }
    }

    /**
     * Null counts as unset, so a boxed zero is still written, unlike putDoubleIfNonZero.
     */
    private static void putDoubleIfSet(Record outbound, Double value, int menhirConst) {
        if (value!=null) {
            outbound.setDouble(value, menhirConst);
        }
    }

    /**
     * Int counterpart of putDoubleIfNonZero: 0 writes nothing, and negative values are written.
     */
    protected static void putIntIfNonZero(Record outbound, int value, int menhirConst) {
        if (value!=0) {
            outbound.setInt(value, menhirConst);
        }
    }

    /**
     * Null writes nothing, and a boxed 0 is written, so callers use this for fields where zero is
     * a real value.
     */
    protected static void putIntIfSet(Record outbound, Integer value, int menhirConst) {
        if (value!=null) {
            outbound.setInt(value, menhirConst);
        }
    }

    /**
     * A blank guid adds nothing. Otherwise the parent is looked up in the order manager's cache.
     * An unknown guid, or a node without order info, throws OrderBuildException and aborts the
     * new-order build. The parent's global id, origin node and origin subnode go to fields 230 to
     * 232, each only if it is non-blank.
     */
    private void addParentOrderRefs(Record legOut, String guid) throws OrderBuildException {
        if (Values.isNotBlank(guid)) {
            OrderNode node = ContextHolder.getContext().getOrderManager().getOrderCache().getOrderById(guid);// the parent order node
            OrderInfo orderInfo = node == null ? null : node.getOrderInfo();
            if (orderInfo == null) {
                throw new OrderBuildException("unknown parent order: " + guid);
            }
            putStringIfSet(legOut, orderInfo.globalSLEOrderId, 230);
            putStringIfSet(legOut, orderInfo.originNode, 231);
            putStringIfSet(legOut, orderInfo.originSubNode, 232);
        }
    }

    /**
     * Sets field 20024 to 82 on each submessage; the type and id arguments are not used.
     * @param subFields the submessages
     */
    private void addToEachSubmessage(ArrayList subFields, int fieldType, int fieldId) {
        // Each element is cast to Record, so the list must hold only records. Because 82 is
        // non-zero, putIntIfNonZero always writes it.
        if (Values.isNotEmpty(subFields)) {
            for (Object spread : subFields) {
                Record spread1 = (Record)spread;
                putIntIfNonZero(spread1, 82, 20024);
            }
        }
    }

    /**
     * Values that fail Values.isNotBlank are skipped, so the field stays absent instead of being
     * written empty.
     */
    private static void putStringIfSet(Record outbound, String value, int menhirConst) {
        if (Values.isNotBlank(value)) {
            outbound.setString(value, menhirConst);
        }
    }

    /**
     * Copies the optional trigger, work, client free, algo and time fields onto the header record.
     * Most go through the put helpers, so unset values leave the field absent. This runs after the
     * build, so it can overwrite fields the build set.
     */
    private void addTriggerAndWorkFields(OrderInfo orderInfo, Record outbound) {
        putStringIfSet(outbound, orderInfo.triggerExternal, 317);
        putStringIfSet(outbound, orderInfo.triggerList, 309);
        putStringIfSet(outbound, orderInfo.workList, 324);
        putIntIfNonZero(outbound, orderInfo.workQty, 332);
        putIntIfNonZero(outbound, orderInfo.triggerMinQty, 323);
        putIntIfNonZero(outbound, orderInfo.triggerQuantity1, 311);
        putIntIfNonZero(outbound, orderInfo.triggerQuantity2, 312);
        putIntIfNonZero(outbound, orderInfo.triggerInitDispQty, 351);
        putIntIfNonZero(outbound, orderInfo.icebergMaxDelay, 822);
        // The min delay is written only when the max delay is positive, and then even if it is 0.
        // A max delay of 0 suppresses both fields.
        if (orderInfo.icebergMaxDelay>0) {
            outbound.setInt(orderInfo.icebergMinDelay, 821);
        }
        putIntIfNonZero(outbound, orderInfo.exchMessageType, 46);
        putStringIfSet(outbound, orderInfo.triggerTime, 313);
        putIntIfNonZero(outbound, orderInfo.triggerDelay, 314);
        putStringIfSet(outbound, orderInfo.triggerGlidmnemo, 315);
        putStringIfSet(outbound, orderInfo.triggerExchMessageCode, 316);
        putDoubleIfNonZero(outbound, orderInfo.triggerStopGap, 319);
        putDoubleIfNonZero(outbound, orderInfo.triggerLimitGap, 320);
        putStringIfSet(outbound, orderInfo.workGlidmnemo, 325);
        putDoubleIfNonZero(outbound, orderInfo.workReferencePrice, 326);
        putDoubleIfNonZero(outbound, orderInfo.workPrice, 327);
        putDoubleIfSet(outbound, orderInfo.workPriceGap, 330);
        putDoubleIfNonZero(outbound, orderInfo.workMaxLimitPrice, 331);
        putIntIfNonZero(outbound, orderInfo.workTypeMinVar, 333);
        putIntIfNonZero(outbound, orderInfo.workPriceGapType, 338);
        putIntIfNonZero(outbound, orderInfo.workMaxUpdateDelay, 339);
        putStringIfSet(outbound, orderInfo.workStartDate, 340);
        putStringIfSet(outbound, orderInfo.workEndDate, 341);
        putIntIfNonZero(outbound, orderInfo.workNumberOfWaves, 342);
        putDoubleIfNonZero(outbound, orderInfo.workPercentVolume, 344);
        putIntIfNonZero(outbound, orderInfo.workChildMinQuantity, 348);
        putIntIfNonZero(outbound, orderInfo.clientFreeInt4, 373);
        putStringIfSet(outbound, orderInfo.clientFreeDateTime1, 375);
        putStringIfSet(outbound, orderInfo.clientFreeDateTime2, 376);
        putIntIfNonZero(outbound, orderInfo.workDoNotExceedRef, 329);
        putDoubleIfNonZero(outbound, orderInfo.workMinVar, 328);
        putIntIfNonZero(outbound, orderInfo.workScope, 349);
        putStringIfSet(outbound, orderInfo.exchangeFreeField1, 160);
        putIntIfNonZero(outbound, orderInfo.handlingInstruction, 307);
        putStringIfSet(outbound, orderInfo.clientFreeField2, 367);
        putIntIfNonZero(outbound, orderInfo.clientFreeInt1, 370);
        putIntIfNonZero(outbound, orderInfo.clientFreeInt2, 371);
        putIntIfNonZero(outbound, orderInfo.clientFreeInt5, 374);
        putDoubleIfNonZero(outbound, orderInfo.clientFreeDouble4, 554);
        putDoubleIfNonZero(outbound, orderInfo.clientFreeDouble5, 555);
        putStringIfSet(outbound, orderInfo.clientFreeString1, 563);
        putDoubleIfNonZero(outbound, orderInfo.clientFreeDouble6, 556);
        putDoubleIfNonZero(outbound, orderInfo.clientFreeDouble7, 557);
        putStringIfSet(outbound, orderInfo.algoFreeText1, 1002);
        putIntIfNonZero(outbound, orderInfo.orderTypeByOrig, 113);
        // For initiator or reactor intention order types, this sets 20023 to the mass order kind
        // and 20024 to 65. Because the build runs first, these writes replace the values from
        // addStrategyType and addTradeReportFlag.
        if (orderInfo.orderTypeByOrig == OrderType.InitiatorIntention.getCode() || orderInfo.orderTypeByOrig == OrderType.ReactorIntention.getCode()) {
            putIntIfSet(outbound, OrderKind.MASS_ORDER_M_77.getNumericValue(), 20023);
            outbound.setInt(65, 20024);
        }
        putStringIfSet(outbound, orderInfo.pwd, 138);
        putStringIfSet(outbound, orderInfo.packageId, 156);
        putIntIfNonZero(outbound, orderInfo.complementaryTradeType, 168);
        putStringIfSet(outbound, orderInfo.subNegociationCode, 32);
        // For parent orders, addAccountAndClient writes current owner to 1025 again later, with
        // the same value.
        putStringIfSet(outbound, orderInfo.currentOwner, 1025);
        putStringIfSet(outbound, orderInfo.gmtTriggerDateTime, 886);
        putStringIfSet(outbound, orderInfo.gmtStartTime, 887);
        putStringIfSet(outbound, orderInfo.gmtEndTime, 888);
    }



    /**
     * add the static data clearing keys.
     * @param orderInfo the input order info
     * @param keys the keys to add (depends on order)
     * @param msg the composed message
     **/
    protected void addClearingKeys(OrderInfo orderInfo, ClearingKeyValue[] keys, V5DecodedMessage msg) {
        // Applies the keys to every record in the group, the header and each leg. A null array
        // changes nothing.
        if (keys!=null) {
            for (int i = 0; i < msg.fieldCount(); i++) {
                Record outbound = msg.getField(i);
                addClearingValues(keys, outbound);
            }
        }
    }

    protected static void addClearingValues(ClearingKeyValue[] keys, Record outbound) {
        if (keys!=null) { // we set all the keys, blank or not
            for (ClearingKeyValue ckv : keys) {
                // The field id comes from the key's type, so two keys of the same type write the
                // same field, and the later one wins.
                outbound.setString(ckv.getValue(), ckv.getType().getFieldId());
            }
        }
    }

    /**
     * The contract's exchange db name goes to field 1030 on the header record only.
     */
    private void addOracleDbName(V5DecodedMessage msg, GLContractInfo gct) {
        Record spread = msg.getFirstField();
        ObvevexExchange dbname = gct.getOracleExchange();
        spread.setString(dbname.getDbName(), 1030);
    }


    /**
     * adds the expiration time fields.
     * @param orderInfo the order information.
     * @param outbound the outbound EPSL record.
     **/
    protected void addOrderValidity(OrderInfo orderInfo, Record outbound) {
        // The validity code is always written to 23. Field 25 is added only for GOOD_TILL_DATE,
        // from untilDateTime in dateTimeFormat.
        OrderValidity orderValidity = orderInfo.getOrderValidity();
        outbound.setInt(orderValidity.getValue(), 23);
        if (orderValidity==OrderValidity.GOOD_TILL_DATE) {
            outbound.setString(DateParser.format(orderInfo.untilDateTime, dateParser.dateTimeFormat), 25);
        }
    }

    /**
     * adds the expiration time fields.
     * @param orderInfo the order information.
     * @param outbound the outbound EPSL record.
     **/
    protected final void addTriggerValidity(OrderInfo orderInfo, Record outbound) {
        // A null trigger validity writes nothing. Field 353 is added only for GOOD_TILL_DATE, from
        // triggerValidityDate.
        TriggerValidity triggerValidity = orderInfo.getTriggerValidity();
        if (triggerValidity!=null) {
            outbound.setInt(triggerValidity.getIntValue(),  352);
            if (triggerValidity==TriggerValidity.GOOD_TILL_DATE) {
                outbound.setString(DateParser.format(orderInfo.triggerValidityDate, dateParser.dateTimeFormat), 353);
            }
        }
    }

    /**
     * adds the modality fields.
     * @param orderInfo the order information.
     * @param outbound the outbound EPSL record.
     **/
    protected static void addModality(OrderInfo orderInfo, Record outbound) {
        // The modality code goes to 24. LIMIT additionally sets 236 to 2, and any other modality
        // leaves 236 absent.
        outbound.setInt(orderInfo.modality.getValue().intValue(), 24);
        switch(orderInfo.modality) {
            case LIMIT:
                outbound.setInt(2, 236);
                break;
            default:
                break; // nothing to do
        }
    }


    /**
     * Uses the leg's own legModality code, mapped through SendLegAsType.fromCode for the LIMIT
     * check, instead of the order modality.
     */
    private static void addLegModality(LegInfo leg, Record outbound) {
        outbound.setInt(leg.legModality, 24);
        switch(SendLegAsType.fromCode(leg.legModality)) {
            case LIMIT:
                outbound.setInt(2, 236);
                break;
            default:
                break; // nothing to do
        }
    }

    /**
     * The open/close indicator goes on the header record only.
     */
    private final void addOpenCloseInd(OrderInfo orderInfo, V5DecodedMessage msg) {
        Record outbound = msg.getFirstField();
        addOpenCloseIndicator(orderInfo, outbound);
    }

    protected static void addOpenCloseIndicator(OrderInfo orderInfo, Record outbound) {
        outbound.setInt(orderInfo.openCloseInd, 118);
    }


    /**
     * composes an order request out of an order entry.
     * @param origin the order entry inserted in the order cache.
     * @param request the request descriptor.
     **/
    @Override
    public final V5DecodedMessage sendRequest(FilledOrderEntry origin, final OrderRequest2 request) throws OrderBuildException {
        // The order of steps matters: the build fills the base fields, and the later steps may
        // overwrite fields such as 20024 and 1025. Clearing keys are added before the legs are
        // reordered, and the message is marked as a new order last.
        OrderInfo orderInfo = origin.getOrderInfo();
        // Assumes legInfo has at least one entry, otherwise this index throws
        // ArrayIndexOutOfBoundsException.
        LegInfo info = orderInfo.legInfo[0];
        // This id goes to field 5 on the header and on every leg record.
        final String uti = SleMessageUtils.getAppliIdOrOriginator(origin);
        // The creation time is formatted in the default zone with dateTimeFormat. The client
        // origination time uses the ISO millis format in UTC.
        final String creationDate = DateParser.formatWith(orderInfo.creationDateTime, dateParser.dateTimeFormat, DateFormats2.defaultZone);
        final String originateDate = DateParser.formatWith(orderInfo.gmtTimeOfMessageOriginationFromClient, dateParser.isoMillisFormat, DateFormats2.utcZone);
        final GLContractInfo gct = resolveContract(orderInfo.glContract);
        // Leg count sets the group size. For example, 1 leg gives 1 record, and 3 legs give 4
        // records: a header plus one record per leg.
        final V5DecodedMessage msg = createMessageGroup(orderInfo.legInfo.length);
        final int lc = msg.fieldCount();
        // Multileg means more than one record, which happens only with two or more legs.
        final boolean multileg = lc>1;
        V5DecodedMessage order = buildNewOrder(origin, request, orderInfo, info, uti, creationDate, originateDate, orderInfo.legInfo, gct, msg, lc, multileg);
        addOracleDbName(order, gct);
        addOpenCloseInd(orderInfo, order);
        addTriggerAndWorkFields(origin.getOrderInfo(), order.getFirstField());
        // Runs after addTriggerAndWorkFields, so on batch start the pending flag is appended to
        // any trigger external value already in 317, not replaced.
        applyStatusFlagsPending(request, order);
        order.getFirstField();
        Record outbound = order.getFirstField();
        addAccountAndClient(orderInfo, order);
        // Passing false means instructions are written only when they hold visible text.
        addParentInstructions(orderInfo, outbound, false);
        // Enrichment applies only when the demo is enabled and the contract's exchange is in the
        // demo set. It is written after the build, so it overrides earlier values for the same
        // field ids.
        if (demoEnabled && demoExchanges.contains(gct.getOracleExchange())) {
            for (Iterator it = demoEnrichment.entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                outbound.setString((String)en.getValue(), ((Integer)en.getKey()).intValue());
            }
        }
        AppUtils.writeOptionalField1029(orderInfo.hubRef, outbound);
        // Clearing keys go on every record of the group, before reorderLegs changes the leg order.
        addClearingKeys(orderInfo, orderInfo.clearingKeys, order);
        SleOrderMessages.reorderLegs(gct, msg);
        SleMessageUtils.setSecondaryRef(order, orderInfo.changeTrader);
        addAtdlProperties(orderInfo, outbound);

        // The session ref is set only for a non-blank destination here, while the update and
        // cancel paths set it unconditionally.
        if (Values.isNotBlank(orderInfo.orderDestination)) {
            SleMessageUtils.setSessionRef(orderInfo.orderDestination, order);
        }

        addCountryAndState(orderInfo, gct, outbound);
        SleMessageUtils.markNewOrder(order);
        return order;
    }

    /**
     * Parent orders send four instructions, to 405, 406, 407 and 1180. A non-parent order sends
     * only its special text, to 405.
     */
    private void addParentInstructions(OrderInfo orderInfo, Record outbound, boolean update) {
        if (orderInfo.isParent) {
            putInstructionIfAllowed(orderInfo.getSalesInstruction(),     outbound, 405, update);
            putInstructionIfAllowed(orderInfo.getDealingInstruction(),   outbound, 406, update);
            putInstructionIfAllowed(orderInfo.getSettlementInstruction(),outbound, 407, update);
            putInstructionIfAllowed(orderInfo.getInternalInstruction(),  outbound, 1180, update);
        } else {
            putInstructionIfAllowed(orderInfo.special, outbound, 405, update);
        }
    }

    /**
     * On update the value is written even when it is not visible text, so the message carries the
     * current value as it is. On creation only visible text is written.
     */
    private static void putInstructionIfAllowed(String value, Record outbound, int dictVal, boolean update){
        if (update) {
            outbound.setString(value, dictVal);
        }
        else {
            if (AppUtils.isVisibleText(value)) {
                outbound.setString(value, dictVal);
            }
        }
    }



    /**
     * Account and institution go on the header only. When blank, they are left out and a warning
     * with the global order id is logged. In the cancel path this is the only place that sets 447.
     */
    private void addAccountAndClient(OrderInfo orderInfo, V5DecodedMessage msg) {
        Record outbound = msg.getFirstField();
        if(Values.isNotBlank(orderInfo.account)) {
            outbound.setString(orderInfo.account, 447);
        } else {
            log.warn("no account set on order: " + orderInfo.globalSLEOrderId);
        }
        if(Values.isNotBlank(orderInfo.institution)) {
            outbound.setString(orderInfo.institution, 445);
        } else {
            log.warn("no client set on order: " + orderInfo.globalSLEOrderId);
        }
        putIntIfNonZero(outbound, orderInfo.localInformation, 189);

        // Parent orders set 20024 to 82 on every record, replacing earlier values. They also add
        // the current owner, today's date plus "000000" in 105, the client modality in 449, and -1
        // in 451.
        if (orderInfo.isParent) {
            addToEachSubmessage(msg.getFields(), 82, 20024);
            if (Values.isNotBlank(orderInfo.currentOwner)) {
                outbound.setString(orderInfo.currentOwner, 1025);
            }
            outbound.setString(DateParser.format(new Date(), dateParser.dateFormat) + "000000", 105);
            outbound.setInt(orderInfo.clientModality, 449);
            outbound.setInt(-1, 451);
        }
    }

    /**
     * Fills the header at index 0, and then each leg record i from legs[i-1] and contract leg i-1.
     * For one leg, lc is 1, the loop does not run, and the header carries everything. For two
     * legs, lc is 3: record 1 takes legs[0] and record 2 takes legs[1].
     */
    protected V5DecodedMessage buildNewOrder(FilledOrderEntry orderEntry, OrderRequest2 request, OrderInfo orderInfo, LegInfo info, String uti, String creationDate, String originateDate, LegInfo[] legs, GLContractInfo gct, V5DecodedMessage msg, int lc, boolean multileg) throws OrderBuildException {
        Record outbound = msg.getFirstField();
        // The CREATE action code goes on the header and on every leg record.
        outbound.setInt(OrderActionType.CREATE_0_48.getNumericValue(), 1);
        addBuySell(orderInfo.orderBuySell, outbound);
        outbound.setString(uti, 5);
        // The header quantity is the full order lots. Leg records carry their own ticks.
        outbound.setInt(orderInfo.orderLots, 21);

        addOrderValidity(orderInfo, outbound);
        addTriggerValidity(orderInfo, outbound);
        addModality(orderInfo, outbound);

        AppUtils.setDoubleField(outbound, orderInfo.limitPrice, 22);
        AppUtils.setDoubleField(outbound, orderInfo.triggerPrice, 310);
        AppUtils.setDoubleField(outbound, orderInfo.triggerPrice2, 350);

        addMifidClientId(outbound, orderInfo);

        addNegotiationCode(outbound, gct);

        addLegMarker(outbound, multileg);
        if (multileg) {
            // The header's 36 carries the leg count for multileg orders, and each leg record sets
            // 36 to -1.
            outbound.setInt(orderInfo.legInfo.length, 36);
        }
        addStrategyTypeIfSet(outbound, multileg, gct);
        outbound.setString(creationDate, 54);
        outbound.setString(originateDate, 1188);
        AppUtils.setStringField(outbound, gct.getTradeCurrency(), 106);
        putIntIfNonZero(outbound, orderInfo.tradingPhase, 112);
        putIntIfNonZero(outbound, orderInfo.typeValeur, 33);
        outbound.setInt(0, 2704);
        outbound.setInt(0, 2722);
        outbound.setInt(0, 20013);

        // The header is mapped from the resolved strategy or outright contract, while each leg
        // record is mapped from its own leg contract.
        ContractRegistry.mapContract(outbound, gct);

        addStrategyType(outbound, multileg);
        addTradeReportFlag(orderInfo, outbound);

        putStringIfSet(outbound, orderInfo.counterpartMember, 193);
        putStringIfSet(outbound, orderInfo.counterpartTraderId, 204);
        putStringIfSet(outbound, orderInfo.counterpartAccount, 203);

        putIntIfSet(outbound, orderInfo.delayPublication, 693);
        putIntIfSet(outbound, orderInfo.orderPurpose, 117);
        putStringIfSet(outbound, orderInfo.versionNumberOfOption, 780);
        putIntIfNonZero(outbound, orderInfo.settlementType, 278);
        putIntIfNonZero(outbound, orderInfo.contractType, 258);
        putIntIfNonZero(outbound, orderInfo.exerciseStyle, 781);
        putStringIfSet(outbound, orderInfo.couponMaturityDate, 249);
        putDoubleIfSet(outbound, orderInfo.strike, 257);
        putStringIfSet(outbound, orderInfo.underlyingGlidmnemo, 242);
        putStringIfSet(outbound, orderInfo.otcAgreementTime, 197);
        putStringIfSet(outbound, orderInfo.accountId, 26);
        // May throw OrderBuildException for an unknown parent, which stops the whole new-order
        // build.
        addParentOrderRefs(outbound, orderInfo.parentOrderId);
        AppUtils.setStringField(outbound, orderInfo.exchangeOrderId, 7);
        AppUtils.setStringField(outbound, orderInfo.exchangeOrderId2, 8);
        AppUtils.setStringField(outbound, orderInfo.exchangeOrderId3, 9);
        putIntIfNonZero(outbound, orderInfo.autoCreateEDAOrder, 1225);
        addDecisionMakers(orderInfo, outbound);

        for (int i = 1; i < lc; i++) {
            final LegInfo inf = legs[i-1];
            // The contract's leg array is read in parallel with legs, so it must have at least
            // lc-1 entries.
            final GLContractInfoLeg gctFromLeg = gct.getGlContractInfoLegs()[i-1];
            final GLContractInfo contractFromLeg = gctFromLeg.getGlContractInfo();
            Record leg = msg.getField(i);
            leg.setInt(OrderActionType.CREATE_0_48.getNumericValue(), 1);
            addBuySell(inf.legBuySell, leg);
            leg.setString(uti, 5);
            leg.setInt(inf.ticks, 21);
            leg.setInt(inf.maxUnbalQty, 1370);

            addOrderValidity(orderInfo, leg);
            addLegModality(inf, leg);

            addMifidClientId(leg, orderInfo);

            // The negotiation code comes from the leg's own contract, while the header's comes
            // from the strategy contract.
            addNegotiationCode(leg, contractFromLeg);
            // Leg records always take 76 in 34, while the header takes 72 or 79 from addLegMarker.
            leg.setInt(76, 34);
            leg.setInt(-1, 36);
            addStrategyTypeIfSet(leg, multileg, gct);

            leg.setString(creationDate, 54);
            leg.setString(originateDate, 1188);

            AppUtils.setStringField(leg, contractFromLeg.getTradeCurrency(), 106);

            ContractRegistry.mapContract(leg, contractFromLeg);
            // Leg records always take 79 in 20024. Only addAccountAndClient for parent orders
            // later overwrites it, with 82.
            leg.setInt(79, 20024);
            putStringIfSet(leg, inf.accountId, 26);
            putDoubleIfSet(leg, inf.limitPrice, 22);
            addParentOrderRefs(leg, inf.parentOrderId);
            // The quantity divisor goes to field 110 only when it is greater than 1. A divisor of
            // 1 or less leaves the field absent.
            if (gctFromLeg.getQuantityDivisor()>1) {
                leg.setInt(gctFromLeg.getQuantityDivisor(), 110);
            }
        }
        return msg;

    }

    /**
     * composes an order request out of an order entry.
     * @param origin the order entry inserted in the order cache.
     * @param request the request descriptor.
     **/
    @Override
    public final V5DecodedMessage sendRequest(OrderRecord origin, final OrderRequest2 request) {
        // Differs from the new-order path in four ways. The uti is clientAppliId, status flags
        // come from applyStatusFlags, the leg tag is set from noUti, and instructions use update
        // mode, so they are always written.
        OrderInfo orderInfo = origin.getOrderInfo();
        LegInfo leg0 = orderInfo.legInfo[0];
        final String creationDate = DateParser.formatWith(orderInfo.creationDateTime, dateParser.dateTimeFormat, DateFormats2.defaultZone);
        final String originateDate = DateParser.formatWith(orderInfo.gmtTimeOfMessageOriginationFromClient, dateParser.isoMillisFormat, DateFormats2.utcZone);
        final GLContractInfo gct = resolveContract(orderInfo.glContract);
        final V5DecodedMessage msg = createMessageGroup(orderInfo.legInfo.length);
        final int lc = msg.fieldCount();
        final boolean isMultiLeg = lc>1;
        final V5DecodedMessage order = buildUpdateOrder(origin, request, orderInfo, leg0, orderInfo.clientAppliId, creationDate, originateDate, orderInfo.legInfo, gct, msg, lc, isMultiLeg);
        addOracleDbName(order, gct);
        addOpenCloseInd(orderInfo, order);
        Record outbound = order.getFirstField();
        addTriggerAndWorkFields(origin.getOrderInfo(), order.getFirstField());
        applyStatusFlags(request, order, origin.getOrderInfo());
        SleOrderMessages.setLegTag(orderInfo.noUti, order.getFields());
        addAccountAndClient(orderInfo, order);
        addParentInstructions(orderInfo, outbound, true);
        addClearingKeys(orderInfo, orderInfo.clearingKeys, order);
        SleOrderMessages.reorderLegs(gct, msg);
        SleMessageUtils.setSecondaryRef(order, orderInfo.changeTrader);
        SleMessageUtils.setSessionRef(orderInfo.orderDestination, order);
        addAtdlProperties(orderInfo, outbound);
        addCountryAndState(orderInfo, gct, outbound);
        return order;
    }

    /**
     * The header carries the global order id in field 0 and the UPDATE action. Quantity 21 is the
     * remaining amount: 100 lots with 30 filled sends 70. Unlike the new build, there are no
     * parent refs, trading type, order purpose or leg limit price.
     */
    protected V5DecodedMessage buildUpdateOrder(OrderRecord origin, OrderRequest2 request, OrderInfo orderInfo, LegInfo leg0, String uti, String creationDate, String originateDate, LegInfo[] legs, GLContractInfo gct, V5DecodedMessage msg, int lc, boolean multileg) {
        Record outbound = msg.getFirstField();
        outbound.setString(orderInfo.globalSLEOrderId, 0);
        outbound.setInt(OrderActionType.UPDATE_2_50.getNumericValue(), 1);
        addBuySell(orderInfo.orderBuySell, outbound);
        outbound.setString(uti, 5);
        AppUtils.setStringField(outbound, orderInfo.exchangeOrderId, 7);
        AppUtils.setStringField(outbound, orderInfo.exchangeOrderId2, 8);
        AppUtils.setStringField(outbound, orderInfo.exchangeOrderId3, 9);

        outbound.setInt(orderInfo.orderLots - orderInfo.cumulQty, 21);
        addOrderValidity(orderInfo, outbound);
        addTriggerValidity(orderInfo, outbound);
        addModality(orderInfo, outbound);
        AppUtils.setDoubleField(outbound, orderInfo.limitPrice, 22);
        AppUtils.setDoubleField(outbound, orderInfo.triggerPrice, 310);
        AppUtils.setDoubleField(outbound, orderInfo.triggerPrice2, 350);
        addMifidClientId(outbound, orderInfo);
        addNegotiationCode(outbound, gct);
        addLegMarker(outbound, multileg);
        if (multileg) {
            outbound.setInt(orderInfo.legInfo.length, 36);
        }
        addStrategyTypeIfSet(outbound, multileg, gct);
        outbound.setString(creationDate, 54);
        outbound.setString(originateDate, 1188);

        // The cumulated quantity 64 is sent only after some fill, while the remaining quantity 63
        // is always sent.
        if (orderInfo.cumulQty>0) {
            outbound.setInt(orderInfo.cumulQty, 64);
        }
        outbound.setInt(orderInfo.remainQty, 63);
        AppUtils.setStringField(outbound, gct.getTradeCurrency(), 106);

        putIntIfNonZero(outbound, orderInfo.tradingPhase, 112);
        outbound.setInt(0, 2704);
        outbound.setInt(0, 2722);
        outbound.setInt(0, 20013);

        ContractRegistry.mapContract(outbound, gct);

        addStrategyType(outbound, multileg);
        addTradeReportFlag(orderInfo, outbound);

        putStringIfSet(outbound, orderInfo.counterpartMember, 193);
        putStringIfSet(outbound, orderInfo.counterpartTraderId, 204);
        putStringIfSet(outbound, orderInfo.counterpartAccount, 203);
        putIntIfSet(outbound, orderInfo.delayPublication, 693);

        putStringIfSet(outbound, orderInfo.versionNumberOfOption, 780);
        putIntIfNonZero(outbound, orderInfo.settlementType, 278);
        putIntIfNonZero(outbound, orderInfo.contractType, 258);
        putIntIfNonZero(outbound, orderInfo.exerciseStyle, 781);
        putStringIfSet(outbound, orderInfo.couponMaturityDate, 249);
        putDoubleIfSet(outbound, orderInfo.strike, 257);
        putStringIfSet(outbound, orderInfo.underlyingGlidmnemo, 242);
        putStringIfSet(outbound, orderInfo.otcAgreementTime, 197);
        putStringIfSet(outbound, orderInfo.accountId, 26);
        addDecisionMakers(orderInfo, outbound);

        // Leg records repeat the header's global id, uti and exchange order ids. Their quantity is
        // the leg ticks, not a remaining amount.
        for (int i = 1; i < lc; i++) {
            final LegInfo inf = legs[i-1];
            final GLContractInfoLeg gctFromLeg = gct.getGlContractInfoLegs()[i-1];
            final GLContractInfo contractFromLeg = gctFromLeg.getGlContractInfo();
            Record leg = msg.getField(i);
            leg.setString(orderInfo.globalSLEOrderId, 0);
            leg.setInt(OrderActionType.UPDATE_2_50.getNumericValue(), 1);
            addBuySell(inf.legBuySell, leg);
            leg.setString(uti, 5);
            AppUtils.setStringField(leg, orderInfo.exchangeOrderId, 7);
            AppUtils.setStringField(leg, orderInfo.exchangeOrderId2, 8);
            AppUtils.setStringField(leg, orderInfo.exchangeOrderId3, 9);

            leg.setInt(inf.ticks, 21);
            leg.setInt(inf.maxUnbalQty, 1370);

            addOrderValidity(orderInfo, leg);
            addLegModality(inf, leg);
            addMifidClientId(leg, orderInfo);
            addNegotiationCode(leg, contractFromLeg);
            leg.setInt(76, 34);
            leg.setInt(-1, 36);

            addStrategyTypeIfSet(leg, multileg, gct);

            leg.setString(creationDate, 54);
            leg.setString(originateDate, 1188);

            AppUtils.setStringField(leg, contractFromLeg.getTradeCurrency(), 106);

            ContractRegistry.mapContract(leg, contractFromLeg);
            leg.setInt(79, 20024);

            putStringIfSet(leg, inf.accountId, 26);

            if (gctFromLeg.getQuantityDivisor()>1) {
                leg.setInt(gctFromLeg.getQuantityDivisor(), 110);
            }
        }
        return msg;
    }

    /** composes an order request out of an order entry
     * @param origin the order entry inserted in the order cache.
     * @param request the request descriptor.
     **/
    @Override
    public final V5DecodedMessage sendRequest(OrderEntry origin, final OrderRequest2 request) {
        // A cancel sends no dates, trigger or work fields, clearing keys, ATDL properties or
        // instructions. It reuses the account and client, leg tag, reordering and references.
        OrderInfo orderInfo = origin.getOrderInfo();
        LegInfo leg0 = orderInfo.legInfo[0];
        final GLContractInfo gct = resolveContract(orderInfo.glContract);
        final V5DecodedMessage msg = createMessageGroup(orderInfo.legInfo.length);
        final int lc = msg.fieldCount();
        final boolean isMultiLeg = lc>1;
        final V5DecodedMessage order = buildCancelOrder(origin, request, orderInfo,  leg0, orderInfo.clientAppliId, orderInfo.legInfo, gct, msg, lc, isMultiLeg);
        addOracleDbName(order, gct);
        Record outbound = order.getFirstField();
        addAccountAndClient(orderInfo, order);
        SleOrderMessages.setLegTag(orderInfo.noUti  , order.getFields());
        SleOrderMessages.reorderLegs(gct, msg);
        SleMessageUtils.setSecondaryRef(order, orderInfo.changeTrader);
        SleMessageUtils.setSessionRef(orderInfo.orderDestination, order);
        addCountryAndState(orderInfo, gct, outbound);
        return order;
    }

    /**
     * The header action is REFUSAL_BY_DEALER for notifications and CANCEL otherwise. Leg records
     * always carry CANCEL.
     */
    protected V5DecodedMessage buildCancelOrder(OrderEntry origin, OrderRequest2 request, OrderInfo orderInfo, LegInfo leg0, String uti, LegInfo[] legs, GLContractInfo gct, V5DecodedMessage msg, int lc, boolean multileg) {
        Record outbound = msg.getFirstField();
        outbound.setString(orderInfo.globalSLEOrderId, 0);
        if (orderInfo.isNotification()) {
            outbound.setInt(OrderActionType.REFUSAL_BY_DEALER_3_51.getNumericValue(), 1);
        } else {
            outbound.setInt(OrderActionType.CANCEL_1_49.getNumericValue().intValue(), 1);
        }

        addBuySell(orderInfo.orderBuySell, outbound);
        outbound.setString(uti, 5);
        // Written directly with setString rather than through AppUtils.setStringField as in the
        // other builds.
        outbound.setString(orderInfo.exchangeOrderId, 7);
        addLegMarker(outbound, multileg);
        if (multileg) {
            outbound.setInt(orderInfo.legInfo.length, 36);
        }
        outbound.setInt(0, 2704);
        outbound.setInt(0, 2722);
        outbound.setInt(0, 20013);

        // Contract fields are bound by the cache from the order's contract key rather than through
        // ContractRegistry.mapContract. Each leg record binds its own leg contract.
        glContractCache.bindContract(outbound, orderInfo.glContract);
        addStrategyType(outbound, multileg);
        addTradeReportFlag(orderInfo, outbound);

        putStringIfSet(outbound, orderInfo.counterpartMember, 193);
        putStringIfSet(outbound, orderInfo.counterpartTraderId, 204);
        putStringIfSet(outbound, orderInfo.counterpartAccount, 203);
        putIntIfSet(outbound, orderInfo.delayPublication, 693);
        // The trading type is sent on cancels only for notifications.
        if (orderInfo.isNotification()) {
            outbound.setInt(orderInfo.typeValeur, 33);
        }

        for (int i = 1; i < lc; i++) {
            final LegInfo inf = legs[i-1];
            Record leg = msg.getField(i);

            leg.setString(orderInfo.globalSLEOrderId, 0);
            leg.setInt(OrderActionType.CANCEL_1_49.getNumericValue(), 1);
            addBuySell(inf.legBuySell, leg);
            leg.setString(uti, 5);
            leg.setString(orderInfo.exchangeOrderId, 7);

            leg.setInt(76, 34);
            leg.setInt(-1, 36);
            glContractCache.bindContract(leg, inf.glContract);
            leg.setInt(79, 20024);
        }
        return msg;
    }

    // static methods

    static public void addBuySell(final BuySell buySell, Record outbound) {
        // Writes the BuySell's SLE code to field 2, on the header or on a leg record.
        outbound.setInt(buySell.getSLEBuySell(), 2);
    }

    private static void addTradeReportFlag(OrderInfo orderInfo, Record outbound) {
        // Trade reports (single and cross), flex trades and RFC reactors are primary orders with
        // 65; all others get 79.
        int primaryOrder = orderInfo.isTradeReportSingle() || orderInfo.isTradeReportCross() || orderInfo.isFlexTrade() || orderInfo.isRFCReactor() ? 65 : 79;
        outbound.setInt(primaryOrder, 20024);
    }

    /**
     * In field 34, the header takes 72 for multileg and 79 for a single order. Leg records set 76
     * themselves.
     */
    private static void addLegMarker(Record outbound, boolean multileg) {
        outbound.setInt(multileg ? 72 : 79, 34);
    }

    /**
     * Field 20023 takes the strategy kind for multileg orders and the single-order kind otherwise.
     * Trigger fields may replace it later for intention orders.
     */
    private static void addStrategyType(Record outbound, boolean multileg) {
        outbound.setInt(( multileg ? OrderKind.STRATEGY_L_76.getNumericValue() : OrderKind.SINGLE_ORDER_O_79.getNumericValue()).intValue(), 20023);
    }

    /**
     * The request must be a DefaultOrderRequest, otherwise the cast throws ClassCastException. On
     * batch start, the pending activation flag is appended to 317 on every record.
     */
    protected static void applyStatusFlagsPending(OrderRequest2 request, V5DecodedMessage order) {
        DefaultOrderRequest req2 = (DefaultOrderRequest)request;
        if (req2.isBatchStart()) {
            for (Object info : order.getFields()) {
                Record child = (Record)info;
                appendCharField(ActivationStatus.PENDING.getCharValue().charValue(), child, 317);
            }
        }
    }

    /**
     * Checked in order, and each matching branch returns. A TBE status marks every record as
     * pending. A batch end whose trigger external lacks the INACTIVE flag sets the header action
     * to TRIGGER_ORDER. A batch start sets SUSPEND_ORDER and marks every record as pending. A
     * spooled request sets FLAG with the application flag in 87. A batch end with INACTIVE falls
     * through to the later checks. Only the header's action changes, and the leg records keep
     * UPDATE.
     */
    protected static void applyStatusFlags(OrderRequest2 request, V5DecodedMessage order, OrderInfo orderInfo) {
        if (orderInfo.orderStatus==OrderStatus.OS_TBE) {
            for (Object info : order.getFields()) {
                Record child = (Record)info;
                appendCharField(ActivationStatus.PENDING.getCharValue().charValue(), child, 317);
            }
            return;
        }
        DefaultOrderRequest req2 = (DefaultOrderRequest)request;
        if (req2.isBatchEnd()) {
            ModelTypeRegistry.getInstance();
            if (!ModelTypeRegistry.containsFlag(orderInfo.triggerExternal, ActivationStatus.INACTIVE)) {
                order.getFirstField().setInt(OrderActionType.TRIGGER_ORDER_8_56.getNumericValue(), 1);
                return;
            }
        }
        if (req2.isBatchStart()) {
            order.getFirstField().setInt(OrderActionType.SUSPEND_ORDER_D_68.getNumericValue(), 1);
            for (Object info : order.getFields()) {
                Record child = (Record)info;
                appendCharField(ActivationStatus.PENDING.getCharValue().charValue(), child, 317);
            }
            return;
        }

        if (req2.isSpooled()) {
            order.getFirstField().setInt(OrderActionType.FLAG_F_70.getNumericValue(), 1);
            order.getFirstField().setInt(orderInfo.orderApplicationFlag, 87);
        }

    }

    // appends the flag to field 317 unless it is there already; the dic argument is not used
    private static void appendCharField(char c, Record leg, int dic) {
        // With 317 absent, the result is just c. "AB" without c becomes "ABc". A value already
        // containing c is left unchanged, so repeated calls add the flag only once.
        String st = AppUtils.getStringFieldOrDefault(leg, 317, (String)null);
        if (st == null) {
            leg.setString(String.valueOf(c), 317);
        } else if (st.indexOf(c) < 0) {
            leg.setString(st + c, 317);
        }
    }

    private static V5DecodedMessage createMessageGroup(int res) { // basic composer
        // A single leg needs one record. Otherwise one header record is added before the leg
        // records, so 2 legs give 3 records.
        int size = res==1 ? 1 : res + 1;

        V5DecodedMessage out = new V5DecodedMessage(MessageType3.ORDER_SEND_COMMAND, size);
        return out;
    }

    /**
     * Field 37 is written only for multileg orders with a non-blank strategy type. Leg records
     * take the header contract's type, not their own.
     */
    private static void addStrategyTypeIfSet(Record outbound, boolean multileg, GLContractInfo gct) {
        if (multileg && Values.isNotBlank(gct.getGLStrategyType())) {
            outbound.setString(gct.getGLStrategyType(), 37);
        }
    }

    protected final GLContractInfo resolveContract(GLContract contract) {
        return glContractCache.getContractInfo(contract);
    }

    /**
     * NEGO uses the contract's code as it stands, so it must already be hex for hexToBytes. ISIN
     * and LOCALCODE are converted to hex first. Field 31 is written as bytes. A blank value only
     * logs a warning.
     */
    private void addNegotiationCode(Record orderOut, GLContractInfo gct) {
        NegoType negoType = getNegotiationType(gct);
        if (negoType==null){
            return;
        }
        String value;
        switch(negoType){
            case NEGO: {
                value = gct.getNegotiationCode();
                break;
            }
            case ISIN:{
                value = HexUtils.stringToHex(gct.getISIN());
                break;
            }
            case LOCALCODE: {
                value = HexUtils.stringToHex(gct.getLocalCode());
                break;
            }
            default: {
                throw new IllegalArgumentException("unknown nego code: " + negoType);
            }
        }
        if (Values.isNotBlank(value)) {
            orderOut.setBytes(HexUtils.hexToBytes(value), 31);
        }
        else {
            log.warn("expected negociation code [" + negoType + "] not set for contract: " + gct.getGlContract());
        }
    }

    /**
     * Overridable hook that decides per contract. By default it returns the exchange-wide type
     * fixed at construction and ignores the contract.
     */
    protected NegoType getNegotiationType(GLContractInfo gct) {
        return this.negoType;
    }

    /**
     * Country and state are sent only when the contract's exchange db name is in the
     * LOCATION_CODE_AND_COUNTRY_EXCHANGES setting and the country is non-blank. The state is sent
     * only alongside the country.
     */
    protected final void addCountryAndState(OrderInfo orderInfo, GLContractInfo gct, Record outbound) {
        if (gct==null) {
            return;
        }
        String country = orderInfo.originatorCountry;
        String state   = orderInfo.originatorState;
        ObvevexExchange ex = gct.getOracleExchange();
        boolean usehub = ex!=null && UserSettings.getInstance().LOCATION_CODE_AND_COUNTRY_EXCHANGES.contains(ex.getDbName());
        if (!usehub || !Values.isNotBlank(country)) {
            return;
        }
        outbound.setString(country, 196);
        if (Values.isNotBlank(state)) {
            outbound.setString(state, 848);
        }
    }

    private void addMifidClientId(Record gboOrderOut, OrderInfo orderInfo) {
        addAccountAndMifid(orderInfo.account, orderInfo.mifidClientIDCode, gboOrderOut);
    }

    /**
     * The account must pass AppUtils.requireVisibleText. It is written to 447 on the header and on
     * each leg record in the new and update builds. The MiFID id goes to 1227 only when it is set.
     */
    protected final void addAccountAndMifid(String account, String mifidClientIDCode, Record orderOut) {
        AppUtils.requireVisibleText(account);
        AppUtils.requireNonNull(orderOut);
        orderOut.setString(account, 447);
        putStringIfSet(orderOut, mifidClientIDCode, 1227);
    }

    /**
     * Decision maker types and ids, commodity risk and client role go on the header only. Zero or
     * blank values leave their fields absent.
     */
    protected final void addDecisionMakers(OrderInfo orderInfo, Record outbound) {
        putIntIfNonZero(outbound, orderInfo.userExecDecisionMakerType, 1250);
        putStringIfSet(outbound, orderInfo.userExecDecisionMakerID, 1251);
        putIntIfNonZero(outbound, orderInfo.userInvestDecisionMakerType, 1248);
        putStringIfSet(outbound, orderInfo.userInvestDecisionMakerID, 1249);
        putIntIfNonZero(outbound, orderInfo.commodityRiskIndicator, 1228);
        putIntIfNonZero(outbound, orderInfo.clientRoleQualifier, 1244);
    }

}
