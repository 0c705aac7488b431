/*
 * Catalogues strategy types, each carrying a short code, a description and the set of
 * StrategyGroup families it belongs to. A static map built once at class load indexes the
 * constants by code, so code lookups are hash lookups, while description lookups scan all
 * constants in declaration order. Codes must be unique: a repeated code makes the static
 * initializer throw ExceptionInInitializerError, so the class cannot load. The static group
 * predicates accept null and answer false for it, and isStrategy combines them to separate real
 * strategies from STR_NONE, which belongs to no group.
 */
package com.obvevex.ostp.clientserver.order;

import app.ui.AppUtils;
import app.ui.Values;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum SlcStrategyType {

    STR_NONE("", ""),
    STR_Ratio1X2_12S("12S", "Ratio 1x2", StrategyGroup.OPTION),
    STR_Ratio1X3_13S("13S", "Ratio 1x3", StrategyGroup.OPTION),
    STR_Ratio2X3_23S("23S", "Ratio 2x3", StrategyGroup.OPTION),
    STR_Ratio2X1_2x1("2x1", "Ratio 2x1", StrategyGroup.OPTION),
    STR_CallSpreadVsPut_3WC("3WC", "CallSpread vs Put", StrategyGroup.OPTION),
    STR_PutSpreadVsCall_3WP("3WP", "PutSpread vs Call", StrategyGroup.OPTION),
    STR_StraddleVsPutCall_3WS("3WS", "Straddle vs Put/Cal", StrategyGroup.OPTION),
    STR_Box_BOX("BOX", "Box", StrategyGroup.OPTION),
    STR_BundleSpread_BSS("BSS", "Bundle Spread", StrategyGroup.FUTURE),
    STR_Bundle_BUN("BUN", "Bundle", StrategyGroup.FUTURE),
    STR_Butterfly_BUT("BUT", "Butterfly", StrategyGroup.FUTURE, StrategyGroup.OPTION),
    STR_Butterfly_SBU("SBU", "Skinny butterfly", StrategyGroup.OPTION),
    STR_Cabinet_CBN("CBN", "Cabinet", StrategyGroup.OPTION),
    STR_ConditionalCurve_CCU("CCU", "Conditional Curve", StrategyGroup.OPTION),
    STR_Condor_CDR("CDR", "Condor", StrategyGroup.FUTURE, StrategyGroup.OPTION),
    STR_ChristmasTree_CHT("CHT", "Christmas tree", StrategyGroup.OPTION),
    STR_Combo_CMB("CMB", "Combo", StrategyGroup.OPTION),
    STR_CalendarSpread_CSP("CSP", "Calendar", StrategyGroup.FUTURE, StrategyGroup.OPTION),
    STR_DoubleButterfly_DBU("DBU", "Double Butterfly", StrategyGroup.FUTURE),
    STR_DiagonalCalendar_DCS("DCS", "Diagonal Calendar", StrategyGroup.OPTION),
    STR_DiagonalStraddleCalendar_DSS("DSS", "Diagonal Straddle Calendar", StrategyGroup.OPTION),
    STR_Fence_FEN("FEN", "Fence", StrategyGroup.OPTION),
    STR_Guts_GUT("GUT", "Guts", StrategyGroup.OPTION),
    STR_IronButterfly_IBT("IBT", "Iron Butterfly", StrategyGroup.OPTION),
    STR_IronCondor_ICD("ICD", "Iron Condor", StrategyGroup.OPTION),
    STR_FutureInterCommoditySpread_ICP("ICP", "Future Inter-Commodity", StrategyGroup.FUTURE),
    STR_InterCommoditySpread_ICS("ICS", "Inter-commodity", StrategyGroup.FUTURE),
    STR_Crack_KSP("KSP", "Crack spread", StrategyGroup.FUTURE),
    STR_JellyRoll_JRO("JRO", "Jelly Roll", StrategyGroup.OPTION),
    STR_Ladder_LAD("LAD", "Ladder", StrategyGroup.OPTION),
    STR_MonthPack_MPS("MPS", "Pack Month", StrategyGroup.FUTURE),
    STR_PackButterfly_PBK("PBK", "Pack Butterfly", StrategyGroup.FUTURE),
    STR_Pack_PCK("PCK", "Pack", StrategyGroup.FUTURE),
    STR_OptionStrip_OSR("OSR", "Option strip", StrategyGroup.OPTION),
    STR_ReducedTickSpread_RTS("RTS", "Reduced Tick Spread", StrategyGroup.FUTURE),
    STR_Synthetic_RVR("RVR", "Synthetic", StrategyGroup.OPTION),
    STR_StraddleCalendar_SCS("SCS", "Straddle Calendar", StrategyGroup.OPTION),
    STR_Spread_SPD("SPD", "Option Spread", StrategyGroup.OPTION),
    STR_Straddle_STD("STD", "Straddle", StrategyGroup.OPTION),
    STR_Strangle_STG("STG", "Strangle", StrategyGroup.OPTION),
    STR_FutureStrip_STR("STR", "Strip", StrategyGroup.FUTURE),
    STR_RatioVsUnderlying_V2x("V2x", "Ratio vs Underlying", StrategyGroup.VOLATILITY),
    STR_Volatility_VOL("VOL", "Volatility", StrategyGroup.VOLATILITY),
    STR_ButterflyVsUnderlying_VBU("VBU", "Butterfly vs Underlying", StrategyGroup.VOLATILITY),
    STR_CondorVsUnderlying_VCD("VCD", "Condor vs Underlying", StrategyGroup.VOLATILITY),
    STR_ComboVsUnderlying_VCM("VCM", "Combo vs Underlying", StrategyGroup.VOLATILITY),
    STR_CallSpreadVsPutVsUnderlying_VCP("VCP", "Call Spread vs Put vs Underlying", StrategyGroup.VOLATILITY),
    STR_CalendarVsUnderlying_VCS("VCS", "Calendar vs Underlying", StrategyGroup.VOLATILITY),
    STR_DiagonalVsUnderlying_VDC("VDC", "Diagonal vs Underlying", StrategyGroup.VOLATILITY),
    STR_DiagonalCalendarVsUnderlying_VDS("VDS", "Diagonal Cal. Vs Underlying", StrategyGroup.VOLATILITY),
    STR_GutsVsUnderlying_VGU("VGU", "Guts vs Underlying", StrategyGroup.VOLATILITY),
    STR_IronButterflyVsUnderlying_VIB("VIB", "Iron Butterfly vs Underlying", StrategyGroup.VOLATILITY),
    STR_IronCondorVsUnderlying_VIC("VIC", "Iron Condor vs Underlying", StrategyGroup.VOLATILITY),
    STR_LadderVsUnderlying_VLA("VLA", "Ladder vs Underlying", StrategyGroup.VOLATILITY),
    STR_PutSpreadVsCallVsUnderlying_VPC("VPC", "Put Spread vs Call vs Underlying", StrategyGroup.VOLATILITY),
    STR_Reversal_VRV("VRV", "Reversal", StrategyGroup.VOLATILITY),
    STR_StrangleVsUnderlying_VSN("VSN", "Strangle vs Underlying", StrategyGroup.VOLATILITY),
    STR_StraddleCalendarVsUnderlying_VSC("VSC", "Straddle Calendar vs Underlying", StrategyGroup.VOLATILITY),
    STR_SpreadVsUnderlying_VSP("VSP", "Spread vs Underlying", StrategyGroup.VOLATILITY),
    STR_StraddleVsUnderlying_VST("VST", "Straddle vs Underlying", StrategyGroup.VOLATILITY),
    STR_FenceVsUnderlying_VFE("VFE", "Fence vs Underlying", StrategyGroup.VOLATILITY),
    STR_BalanceStripSpread_BBS("BBS", "Balance Strip Spread", StrategyGroup.FUTURE),
    STR_UnbalanceStripSpread_USS("USS", "Unbalance Strip Spread", StrategyGroup.FUTURE),
    STR_InterCommodityStripSpread_ISS("ISS", "Inter-Commodity Strip Spread", StrategyGroup.FUTURE),
    STR_BundleIndexSpread_BIS("BIS", "Bundle Index Spread", StrategyGroup.FUTURE),
    //
    // Combination descriptions
    //
    COMBO_MUD("MUD", "MMUDS", StrategyGroup.COMBO),
    STR_Generic_AAA("AAA", "Generic", StrategyGroup.OPTION, StrategyGroup.FUTURE),
    STR_Unknown_Unk("Unk", "Unknown", StrategyGroup.OPTION, StrategyGroup.FUTURE, StrategyGroup.VOLATILITY),

    STR_DividendNeutral_DNF("DNF", "Dividend Neutral", StrategyGroup.FUTURE),
    STR_Double_DBL("DBL", "Double", StrategyGroup.OPTION),
    STR_InterCommodityOptionSpread_ICO("ICO", "Option Spread Inter-commodity", StrategyGroup.OPTION),
    STR_OptionSpreadVsUnferling_VPD("VPD", "Option Spread vs Underlying", StrategyGroup.VOLATILITY),
    STR_Generic_VAA("VAA", "Generic-VAA", StrategyGroup.VOLATILITY),
    ;

    /**
     * Maps each code to its constant. It is filled only by the static block below, which runs
     * after every constant has been constructed, so the constructor cannot consult it. STR_NONE's
     * empty code is stored too, but getSlcStrategyType filters its argument through
     * Values.isNotBlank before looking up.
     */
    private static Map map;


    static {
        map = new HashMap();
        for (SlcStrategyType value : SlcStrategyType.values()) {
            final String code = value.getCode();
            SlcStrategyType duplicate;
            // Map.put returns the constant previously held under the same key, so a non-null
            // result means two constants share a code, for example a new constant declared with
            // "BOX" alongside STR_Box_BOX.
            if ((duplicate = (SlcStrategyType) map.put(code, value)) != null) {
                throw new ExceptionInInitializerError(new StringBuilder("duplicate code: ").append(code).toString());
            }
        }
    }

    private final String code;
    private final String description;
    /**
     * Filled once in the constructor from the varargs groups. A constant may sit in several
     * families, as STR_Butterfly_BUT is both FUTURE and OPTION, while STR_NONE passes none and
     * keeps an empty set.
     */
    private final Set groupSet = new HashSet();

    SlcStrategyType(String code, String description, StrategyGroup... groups) {
        AppUtils.requireNonNull(code);
        this.code = code;
        this.description = description;
        // constant names end with "_" followed by their code
        if (Values.isNotBlank(code)) {
            AppUtils.requireTrueWithMessage(this.name().endsWith(new StringBuilder("_").append(code).toString()),
                    this.name());
        }
        // With no groups passed, groups is an empty array and groupSet stays empty.
        if (Values.isNotEmpty(groups)) {
            groupSet.addAll(Arrays.asList(groups));
        }
    }

    public final String getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean isGroup(StrategyGroup strategyGroup) {
        return groupSet.contains(strategyGroup);
    }

    /**
     * Returns null, not STR_NONE, when the code is unknown or rejected as blank.
     */
    public static SlcStrategyType getSlcStrategyType(String code) {
        return getSlcStrategyType(code, null);
    }

    /**
     * Lookup is exact and case-sensitive: getSlcStrategyType("BOX") gives STR_Box_BOX, while
     * getSlcStrategyType("box", STR_Unknown_Unk) misses the map and returns STR_Unknown_Unk. A
     * code that Values.isNotBlank rejects skips the map and also gets the default.
     */
    public static SlcStrategyType getSlcStrategyType(String code, SlcStrategyType defaultSlcStrategyType) {
        SlcStrategyType slcStrategyType = null;
        if (Values.isNotBlank(code)) {
            slcStrategyType = (SlcStrategyType) map.get(code);
        }
        if (slcStrategyType == null) {
            slcStrategyType = defaultSlcStrategyType;
        }
        return slcStrategyType;
    }

    /**
     * Scans in declaration order and returns the first description that matches ignoring case, so
     * "straddle" gives STR_Straddle_STD. Descriptions are not checked for uniqueness, so an
     * earlier constant would win a tie. Unknown text returns null, a null argument matches nothing
     * and returns null, and an empty string matches STR_NONE.
     */
    public static SlcStrategyType fromDescription(String description) {
        for (SlcStrategyType item : values()) {
            if (item.getDescription().equalsIgnoreCase(description)) {
                return item;
            }
        }
        return null;
    }

    public static boolean isFutureStrategy(SlcStrategyType slcStrategyType) {
        return (slcStrategyType != null && slcStrategyType.isGroup(StrategyGroup.FUTURE));
    }

    public static boolean isOptionStrategy(SlcStrategyType slcStrategyType) {
        return (slcStrategyType != null && slcStrategyType.isGroup(StrategyGroup.OPTION));
    }

    /**
     * COMBO_MUD is the only constant declared in COMBO.
     */
    public static boolean isComboStrategy(SlcStrategyType slcStrategyType) {
        return (slcStrategyType != null && slcStrategyType.isGroup(StrategyGroup.COMBO));
    }

    public static boolean isVolatility(SlcStrategyType slcStrategyType) {
        return (slcStrategyType != null && slcStrategyType.isGroup(StrategyGroup.VOLATILITY));
    }

    /**
     * No constant declared here lists USER_DEFINED, so this returns false for every one of them.
     */
    public static boolean isUserDefined(SlcStrategyType slcStrategyType) {
        return (slcStrategyType != null && slcStrategyType.isGroup(StrategyGroup.USER_DEFINED));
    }

    /**
     * True when the type belongs to at least one family. Every constant except STR_NONE lists a
     * group, so this is false only for STR_NONE and null.
     */
    public static boolean isStrategy(SlcStrategyType slcStrategyType) {
        return isFutureStrategy(slcStrategyType)
                || isOptionStrategy(slcStrategyType)
                || isVolatility(slcStrategyType)
                || isComboStrategy(slcStrategyType)
                || isUserDefined(slcStrategyType);
    }

    /**
     * Returns a fresh array in declaration order; for example, VOLATILITY yields
     * STR_RatioVsUnderlying_V2x first. A group no constant lists, such as USER_DEFINED, or a null
     * argument yields an empty array, never null.
     */
    public static SlcStrategyType[] fromStrategyGroup(StrategyGroup strategyGroup) {
        final List slcStrategyTypeList = new ArrayList();
        for (SlcStrategyType item : values()) {
            if (item.isGroup(strategyGroup)) {
                slcStrategyTypeList.add(item);
            }
        }
        return (SlcStrategyType[]) slcStrategyTypeList.toArray(new SlcStrategyType[slcStrategyTypeList.size()]);
    }
}
