/*
 * Holds a request to create a multi-leg strategy market, with trader, exchange, a four-part glid,
 * strategy type, legs, routing destination and optional RFQ quantity and side. The public
 * constructor derives the glid from the exchange licsym and MarketLicsym.STRATEGY, then hands
 * everything to the private constructor. That constructor validates the inputs and stamps a
 * reference. Tick size, decimals, fraction, pricing and rounding come later through
 * setComboFields, and the originator country and state through setCreateMarketRequestFields; until
 * then they keep Java defaults.
 */
package com.obvevex.ostp.clientserver.datamodel.market;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.ContractBuilder;
import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.io.Serializable;
import java.util.Arrays;

public final class CreateMarketRequest implements Serializable {
    private static final long serialVersionUID = -1987648921288530334L;

    private String ref;
    private String trader;
    private ObvevexExchange exchange;
    private int[] glid;
    private String slcStrategyType;
    private CreateMarketLeg[] legs;
    private String routingDestination;
    /**
     * Neither RFQ field is validated, so either may be null.
     */
    private Integer rfqQuantity;
    private BuySell rfqSide;

    /**
     * These five combo fields are zero until setComboFields fills them.
     */
    private double tickSize;
    private int numberOfDecimals;
    private short fraction;
    private int pricing;
    private int rounding;

    /**
     * These stay null until setCreateMarketRequestFields is called.
     */
    private String originatorCountry;
    private String originatorState;

    public CreateMarketRequest() {
    }

    public CreateMarketRequest(final String trader, final ObvevexExchange exchange,
            final String strategyType, final CreateMarketLeg[] legs, final String routingDestination,
            final Integer rfqQuantity, final BuySell rfqSide) {
        // The glid is built from the same exchange licsym that the private constructor later
        // compares with glid[0], so that check holds for every request made through this path.
        this(trader, exchange, ContractBuilder.buildGlid(exchange.getExchangeLicsym(), MarketLicsym.STRATEGY),
                strategyType, legs, routingDestination, rfqQuantity, rfqSide);
    }

    private CreateMarketRequest(final String trader, final ObvevexExchange exchange,
            final int[] glid, final String strategyType, final CreateMarketLeg[] legs, final String routingDestination,
            final Integer rfqQuantity, final BuySell rfqSide) {
        AppUtils.requireVisibleTextWithMessage(trader, "trader empty");
        AppUtils.requireNonNullWithMessage(exchange, "no exchange");
        AppUtils.requireNonNullWithMessage(glid, "glid");
        // The glid must have exactly four elements, and at least two legs are required below.
        AppUtils.requireTrueWithMessage(glid.length == 4, "glid len: " + glid.length);
        AppUtils.requireNonNull(legs);
        AppUtils.requireTrueWithMessage(legs.length >= 2, "legs len: " + legs.length);
        // Ties the glid to the exchange: its first element must equal the exchange licsym value.
        AppUtils.requireTrue(exchange.getExchangeLicsym().getValue() == glid[0]);
        AppUtils.requireVisibleTextWithMessage(routingDestination, "destination empty");

        this.exchange = exchange;
        this.trader = trader;
        this.glid = glid;
        // strategyType is not checked above and must be non-null here; surrounding blanks are
        // removed, so " X " is stored as "X".
        this.slcStrategyType = strategyType.trim();
        // createRef reads the trader field, so trader must be assigned first; otherwise the
        // reference would start with "null".
        this.ref = createRef();
        this.legs = legs;
        this.routingDestination = routingDestination;
        this.rfqQuantity = rfqQuantity;
        this.rfqSide = rfqSide;
    }

    /**
     * The reference is the trader plus the current epoch millis; trader "T1" at 1000 ms gives
     * "T1-1000", and two requests by one trader in the same millisecond share a reference.
     */
    private String createRef() {
        return trader + "-" + System.currentTimeMillis();
    }

    public final String getRef() {
        return ref;
    }

    public final String getTrader() {
        return trader;
    }

    public final ObvevexExchange getExchange() {
        return exchange;
    }

    /**
     * Returns the stored array itself, so changes made by the caller are seen by this request.
     */
    public final int[] getGlid() {
        return glid;
    }

    public final String getStrategyType() {
        return slcStrategyType;
    }

    public final CreateMarketLeg[] getLegs() {
        return legs;
    }

    public final Integer getRfqQuantity() {
        return rfqQuantity;
    }

    public final BuySell getRfqSide() {
        return rfqSide;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        // ContractBuilder formats the glid array for display.
        builder.append("[glid: ").append(ContractBuilder.toDisplayGlid(glid));
        builder.append(", strategyType: ").append(slcStrategyType);
        builder.append(", ref: ").append(ref);

        builder.append(", tickSize: ").append(tickSize);
        builder.append(", numberOfDecimals: ").append(numberOfDecimals);
        builder.append(", fraction: ").append(fraction);
        builder.append(", pricing: ").append(pricing);
        builder.append(", rounding: ").append(rounding);
        builder.append(", rfqQuantity: ").append(rfqQuantity);
        builder.append(", rfqSide: ").append(rfqSide);

        // Arrays.asList lets each leg print through its own toString inside list brackets.
        builder.append(", legs: ").append(Arrays.asList(legs)).append("]");
        return builder.toString();
    }

    public final void setComboFields(final double tickSize, final int numberOfDecimals,
            final short fraction, final int pricing, final int rounding) {
        this.tickSize = tickSize;
        this.numberOfDecimals = numberOfDecimals;
        this.fraction = fraction;
        this.pricing = pricing;
        this.rounding = rounding;
    }

    public final int getPricing() {
        return pricing;
    }

    public final double getTickSize() {
        return tickSize;
    }

    public final int getNumberOfDecimals() {
        return numberOfDecimals;
    }

    public final int getRounding() {
        return rounding;
    }

    public final short getFraction() {
        return fraction;
    }

    public final String getRoutingDestination() {
        return routingDestination;
    }

    public final void setCreateMarketRequestFields(final String originatorCountry,
            final String originatorState) {
        this.originatorCountry = originatorCountry;
        this.originatorState = originatorState;
    }

    public final String getOriginatorCountry() {
        return originatorCountry;
    }

    public final String getOriginatorState() {
        return originatorState;
    }
}
