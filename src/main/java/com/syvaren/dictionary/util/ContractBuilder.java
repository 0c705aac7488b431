/*
 * Builds the four-part GLID int array from exchange and market licsym values. It converts GLIDs
 * between that array and their dot-separated display and 12-character compact string forms, always
 * through GlidCodec's packed long. It also gathers eight lookup and info objects through chained
 * setters and passes them all to a new ColumnLayoutSpec in build.
 */
package com.syvaren.dictionary.util;

import app.ui.AccountLookup;
import app.ui.AppUtils;
import app.ui.ColumnLayoutSpec;
import app.ui.Marker;
import app.ui.OrderLookup;
import app.ui.SessionContext;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;

import java.util.List;

public class ContractBuilder {

    private String displayGlid;
    private int[] glidValues;
    private List legs;
    private AccountLookup listing;
    private GLContractCache glContractInfo;
    private SessionContext strategyInfo;
    private OrderLookup auxInfoG;
    private Marker auxInfoH;

    public ContractBuilder() {

    }

    /**
     * Puts the exchange licsym value in part 0 and the market licsym value in part 2, with parts 1
     * and 3 at zero; for example, exchange value 12 with FUTURE (4) gives [12, 0, 4, 0].
     */
    public static int[] buildGlid(ExchangeLicsym exchangeLicsym, MarketLicsym marketLicsym) {
        AppUtils.requireNonNull(exchangeLicsym);
        AppUtils.requireNonNull(marketLicsym);

        return new int[]{
                exchangeLicsym.getValue(),
                0,
                marketLicsym.getValue(),
                0
        };
    }

    /**
     * @param glid integer array
     * @return gl display glid
     */
    public static String toDisplayGlid(final int[] glid) {
        return GlidCodec.formatDisplayGlid(GlidCodec.packGlid(glid));
    }

    /**
     * @param strRep gl display glid
     * @return glid integer array
     */
    public static int[] toGlidArray(String strRep) {
        long displayGlid = GlidCodec.parseDisplayGlid(strRep);
        return GlidCodec.unpackGlid(displayGlid);
    }

    /**
     * @param strRep compact glid
     * @return glid integer array
     */
    public static int[] toCompactGlidArray(String strRep) {
        // Expects exactly 12 characters split into widths 4, 2, 3 and 3, so "001200004000" yields
        // [12, 0, 4, 0].
        long compactGlid = GlidCodec.parseCompactGlid(strRep);
        return GlidCodec.unpackGlid(compactGlid);
    }

    /**
     * @param glid integer array
     * @return compact glid
     */
    public static String toCompactGlid(final int[] glid) {
        return GlidCodec.formatCompactGlid(GlidCodec.packGlid(glid));
    }

    public ContractBuilder withDisplayGlid(final String displayGlid) {
        this.displayGlid = displayGlid;
        return this;
    }

    public ContractBuilder withGlidValues(final int[] glidValues) {
        this.glidValues = glidValues;
        return this;
    }

    public ContractBuilder withLegs(final List legs) {
        this.legs = legs;
        return this;
    }

    public ContractBuilder withListing(final AccountLookup listing) {
        this.listing = listing;
        return this;
    }

    public ContractBuilder withGlContractInfo(final GLContractCache glContractInfo) {
        this.glContractInfo = glContractInfo;
        return this;
    }

    public ContractBuilder withStrategyInfo(SessionContext strategyInfo) {
        this.strategyInfo = strategyInfo;
        return this;
    }

    public ContractBuilder withAuxInfoG(final OrderLookup auxInfoG) {
        this.auxInfoG = auxInfoG;
        return this;
    }

    public ContractBuilder withAuxInfoH(Marker auxInfoH) {
        this.auxInfoH = auxInfoH;
        return this;
    }

    public ColumnLayoutSpec build() {
        // Passes every field as it stands, including null for any setter never called; nothing is
        // validated here.
        return new ColumnLayoutSpec(displayGlid, glidValues, legs, listing, glContractInfo,
                strategyInfo, auxInfoG, auxInfoH);
    }
}
