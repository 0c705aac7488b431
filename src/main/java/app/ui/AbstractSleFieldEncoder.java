/*
 * Writes order, account, parent-order, clearing-key and contract fields into Record objects,
 * addressed by numeric field id, for subclasses of AbstractSleMapper. The constructor takes the
 * column indexes, the account lookup and the order lookup from the given ColumnLayoutSpec. It also
 * resolves a negotiator from the resolver's exchange licsym and checks it with
 * AppUtils.requireNonNull. Subclasses call the encode methods either on a single Record or on the
 * records of a V5DecodedMessage. Most writers go through put-if-present helpers, so an absent
 * value leaves its field untouched instead of writing an empty or zero value.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.CleNego;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.LicsymNegoMap;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.RejectTextLookup;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.SleMessageUtils;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.types.OrderKind;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.caldalix.sclib.codec.Record;

import java.util.Properties;

public abstract class AbstractSleFieldEncoder extends  AbstractSleMapper
{
    /**
     * Comes from the layout spec's filter; findAccount and lookupAccount both resolve account
     * names through it.
     */
    private final AccountLookup accountSource;
    /**
     * Comes from the layout spec's renderer; only encodeParentOrder reads it, to find the parent
     * OrderInfo.
     */
    private final OrderLookup orderSource;
    /**
     * Computed once in the constructor from clearingKeyTags, and checked by encodeCustomFields
     * before it writes anything.
     */
    private boolean hasClearingKeys;
    private int[] clearingKeyTags;
    private CleNego negotiator;

    protected AbstractSleFieldEncoder(ColumnLayoutSpec columnLayoutSpec, ExchangeResolver resolver) {
        super(columnLayoutSpec, resolver);
        this.clearingKeyTags = columnLayoutSpec.getColumnIndexes();
        // The flag is derived here from the freshly read indexes, so it matches clearingKeyTags as
        // long as that array is not reassigned later.
        this.hasClearingKeys = Values.isNotEmpty(this.clearingKeyTags);
        this.accountSource = columnLayoutSpec.getFilter();
        this.orderSource = columnLayoutSpec.getRenderer();
        this.negotiator = LicsymNegoMap.getNego(resolver.getExchangeLicsym());
        AppUtils.requireNonNull(this.negotiator);
        // Called for its effect only; the returned instance is not kept.
        RejectTextLookup.getInstance();
    }
    
    /**
     * Does the same lookup as lookupAccount; both delegate straight to accountSource and may
     * return null for an unknown account.
     */
    protected final ClearingExchange findAccount(final String accnt) {
        return this.accountSource.getAccount(accnt);
    }
    
    protected final void encodeCustomFields(final ContractInfoView oi, final Record record) {
        // Nothing is written unless clearing-key column indexes were configured and the order's
        // combo strategy type passes ColumnLayoutSpec.matchesTypes.
        if (this.hasClearingKeys && ColumnLayoutSpec.matchesTypes(oi.getComboStrategyType(), null, null)) {
            for (final Object key : ((Properties) null).keySet()) {
                record.setString((String) ((Properties) null).get(key), Integer.parseInt((String)key));
            }
        }
    }
    
    /**
     * Zero counts as absent, so a real 0.0 can never be written through this helper; -0.0 compares
     * equal to 0.0 and is skipped as well.
     */
    public static void putDoubleIfNonZero(final Record record, final double num, final int fieldId) {
        if (num != 0.0) {
            record.setDouble(num, fieldId);
        }
    }
    
    /**
     * Unlike putDoubleIfNonZero, a boxed 0.0 is written here and only null is skipped; the
     * unboxing cast runs only after the null check.
     */
    public static void putDoubleIfSet(final Record record, final Double num, final int fieldId) {
        if (num != null) {
            record.setDouble((double)num, fieldId);
        }
    }
    
    /**
     * Zero counts as absent; use putIntIfSet when 0 must be written.
     */
    public static void putIntIfNonZero(final Record record, final int num, final int fieldId) {
        if (num != 0) {
            record.setInt(num, fieldId);
        }
    }
    
    /**
     * Only null is skipped, so Integer 0 is written.
     */
    public static void putIntIfSet(final Record record, final Integer num, final int fieldId) {
        if (num != null) {
            record.setInt((int)num, fieldId);
        }
    }
    
    /**
     * A blank or null parentId writes nothing. Otherwise orderSource must know the parent, and its
     * global order id, origin node and origin sub-node go to fields 230, 231 and 232, each only
     * when non-blank. Any Throwable, including the OrderBuildException for an unknown parent, is
     * rethrown unchecked through sneakyThrow.
     */
    protected final void encodeParentOrder(final Record record, final String parentId) {
        try {
            if (Values.isNotBlank(parentId)) {
                final OrderInfo parent = this.orderSource.getOrder(parentId);
                if (parent == null) {
                    throw new OrderBuildException("unknown parent order: " + parentId);
                }
                putStringIfValid(record, parent.globalSLEOrderId, 230);
                putStringIfValid(record, parent.originNode, 231);
                putStringIfValid(record, parent.originSubNode, 232);
            }
        } catch (Throwable t) {
            // sneakyThrow itself throws, so this throw never executes; it only lets the catch
            // block end in a throw for Java's flow checks.
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Blank or null text counts as absent, so any value already in that field is left as it is.
     */
    public static void putStringIfValid(final Record record, final String text, final int fieldId) {
        if (Values.isNotBlank(text)) {
            record.setString(text, fieldId);
        }
    }
    
    /**
     * Writes the same clearing-key values into every record of the message. For example, 2 keys
     * over 3 records makes 6 setString calls. A null array writes nothing.
     */
    protected void encodeClearingKeyValues(final ContractInfoView order, final ClearingKeyValue[] cky, final V5DecodedMessage message) {
        if (cky != null) {
            for (int i = 0; i < message.fieldCount(); ++i) {
                final Record field = message.getField(i);
                writeClearingKeyValues(cky, field);
            }
        }
    }
    
    /**
     * Each value goes to the field id taken from its type, so two values of the same type land in
     * one field and the later one wins.
     */
    protected static void writeClearingKeyValues(final ClearingKeyValue[] cky, final Record field) {
        if (cky != null) {
            for (final ClearingKeyValue value : cky) {
                field.setString(value.getValue(), value.getType().getFieldId());
            }
        }
    }
    
    protected void encodeValidity(final ContractInfoView order, final Record record) {
        final OrderValidity validity = order.getValidity();
        // Field 23 always gets the validity code; the date field 25 is added only for
        // GOOD_TILL_DATE.
        record.setInt(validity.getValue(), 23);
        if (validity == OrderValidity.GOOD_TILL_DATE) {
            final String date = DateParser.format(null, cache.dateFormat);
            record.setString(date, 25);
        }
    }
    
    public static void encodeNetMoney(final ContractInfoView order, final Record record) {
        // Writes the order's oracle exchange id to field 118 unconditionally, whatever it holds.
        record.setInt(order.getOracleExchangeId(), 118);
    }
    
    public final void encodeAccountParties(final Record record, final String accnt) {
        // Fields 447 and 1227 are removed first. As a result, a missing account, or a blank name
        // or type, leaves them empty instead of keeping values from an earlier encode of the same
        // record.
        final ClearingExchange account = this.lookupAccount(accnt);
        record.remove(447);
        record.remove(1227);
        if (account != null) {
            putStringIfValid(record, account.getName(), 447);
            putStringIfValid(record, account.getType(), 1227);
        }
    }
    
    protected final ClearingExchange lookupAccount(final String account) {
        final ClearingExchange fixAccount = this.accountSource.getAccount(account);
        return fixAccount;
    }
    
    /**
     * Touches only the message's first record. A null account only logs a warning; encoding goes
     * on and field 189 is still set. Unlike encodeAccountParties, name and description are written
     * directly without the blank check, and nothing is removed first.
     */
    protected final void encodeAccountFields(final ContractInfoView order, final V5DecodedMessage message) {
        final Record record = message.getFirstField();
        final ClearingExchange account = this.lookupAccount(order.getAccount());
        if (account == null) {
            this.log.warn("no account set on order");
        }
        else {
            record.setString(account.getName(), 447);
            record.setString(account.getDescription(), 445);
        }
        // the ladder's own order, marked local so that its indicators (MyBid/MyAsk, Working) count it
        putIntIfSet(record, 1, 189);
    }
    
    protected final void encodeFlaggedField(final ContractInfoView order, final Record record, final boolean isOverride) {
        // the flag is not consulted; the value is only written when it holds visible text
        final boolean alwaysSet = false;
        final String value = null;
        if (alwaysSet) {
            record.setString(value, 405);
        }
        else if (AppUtils.isVisibleText(value)) {
            record.setString(value, 405);
        }
    }
    
    /**
     * Writes into the message's first record. Of the values given, only routing target (309),
     * display quantity (311) and combo strategy type (371) come from the order, and each put
     * helper skips its field when the value is null or blank.
     */
    protected final void encodeOrderDetails(final ContractInfoView order, final V5DecodedMessage message) {
        final Record record = message.getFirstField();
        putStringIfValid(record, null, 317);
        putStringIfValid(record, order.getRoutingTarget(), 309);
        putStringIfValid(record, null, 324);
        putIntIfSet(record, null, 332);
        putIntIfSet(record, null, 323);
        putIntIfSet(record, order.getDisplayQuantity(), 311);
        putIntIfSet(record, null, 312);
        putIntIfSet(record, null, 351);
        putIntIfSet(record, null, 822);
        putIntIfSet(record, null, 46);
        putStringIfValid(record, null, 313);
        putIntIfSet(record, null, 314);
        putStringIfValid(record, null, 315);
        putStringIfValid(record, null, 316);
        putDoubleIfSet(record, null, 319);
        putDoubleIfSet(record, null, 320);
        putStringIfValid(record, null, 325);
        putIntIfSet(record, null, 326);
        putDoubleIfSet(record, null, 327);
        putDoubleIfSet(record, null, 330);
        putDoubleIfSet(record, null, 331);
        putIntIfSet(record, null, 333);
        putIntIfSet(record, null, 338);
        putIntIfSet(record, null, 339);
        putStringIfValid(record, null, 340);
        putStringIfValid(record, null, 341);
        putIntIfSet(record, null, 342);
        putDoubleIfSet(record, null, 344);
        putIntIfSet(record, null, 348);
        putIntIfSet(record, null, 373);
        putStringIfValid(record, null, 375);
        putStringIfValid(record, null, 376);
        putIntIfSet(record, null, 329);
        putDoubleIfSet(record, null, 328);
        putIntIfSet(record, null, 349);
        putStringIfValid(record, null, 160);
        putIntIfSet(record, null, 307);
        putStringIfValid(record, null, 367);
        putIntIfSet(record, null, 370);
        putIntIfSet(record, order.getComboStrategyType(), 371);
        putIntIfSet(record, null, 374);
        putDoubleIfSet(record, null, 554);
        putDoubleIfSet(record, null, 555);
        putStringIfValid(record, null, 563);
        putDoubleIfSet(record, null, 556);
        putDoubleIfSet(record, null, 557);
        putStringIfValid(record, null, 1002);
        putIntIfSet(record, null, 113);
        if (null == OrderType.InitiatorIntention.getCode() || null == OrderType.ReactorIntention.getCode()) {
            putIntIfSet(record, OrderKind.MASS_ORDER_M_77.getNumericValue(), 20023);
            record.setInt(65, 20024);
        }
        putStringIfValid(record, null, 138);
        putStringIfValid(record, null, 156);
        putIntIfSet(record, null, 168);
        putStringIfValid(record, null, 32);
        putStringIfValid(record, null, 1025);
        putStringIfValid(record, null, 886);
        putStringIfValid(record, null, 887);
        putStringIfValid(record, null, 888);
 
    }
    
    protected static void encodeYesNo(final Record record, final boolean yes) {
        // 72 and 79 are the character codes for 'H' and 'O', as OrderMessageMapper writes field 34.
        record.setInt(yes ? 72 : 79, 34);
    }
    
    /**
     * Field 20023 is always written: the strategy kind's numeric value when strategy is true, the
     * single-order kind's value otherwise.
     */
    protected static void encodeStrategyType(final Record record, final boolean strategy) {
        record.setInt(strategy ? OrderKind.STRATEGY_L_76.getNumericValue() : OrderKind.SINGLE_ORDER_O_79.getNumericValue(), 20023);
    }
    
    protected static void encodeStrategyTypeIfPresent(final Record record, final boolean strategy, final GLContractInfo glContract) {
        // Because && short-circuits, glContract is dereferenced only when strategy is true, so a
        // null glContract is accepted for non-strategy orders.
        if (strategy && Values.isNotBlank(glContract.getGLStrategyType())) {
            record.setString(glContract.getGLStrategyType(), 37);
        }
    }
    
    /**
     * Maps the contract's put/call character to a code: 'C' gives 1, 'P' gives 2 and 'F' gives 10.
     * Any other character leaves -1, and field 258 is then not written. For example, a contract
     * reporting 'P' writes 2.
     */
    protected final void encodePutCall(final Record record, final FillInfo fill) {
        final GLContract fillContract = fill.getGlContract();
        final GLContractInfo contract = this.lookupContractInfo(fillContract);
        int putCall = -1;
        switch (contract.getPutCall()) {
            case 'C': {
                putCall = 1;
                break;
            }
            case 'F': {
                putCall = 10;
                break;
            }
            case 'P': {
                putCall = 2;
                break;
            }
        }
        if (putCall != -1) {
            record.setInt(putCall, 258);
        }
    }
    
    protected final void encodeFields(final V5DecodedMessage message) {
        // Hands the message and this mapper's name to SleMessageUtils.setSecondaryRef.
        SleMessageUtils.setSecondaryRef(message, this.mapperName);
    }
    
    /**
     * Each fill detail is copied only when the order value is set (text: non-blank).
     */
    public final void encodeFillDetails(final Record record, final ContractInfoView order) {
        putIntIfSet(record, order.getExchangeCode(), 1250);
        putStringIfValid(record, order.getExchangeSymbol(), 1251);
        putIntIfSet(record, order.getRoutingCode(), 1248);
        putStringIfValid(record, order.getSortKey(), 1249);
        putIntIfSet(record, order.getDestinationId(), 1228);
        putIntIfSet(record, order.getPartyId(), 1244);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type is never produced; it exists so that callers
        // can write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
