/*
 * Base class for mappers that turn an order request into one or more V5DecodedMessage legs and
 * fill their Record fields. The constructor takes the contract cache, session context, name and
 * exchange-name list from a ColumnLayoutSpec. It also reads the negotiation-code type once from
 * ClearingKeys for the ExchangeResolver's licsym. getLegs calls buildMessages, which by default
 * wraps the single message from buildMessage; because buildMessage throws, a subclass has to
 * override one of the two. The static and instance encode helpers write side, exchange, prices,
 * negotiation code and routing text into the records those subclasses build.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.NegoType;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;
import com.caldalix.sclib.codec.Record;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSleMapper
        implements LegSource {
    protected final Logger log = LoggerFactory.getLogger("Mapper");
    protected final LogSink2 settings = Slf4jLogSink.create();
    protected final DateParser cache = new DateParser();
    protected final GLContractCache glContractCache;
    protected final SessionContext sessionInfo;
    protected final String mapperName;
    /**
     * Database names of the exchanges for which encodeTextFields writes the routing user and
     * group; contains is matched against ObvevexExchange.getDbName.
     */
    private List exchangeNames;
    private final NegoType defaultNegoType;
    private final ExchangeLicsym licsym;

    protected AbstractSleMapper(ColumnLayoutSpec sleServerOrderSender, ExchangeResolver contractCache) {
        this.log.isDebugEnabled();
        AppUtils.requireNonNull(sleServerOrderSender);
        AppUtils.requireNonNull(contractCache);
        this.licsym = contractCache.getExchangeLicsym();
        this.glContractCache = sleServerOrderSender.getCache();
        this.sessionInfo = sleServerOrderSender.getSorter();
        this.mapperName = sleServerOrderSender.getName();
        this.exchangeNames = sleServerOrderSender.getColumns();
        // Computed once per mapper. It is null when the exchange does not enable sending a
        // negotiation code, which makes encodeNegotiationCode do nothing unless getNegotiationType
        // is overridden.
        this.defaultNegoType = AbstractSleMapper.readNegotiationType(this.licsym);
    }

    /**
     * Final, so subclasses change the output only through buildMessages or buildMessage.
     */
    @Override
    public final V5DecodedMessage[] getLegs() {
        V5DecodedMessage[] orderLegs;
        orderLegs = this.buildMessages();
        return orderLegs;
    }

    protected V5DecodedMessage[] buildMessages() {
        V5DecodedMessage orderMessage = this.buildMessage();
        return new V5DecodedMessage[]{orderMessage};
    }

    /**
     * Default for single-message mappers; a subclass that overrides neither this nor buildMessages
     * gets UnsupportedOperationException from getLegs.
     */
    protected V5DecodedMessage buildMessage() {
        throw new UnsupportedOperationException("not implemented");
    }

    public final String getMapperName() {
        return this.mapperName;
    }

    protected static void encodeSide(BuySell side, Record fragment) {
        fragment.setInt(side.getSLEBuySell(), 2);
    }

    protected final void encodeExchange(V5DecodedMessage message, GLContractInfo infoKey) {
        AbstractSleMapper.encodeDbName(message.getFirstField(), infoKey.getOracleExchange());
    }

    protected static void encodeDbName(Record aField, ObvevexExchange boundedString) {
        aField.setString(boundedString.getDbName(), 1030);
    }

    /**
     * Leg 1 maps to position 1 and any other leg n to n + 1, so leg 2 gives 3 and leg 0 also gives
     * 1.
     */
    protected static V5DecodedMessage newMessage(int aLeg) {
        int pos = ((aLeg == 1) ? 1 : aLeg + 1);
        return new V5DecodedMessage(MessageType3.ORDER_SEND_COMMAND, pos);
    }

    protected final GLContractInfo getContractInfo(ContractInfoView aRequest) {
        GLContractInfo contractInfo;
        GLContract glc = aRequest.getContract();
        contractInfo = this.lookupContractInfo(glc);
        return contractInfo;
    }

    public final GLContractInfo lookupContractInfo(GLContract glc) {
        return this.glContractCache.getContractInfo(glc);
    }

    /**
     * Picks the code by negotiation type. The NEGO code is used as stored, while the ISIN and
     * local code are first turned into hex with stringToHex; in all three cases the hex string is
     * then decoded to bytes. A blank code leaves the field unset and only logs a warning, and an
     * enum value outside these three throws IllegalArgumentException.
     */
    protected final void encodeNegotiationCode(Record field, GLContractInfo contractInfo) {
        String code;
        NegoType type = this.getNegotiationType(contractInfo);
        if (type == null) {
            return;
        }
        switch (type) {
            case NEGO: {
                code = contractInfo.getNegotiationCode();
                break;
            }
            case ISIN: {
                code = HexUtils.stringToHex(contractInfo.getISIN());
                break;
            }
            case LOCALCODE: {
                code = HexUtils.stringToHex(contractInfo.getLocalCode());
                break;
            }
            default: {
                throw new IllegalArgumentException("unknown nego code: " + type);
            }
        }
        if (Values.isNotBlank(code)) {
            field.setBytes(HexUtils.hexToBytes(code), 31);
        } else {
            this.log.warn("expected negociation code [" + type + "] not set for contract: " + contractInfo.getGlContract());
        }
    }

    /**
     * Hook for subclasses that choose the type per contract; the default returns the value read at
     * construction.
     */
    protected NegoType getNegotiationType(GLContractInfo contractInfo) {
        return this.defaultNegoType;
    }

    /**
     * The type setting is parsed only when the B_SLC_NEGOTIATION_CODE setting is exactly "1"; a
     * null or any other value yields null.
     */
    protected static NegoType readNegotiationType(ExchangeLicsym aLicsym) {
        NegoType nego = null;
        String sendNego = ClearingKeys.getInstance().getPlaceNegoValue(aLicsym, PlaceNegoKey.B_SLC_NEGOTIATION_CODE);
        if (Values.equalsNullSafe((Object) sendNego, (Object) "1")) {
            String negoType = ClearingKeys.getInstance().getPlaceNegoValue(aLicsym, PlaceNegoKey.C_SLC_TYPE_NEGOTIATION_CODE);
            nego = NegoType.parse(negoType);
        }
        return nego;
    }

    /**
     * Routing text is written only when the exchange is non-null, its database name is in
     * exchangeNames and the user is not blank. The group is written only together with a user,
     * never alone.
     */
    protected final void encodeTextFields(String routingUser, String routingGroup, ObvevexExchange gltmexch, Record fields) {
        boolean fieldsRequired = gltmexch != null && this.exchangeNames.contains(gltmexch.getDbName());
        if (fieldsRequired && Values.isNotBlank(routingUser)) {
            fields.setString(routingUser, 196);
            if (Values.isNotBlank(routingGroup)) {
                fields.setString(routingGroup, 848);
            }
        }
    }

    /**
     * A null request or contract skips the routing text silently instead of failing.
     */
    public final void encodeOrderText(ContractInfoView aRequest, GLContractInfo aContract, Record aFields) {
        if (aContract != null && aRequest != null) {
            this.encodeTextFields(aRequest.getRoutingUser(), aRequest.getRoutingGroup(), aContract.getOracleExchange(), aFields);
        }
    }

    /**
     * Writes the same price factor as encodePrice, plus the market sector code; both reject null
     * arguments before writing anything.
     */
    protected static void encodePrices(GLContractInfo aInfo, Record aRecord) {
        AppUtils.requireNonNull(aInfo);
        AppUtils.requireNonNull((Object) aRecord);
        aRecord.setDouble(DecimalUtils2.toDoubleObject(aInfo.getFactorPrice()).doubleValue(), 108);
        aRecord.setString(aInfo.getMarketSectorCode(), 32);
    }

    protected static void encodePrice(GLContractInfo aInfo, Record aRecord) {
        AppUtils.requireNonNull(aInfo);
        AppUtils.requireNonNull((Object) aRecord);
        aRecord.setDouble(DecimalUtils2.toDoubleObject(aInfo.getFactorPrice()).doubleValue(), 108);
    }

    /**
     * These static accessors turn a null string into "" so callers always get a non-null value;
     * this one returns the account.
     */
    public static String getSymbol(ContractAccount contractAccount) {
        if (contractAccount.getAccount() == null)
            return "";
        else
            return contractAccount.getAccount();
    }

    public static String getIsin(ContractAccount contractAccount) {
        if (contractAccount.getContract().getLegName() == null)
            return "";
        return contractAccount.getContract().getLegName();
    }

    public static String getLocalCode(ContractAccount contractAccount) {
        if (contractAccount.getContract().getCodeLabel() == null)
            return "";
        return contractAccount.getContract().getCodeLabel();
    }

    public static String getDescription(ContractAccount contractAccount) {
        if (contractAccount.getContract().getLegCode() == null)
            return "";
        return contractAccount.getContract().getLegCode();
    }

    public static double getFactor(ContractAccount contractAccount) {
        return contractAccount.getContract().getLegValue();
    }

    /**
     * String.valueOf on the maturity char always yields a one-character string.
     */
    public static String getMaturityText(ContractAccount contractAccount) {
        return String.valueOf(contractAccount.getContract().getMaturityChar());
    }

}
