/*
 * Describes a request for a price (RFQ) or for a cross (RFX) on one contract: trader, quantity,
 * optional price and side, routing destination, request kind, originator location and clearing key
 * values. The constructor validates inputs and stores the side as an ordinal, with -1 meaning
 * none. The typeValeur decides the response message type, the log label and the RFQ check through
 * the static isRfq and getMsgType, which also serve callers holding only a raw code.
 */
package com.obvevex.ostp.clientserver.datamodel.rfq;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.types.TypeValeur;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.io.Serializable;

public class CreateRFQ implements Serializable {
    private static final long serialVersionUID = -6102415501435969644L;

    private GLContract glContract;
    private int quantity;
    /**
     * Nullable; no price is required.
     */
    private Double price;
    /**
     * Holds a BuySell ordinal, or -1 when no side was given.
     */
    private int side;
    private String trader;
    private String routingDestination;
    private TypeValeur typeValeur;
    private String originatorCountry;
    private String originatorState;
    private ClearingKeyValue[] clearingKeyValue;

    /**
     * getMsgType picks one of these two response message types.
     */
    public static final String MSGTYPE_RFQ_RESPONSE = "RFQRESPONSE";
    public static final String MSGTYPE_RFX_RESPONSE = "RFXRESPONSE";

    public CreateRFQ() {
    }

    public CreateRFQ(final String trader, final int quantity, final Double price, final BuySell side,
            final GLContract glContract, final String routingDestination,
            final TypeValeur typeValeur, final String originatorCountry, final String originatorState,
            final ClearingKeyValue[] clearingKeyValue) {
        AppUtils.requireVisibleTextWithMessage(trader, "trader empty");
        // Zero is accepted here, unlike CreateMarketLeg, which needs a positive quantity.
        AppUtils.requireTrueWithMessage(quantity >= 0, "quantity");
        AppUtils.requireNonNull(glContract);
        AppUtils.requireVisibleText(routingDestination);
        // Only the price-request and cross-request kinds are accepted; a null typeValeur matches
        // neither and is rejected.
        AppUtils.requireTrue(typeValeur == TypeValeur.PRICE_REQUEST_D_68
                || typeValeur == TypeValeur.CROSS_REQUEST_K_75);

        this.trader = trader;
        this.quantity = quantity;
        this.price = price;
        // A null side is stored as -1 so that getSide can give null back.
        this.side = (side != null ? side.ordinal() : -1);
        this.glContract = glContract;
        this.routingDestination = routingDestination;
        this.typeValeur = typeValeur;
        this.originatorCountry = originatorCountry;
        this.originatorState = originatorState;
        this.clearingKeyValue = clearingKeyValue;
    }

    public String getTrader() {
        return trader;
    }

    public BuySell getSide() {
        // Undoes the -1 encoding; any other value indexes BuySell.values().
        return (side != -1) ? BuySell.values()[side] : null;
    }

    public int getQuantity() {
        return quantity;
    }

    public Double getPrice() {
        return price;
    }

    public GLContract getGLContract() {
        return glContract;
    }

    public String getRoutingDestination() {
        return routingDestination;
    }

    public int getTypeValeur() {
        // Returns the int code of the request kind, which the static helpers below compare.
        return typeValeur.getValue();
    }

    public String getMsgType() {
        return getMsgType(getTypeValeur());
    }

    /**
     * The price-request code gives "RFQRESPONSE"; every other code, including the cross-request
     * one, gives "RFXRESPONSE".
     */
    public static String getMsgType(final int typeValeur) {
        return isRfq(typeValeur) ? MSGTYPE_RFQ_RESPONSE : MSGTYPE_RFX_RESPONSE;
    }

    public String getOriginatorCountry() {
        return originatorCountry;
    }

    public String getOriginatorState() {
        return originatorState;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[trader: ").append(trader);
        // Clearing key values and originator fields are left out of this text.
        builder.append(", typeValeur : ").append(typeValeur.getDescription());
        builder.append(", side: ").append(getSide());
        builder.append(", quantity: ").append(quantity);
        builder.append(", price: ").append(price);
        builder.append(", routingDestination: ").append(routingDestination);
        builder.append(", glContract: ").append(glContract).append("]");
        return builder.toString();
    }

    public boolean isRfq() {
        return isRfq(getTypeValeur());
    }

    public ClearingKeyValue[] getClearingKeyValue() {
        return clearingKeyValue;
    }

    /**
     * Only the price-request code counts as an RFQ; every other code is treated as RFX.
     */
    public static boolean isRfq(final int typeValeur) {
        return (typeValeur == TypeValeur.PRICE_REQUEST_D_68.getValue());
    }

    /**
     * The label follows isRfq: "createRFQ" for a price request, "createRFX" otherwise.
     */
    public String getLogMsg() {
        return isRfq() ? "createRFQ" : "createRFX";
    }

    /**
     * Takes the flag rather than the instance, so a caller can use it with the result of the
     * static isRfq.
     */
    public static String getEticketMsg(final boolean isRfq) {
        return (isRfq ? "quote" : "cross");
    }
}
