/*
 * Defines the fixed catalogue of trade strategy types, each pairing an integer id with a short
 * code, a display description, a StrategyGroup and an SlcStrategyType. The constructor checks each
 * entry, and a static block then indexes every entry by id and aborts class initialization if an
 * id, code or description repeats. Lookups go by id through that map (fromInt, and fromDB for
 * decimal id strings), or by a case-insensitive linear scan over values() for code and
 * description. Null-tolerant static predicates classify a type by its group, and isAnyPack and
 * isPackStrategy pick out the pack family by identity.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.CaseInsensitiveKey;
import app.ui.Values;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declaration order, not id order, is the order values() returns, so it fixes the order of
 * fromStrategyGroup results and which entry a linear scan reaches first.
 */
@SuppressWarnings("all")
public enum TradeType implements Serializable {
    /**
     * The only entry with id 0: the constructor lets it carry an empty code and a null group, and
     * fromDB returns it whenever a stored value cannot be resolved.
     */
    TT_NONE(0, "", "None", null, SlcStrategyType.STR_NONE),
    TT_RATIO1X2(0x92, "R1x2", "Ratio 1x2", StrategyGroup.OPTION, SlcStrategyType.STR_Ratio1X2_12S),
    TT_RATIO1X3(0x93, "R1x3", "Ratio 1x3", StrategyGroup.OPTION, SlcStrategyType.STR_Ratio1X3_13S),
    TT_RATIO2X3(0x94, "R2x3", "Ratio 2x3", StrategyGroup.OPTION, SlcStrategyType.STR_Ratio2X3_23S),
    TT_RATIO2X1(0x91, "R2x1", "Ratio 2x1", StrategyGroup.OPTION, SlcStrategyType.STR_Ratio2X1_2x1),
    TT_CALLSPREAD_V_PUT(0x8F, "3WC", "CallSpread vs Put", StrategyGroup.OPTION, SlcStrategyType.STR_CallSpreadVsPut_3WC),
    TT_PUTSPREAD_V_CALL(0x90, "3WP", "PutSpread vs Call", StrategyGroup.OPTION, SlcStrategyType.STR_PutSpreadVsCall_3WP),
    TT_STRADDLE_V_PUTCALL(0x27, "3WS", "Straddle vs Put/Call", StrategyGroup.OPTION, SlcStrategyType.STR_StraddleVsPutCall_3WS),
    TT_BOX(0x16, "BOX", "Box", StrategyGroup.OPTION, SlcStrategyType.STR_Box_BOX),
    TT_BUNDLE_SPREAD(0xa4, "BSS", "Bundle Spread", StrategyGroup.FUTURE, SlcStrategyType.STR_BundleSpread_BSS),
    TT_BUNDLE(0x8a, "BUN", "Bundle", StrategyGroup.FUTURE, SlcStrategyType.STR_Bundle_BUN),
    TT_FUTURE_BUTTERFLY(0x03, "FLY", "Butterfly", StrategyGroup.FUTURE, SlcStrategyType.STR_Butterfly_BUT),
    /**
     * Shares STR_Butterfly_BUT with TT_FUTURE_BUTTERFLY; SlcStrategyType is never checked for
     * uniqueness (the calendar, condor, straddle and pack entries also share one), so an
     * SlcStrategyType cannot be mapped back to a single TradeType.
     */
    TT_OPTION_BUTTERFLY(0x8c, "OFLY", "OButterfly", StrategyGroup.OPTION, SlcStrategyType.STR_Butterfly_BUT),
    TT_CONDITIONAL_CURVE(0x98, "CURV", "Conditional Curve", StrategyGroup.OPTION, SlcStrategyType.STR_ConditionalCurve_CCU),
    TT_CONDOR(0x15, "COND", "Condor", StrategyGroup.FUTURE, SlcStrategyType.STR_Condor_CDR),
    TT_OPTION_CONDOR(0x8d, "OCOND", "Option Condor", StrategyGroup.OPTION, SlcStrategyType.STR_Condor_CDR),
    TT_CHRISTMAS_TREE(0x97, "XMAS", "Christmas tree", StrategyGroup.OPTION, SlcStrategyType.STR_ChristmasTree_CHT),
    TT_COMBO(0x1b, "COMB", "Combo", StrategyGroup.OPTION, SlcStrategyType.STR_Combo_CMB),
    TT_CALENDAR(0x9, "CAL", "Calendar", StrategyGroup.FUTURE, SlcStrategyType.STR_CalendarSpread_CSP),
    TT_OPTION_CALENDAR(0xa, "OCAL", "Option Calendar Spread", StrategyGroup.OPTION, SlcStrategyType.STR_CalendarSpread_CSP),
    TT_DOUBLE_BUTTERFLY(0xa5, "DBU", "Double Butterfly", StrategyGroup.FUTURE, SlcStrategyType.STR_DoubleButterfly_DBU),
    TT_DOUBLE(0x96, "DBL", "Double", StrategyGroup.OPTION, SlcStrategyType.STR_DoubleButterfly_DBU),
    TT_DIAGONAL_CALENDAR(0x17, "DCS", "Diagonal Calendar", StrategyGroup.OPTION, SlcStrategyType.STR_DiagonalCalendar_DCS),
    TT_DIAGONAL_STRADDLE_CALENDAR(0x1e, "DSCS", "Diagonal Straddle Calendar", StrategyGroup.OPTION, SlcStrategyType.STR_DiagonalStraddleCalendar_DSS),
    TT_GUTS(0x1a, "GUTS", "Guts", StrategyGroup.OPTION, SlcStrategyType.STR_Guts_GUT),
    TT_IRONBUTTERFLY(0x1c, "IFLY", "Iron Butterfly", StrategyGroup.OPTION, SlcStrategyType.STR_IronButterfly_IBT),
    TT_IRON_CONDOR(0x32, "ICOND", "Iron Condor", StrategyGroup.OPTION, SlcStrategyType.STR_IronCondor_ICD),
    TT_FUT_INTER_COMMODITY(0x82, "ICS", "Future Inter-Commodity", StrategyGroup.FUTURE, SlcStrategyType.STR_FutureInterCommoditySpread_ICP),
    TT_CRACK_NEW(0xc8, "CRACK", "Crack", StrategyGroup.FUTURE, SlcStrategyType.STR_Crack_KSP),
    TT_JELLY_ROLL(0x31, "JROLL", "Jelly Roll", StrategyGroup.OPTION, SlcStrategyType.STR_JellyRoll_JRO),
    TT_LADDER(0xb, "LAD", "Ladder", StrategyGroup.OPTION, SlcStrategyType.STR_Ladder_LAD),
    /**
     * TT_PAK_MONTH, TT_PAK_CALENDAR and TT_PAK all use STR_Pack_PCK, so isPackStrategy and
     * isAnyPack tell them apart by identity rather than by SlcStrategyType.
     */
    TT_PAK_MONTH(0x49, "MPACK", "Pack Month", StrategyGroup.FUTURE, SlcStrategyType.STR_Pack_PCK),
    TT_PAK_CALENDAR(0x48, "PKCAL", "Pack Calendar", StrategyGroup.FUTURE, SlcStrategyType.STR_Pack_PCK),
    TT_PAK_BUTTERFLY(0x75, "PKFLY", "Pack Butterfly", StrategyGroup.FUTURE, SlcStrategyType.STR_PackButterfly_PBK),
    TT_PAK(0x13, "PACK", "Pack", StrategyGroup.FUTURE, SlcStrategyType.STR_Pack_PCK),
    TT_OPTION_STRIP(0x8b, "OSTR", "Option Strip", StrategyGroup.OPTION, SlcStrategyType.STR_OptionStrip_OSR),
    TT_REDUCED_TICK_SPREAD(0x36, "RTS", "Reduced Tick Spread", StrategyGroup.FUTURE, SlcStrategyType.STR_ReducedTickSpread_RTS),
    TT_SYNTHETIC(0x28, "SYNT", "Synthetic", StrategyGroup.OPTION, SlcStrategyType.STR_Synthetic_RVR),
    TT_STRADDLE_CALENDAR(0x1d, "SCS", "Straddle Calendar", StrategyGroup.OPTION, SlcStrategyType.STR_StraddleCalendar_SCS),
    TT_OPTION_SPREAD(0x8e, "SPD", "Option Spread", StrategyGroup.OPTION, SlcStrategyType.STR_Spread_SPD),
    TT_STRADDLE_STRIP(0x95, "STRDS", "Straddle Strip", StrategyGroup.OPTION, SlcStrategyType.STR_Straddle_STD),
    TT_STRADDLE(0x01, "STRD", "Straddle", StrategyGroup.OPTION, SlcStrategyType.STR_Straddle_STD),
    TT_STRANGLE(0x02, "STRG", "Strangle", StrategyGroup.OPTION, SlcStrategyType.STR_Strangle_STG),
    TT_STRIP(0x05, "STRIP", "Future Strip", StrategyGroup.FUTURE, SlcStrategyType.STR_FutureStrip_STR),
    TT_RATIO_V_UNDERLYING(0x9f, "RTOvU", "Ratio vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_RatioVsUnderlying_V2x),
    TT_VOLATILITY(0x21, "VOL", "Volatility", StrategyGroup.VOLATILITY, SlcStrategyType.STR_Volatility_VOL),
    TT_BUTTERFLY_V_UNDERLYING(0x9b, "FLYvU", "Butterfly vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_ButterflyVsUnderlying_VBU),
    TT_CONDOR_V_UNDERLYING(0x9a, "CDRvU", "Condor vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_CondorVsUnderlying_VCD),
    TT_COMBO_V_UNDERLYING(0x2d, "COMvU", "Combo vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_ComboVsUnderlying_VCM),
    TT_CALLSPREAD_V_PUT_V_UNDERLYING(0x2a, "SPvPvU", "Call Spread vs Put vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_CallSpreadVsPutVsUnderlying_VCP),
    TT_CALENDAR_V_UNDERLYING(0x2f, "CALvU", "Calendar vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_CalendarVsUnderlying_VCS),
    TT_DIAGONAL_STRADDLE_CALENDAR_V_UNDERLYING(0xa1, "DSCSvU", "Diagonal Straddle Calendar vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_DiagonalCalendarVsUnderlying_VDS),
    TT_DIAGONAL_V_UNDERLYING(0x99, "CPDvU", "Call & Put Diagonal vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_DiagonalVsUnderlying_VDC),
    TT_GUTS_V_UNDERLYING(0xa3, "GUTSvU", "Guts vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_GutsVsUnderlying_VGU),
    TT_IRON_BUTTERFLY_V_UNDERLYING(0x9c, "IFLYvU", "Iron Butterfly vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_IronButterflyVsUnderlying_VIB),
    TT_IRON_CONDOR_V_UNDERLYING(0x9d, "ICONvU", "Iron Condor vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_IronCondorVsUnderlying_VIC),
    TT_LADDER_V_UNDERLYING(0x2c, "LADvU", "Ladder vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_LadderVsUnderlying_VLA),
    TT_PUTSPREAD_V_CALL_V_UNDERLYING(0x2b, "SPvCvU", "Put Spread vs Call vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_PutSpreadVsCallVsUnderlying_VPC),
    TT_REVERSAL_V_UNDERLYING(0x9e, "REVR", "Reversal vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_Reversal_VRV),
    TT_STRANGLE_V_UNDERLYING(0xa2, "STRGvU", "Strangle vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_StrangleVsUnderlying_VSN),
    TT_STRADDLE_CALENDAR_V_UNDERLYING(0xa0, "SCSvU", "Straddle Calendar vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_StraddleCalendarVsUnderlying_VSC),
    TT_OPTIONSPREAD_V_UNDERLYING(0x30, "SPRvU", "Option Spread vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_SpreadVsUnderlying_VSP),
    TT_STRADDLE_V_UNDERLYING(0x29, "STRDvU", "Straddle vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_StraddleVsUnderlying_VST),
    TT_FENCE(0x134, "Fence", "Fence", StrategyGroup.OPTION, SlcStrategyType.STR_Fence_FEN),
    TT_FENCE_V_UNDERLYING(0x135, "FENCEvU", "Fence vs Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_FenceVsUnderlying_VFE),
    TT_CARRY(0x85, "CARRY", "Carry", StrategyGroup.FUTURE, SlcStrategyType.STR_Spread_SPD),
    /**
     * The three COMBO entries all share COMBO_MUD, so only the TradeType itself distinguishes
     * them.
     */
    TT_MMUDS(0x12c, "MMUDS", "MMUDS", StrategyGroup.COMBO, SlcStrategyType.COMBO_MUD),
    TT_PAIRS(0x12d, "PAIRS", "PAIRS", StrategyGroup.COMBO, SlcStrategyType.COMBO_MUD),
    TT_RATIO(0x12e, "Ratio", "Ratio", StrategyGroup.COMBO, SlcStrategyType.COMBO_MUD),
    TT_BALANCE_STRIP_SPREAD(0x12F, "BBS", "Balance Strip Spread", StrategyGroup.FUTURE, SlcStrategyType.STR_BalanceStripSpread_BBS),
    TT_UNBALANCE_STRIP_SPREAD(0x130, "USS", "UnBalance Strip Spread", StrategyGroup.FUTURE, SlcStrategyType.STR_UnbalanceStripSpread_USS),
    TT_INTER_COMMODITY_STRIP(0x131, "ISS", "Inter-Commodity Strip Spread", StrategyGroup.FUTURE, SlcStrategyType.STR_InterCommodityStripSpread_ISS),
    TT_BUNDLE_INDEX_SPREAD(0x132, "BIS", "Bundle Index Spread", StrategyGroup.FUTURE, SlcStrategyType.STR_BundleIndexSpread_BIS),
    TT_GENERIC_AAA(0x133, "GENERIC", "Generic", StrategyGroup.USER_DEFINED, SlcStrategyType.STR_Generic_AAA), // strategy type = userdefined
    TT_INTER_COMMODITY_SPREAD(0x137, "ICS2", "Inter-Commodity Spread", StrategyGroup.FUTURE, SlcStrategyType.STR_InterCommoditySpread_ICS),
    TT_UNKNOWN_UNK_F(0x138, "UnkF", "Unknown Future", StrategyGroup.FUTURE, SlcStrategyType.STR_Unknown_Unk),
    TT_UNKNOWN_UNK_O(0x139, "UnkO", "Unknown Option", StrategyGroup.OPTION, SlcStrategyType.STR_Unknown_Unk),
    TT_UNKNOWN_UNK_V(0x13a, "UnkV", "Unknown Volatility", StrategyGroup.VOLATILITY, SlcStrategyType.STR_Unknown_Unk), // strategy type = unknown
    TT_UNKNOWN_UNK(0x13b, "Unk", "Unknown", StrategyGroup.USER_DEFINED, SlcStrategyType.STR_Unknown_Unk), // strategy type = userdefined
    TT_DIVIDEND_NEUTRAL(0x13c, "DNF", "Dividend Neutral", StrategyGroup.FUTURE, SlcStrategyType.STR_DividendNeutral_DNF),
    TT_SKINNY_BUTTERFLY(0x13D, "SBU", "Skinny Butterfly", StrategyGroup.OPTION, SlcStrategyType.STR_Butterfly_SBU),
    TT_OPTION_SPREAD_VS_UNDERLYING(0x13E, "VPD", "Option Spread v Underlying", StrategyGroup.VOLATILITY, SlcStrategyType.STR_OptionSpreadVsUnferling_VPD),
    TT_OPTION_DOUBLE(0x141, "ODBL", "Option Double", StrategyGroup.OPTION, SlcStrategyType.STR_Double_DBL),
    TT_OPTION_SPREAD_INTER_COMMODITY(0x142, "ICO", "Option Spread Inter-Commodity", StrategyGroup.OPTION, SlcStrategyType.STR_InterCommodityOptionSpread_ICO),
    TT_GENERIC_VAA(0x143, "VAA", "Generic VOLA", StrategyGroup.VOLATILITY, SlcStrategyType.STR_Generic_VAA),
    ;

    /**
     * Numeric id, the key of TRADETYPE_ID_MAP; the static block requires it to be unique across
     * entries, and the constructor requires it to be non-negative.
     */
    private final int value;
    private final String code;
    private final String description;
    private final StrategyGroup strategyGroup;
    private final SlcStrategyType slcStrategyType;
    /**
     * Decimal text of value; for example TT_FENCE (0x134) gives "308". fromDB parses this form
     * back, so fromDB(t.getDbName()) returns t.
     */
    private final String dbName;

    /**
     * Runs once per constant before any static field of the enum is initialized, which is why
     * indexing by id happens in the static block and not here. Every entry needs a non-negative
     * id, a visible description and a non-null SlcStrategyType, and a nonzero id also needs a
     * visible code and a group.
     */
    TradeType(final int value, final String code, final String description, final StrategyGroup strategyGroup, final SlcStrategyType slcStrategyType) {
        AppUtils.requireTrue(value >= 0);
        AppUtils.requireVisibleText(description);
        AppUtils.requireNonNull(slcStrategyType);

        // Id 0 relaxes the rules so TT_NONE can have code "" and no group; the code must still be
        // non-null because fromCode calls getCode().equalsIgnoreCase on every entry.
        if (value == 0) {
            AppUtils.requireNonNull(code);
        }
        else {
            AppUtils.requireVisibleText(code);
            AppUtils.requireNonNull(strategyGroup);
        }

        this.value = value;
        this.code = code;
        this.description = description;
        this.strategyGroup = strategyGroup;
        this.slcStrategyType = slcStrategyType;
        this.dbName = String.valueOf(value);
    }

    public final int value() {
        return value;
    }

    public final String getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    public final String getDbName() {
        return dbName;
    }

    public final StrategyGroup getStrategyGroup() {
        return strategyGroup;
    }

    public final SlcStrategyType getSlcStrategyType() {
        return slcStrategyType;
    }

    /**
     * True for TT_PAK and for the three pack variants accepted by isPackStrategy.
     */
    public final boolean isAnyPack() {
        return this == TT_PAK || isPackStrategy();
    }

    public final boolean isPackStrategy() {
        return this == TT_PAK_CALENDAR || this == TT_PAK_BUTTERFLY || this == TT_PAK_MONTH;
    }

    /**
     * Returns the description, not the constant name, so display text such as "Ratio 1x2" must be
     * mapped back with fromDescription; valueOf would throw on it.
     */
    @Override
    public final String toString() {
        return description;
    }

    //
    // STATIC MEMBERS BELOW
    //

    @SuppressWarnings("unchecked")
    private final static Map TRADETYPE_ID_MAP = new HashMap();

    static {
        // These raw collections hold autoboxed Integer ids mapped to entries, plus
        // CaseInsensitiveKey-wrapped codes and descriptions; because the ids are boxed, fromInt's
        // int argument matches by Integer equality.
        final Set displayTradeTypes = new HashSet();
        final Set descriptions = new HashSet();
        for (final TradeType t : TradeType.values()) {
            // Map.put returns the previous entry, so a non-null result means two constants share
            // an id.
            if (TRADETYPE_ID_MAP.put(t.value, t) != null) {
                throw new ExceptionInInitializerError("duplicate id: " + t.value);
            }

            // An IllegalArgumentException thrown here also aborts class initialization: the JVM
            // reports it as ExceptionInInitializerError, and TradeType becomes unusable.
            if (!displayTradeTypes.add(new CaseInsensitiveKey(t.getCode()))) {
                throw new IllegalArgumentException("duplicate display tradetype " + t.getCode());
            }
            if (!descriptions.add(new CaseInsensitiveKey(t.getDescription()))) {
                throw new IllegalArgumentException("duplicate description " + t.getDescription());
            }
        }
    }

    /**
     * Constant-time lookup by id; for example fromInt(0x92), which is 146, returns TT_RATIO1X2.
     * Any id not in the table, including a negative one, throws IllegalArgumentException instead
     * of returning null.
     */
    public static TradeType fromInt(final int id) {
        final TradeType ret = (TradeType) TRADETYPE_ID_MAP.get(id);
        if (ret == null) {
            throw new IllegalArgumentException("unknown tradetype: " + id);
        }
        return ret;
    }

    /**
     * Collects, in declaration order, every entry whose group equals the given group by
     * Values.equalsNullSafe, and returns an empty array when nothing matches. TT_NONE is the only
     * entry with a null group.
     */
    public static TradeType[] fromStrategyGroup(final StrategyGroup group) {
        final List list = new ArrayList();
        for (final TradeType type : values()) {
            if (Values.equalsNullSafe(type.getStrategyGroup(), group)) {
                list.add(type);
            }
        }
        return (TradeType[]) list.toArray(new TradeType[list.size()]);
    }

    /**
     * Parses a decimal id, so "146" gives TT_RATIO1X2. Null, non-numeric, out-of-range and unknown
     * ids all land in the catch and yield TT_NONE, so callers never get null or an exception.
     */
    public static TradeType fromDB(final String s) {
        TradeType rc;
        try {
            rc = fromInt(Integer.parseInt(s));
        }
        catch (Exception e) {
            rc = TT_NONE;
        }
        return rc;
    }

    /**
     * Linear scan using String.equalsIgnoreCase, where the first match wins; returns null when
     * nothing matches, and also for null input because equalsIgnoreCase(null) is false.
     */
    public static TradeType fromDescription(final String s) {
        for (final TradeType tt : values()) {
            if (tt.getDescription().equalsIgnoreCase(s)) {
                return tt;
            }
        }
        return null;
    }

    /**
     * Same scan over codes: "r1x2" returns TT_RATIO1X2, an empty string matches TT_NONE (whose
     * code is ""), and null returns null.
     */
    public static TradeType fromCode(final String s) {
        for (final TradeType tt : values()) {
            if (tt.getCode().equalsIgnoreCase(s)) {
                return tt;
            }
        }
        return null;
    }

    /**
     * Each of these group predicates returns false for null before consulting the StrategyGroup
     * test on the entry's group.
     */
    public static boolean isFutureStrategy(final TradeType tradeType) {
        return (tradeType != null) && StrategyGroup.isFuture(tradeType.strategyGroup);
    }

    public static boolean isOptionStrategy(final TradeType tradeType) {
        return (tradeType != null) && StrategyGroup.isOption(tradeType.strategyGroup);
    }

    public static boolean isComboStrategy(final TradeType tradeType) {
        return (tradeType != null) && StrategyGroup.isCombo(tradeType.strategyGroup);
    }

    public static boolean isVolatility(final TradeType tradeType) {
        return (tradeType != null) && StrategyGroup.isVolatility(tradeType.strategyGroup);
    }

    public static boolean isUserDefined(final TradeType tradeType) {
        return (tradeType != null) && StrategyGroup.isUserDefined(tradeType.strategyGroup);
    }

    /**
     * True if any of the five group predicates holds; null gives false.
     */
    public static boolean isStrategy(final TradeType tradeType) {
        return isFutureStrategy(tradeType) || isOptionStrategy(tradeType) || isVolatility(tradeType) || isComboStrategy(tradeType) || isUserDefined(tradeType);
    }
}
