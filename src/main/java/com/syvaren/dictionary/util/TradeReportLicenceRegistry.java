/*
 * Records, in one eagerly built shared instance, which exchanges accept which kind of trade
 * report, and answers licence questions from that table. The private constructor fills a map from
 * TradeReportType to a list of exchanges, and nothing writes to it after that. Queries turn a
 * licsym into its exchanges through ExchangeLicsymMapping, or a database name into an exchange
 * through ObvevexExchange.fromDbName. They then test membership through hasExchange, where a null
 * report type stands for every type.
 */
package com.syvaren.dictionary.util;

import app.ui.Values;
import app.ui.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TradeReportLicenceRegistry {

    private static final TradeReportLicenceRegistry instance = new TradeReportLicenceRegistry();

    /**
     * Keys are TradeReportType values and values are lists of ObvevexExchange; a report type with
     * no added exchange has no entry at all.
     */
    private final Map exchangesByReportType = new HashMap();


    public static TradeReportLicenceRegistry getInstance() {
        return instance;
    }

    /**
     * Each call grants one exchange one report type, so MEFF and OSE accept both single and cross
     * reports while EUREX, MEXDER and IDEM accept single only.
     */
    private TradeReportLicenceRegistry() {
        // EUREX
        addExchange(TradeReportType.TRADE_REPORT_SINGLE, ObvevexExchange.EUREX);

        // MEFF
        addExchange(TradeReportType.TRADE_REPORT_SINGLE, ObvevexExchange.MEFF);
        addExchange(TradeReportType.TRADE_REPORT_CROSS,  ObvevexExchange.MEFF);

        // OSE
        addExchange(TradeReportType.TRADE_REPORT_SINGLE, ObvevexExchange.OSE);
        addExchange(TradeReportType.TRADE_REPORT_CROSS,  ObvevexExchange.OSE);

        // MEXDER
        addExchange(TradeReportType.TRADE_REPORT_SINGLE, ObvevexExchange.MEXDER);

        // IDEM
        addExchange(TradeReportType.TRADE_REPORT_SINGLE, ObvevexExchange.IDEM);
    }


    public final boolean isLicensedOnEurex(ExchangeLicsym licsym) {
        return isSingleReportedOn(licsym, ObvevexExchange.EUREX);
    }

    public final boolean isLicensedOnMeff(ExchangeLicsym licsym) {
        return isSingleReportedOn(licsym, ObvevexExchange.MEFF);
    }

    public final boolean isLicensedOnMexder(ExchangeLicsym licsym) {
        return isSingleReportedOn(licsym, ObvevexExchange.MEXDER);
    }

    public final boolean isCrossReportedOnMeff(ExchangeLicsym licsym) {
        return isReportedOn(licsym, ObvevexExchange.MEFF, TradeReportType.TRADE_REPORT_CROSS);
    }

    private boolean isSingleReportedOn(ExchangeLicsym licsym, ObvevexExchange exchange) {
        return isReportedOn(licsym, exchange, TradeReportType.TRADE_REPORT_SINGLE);
    }

    private boolean isReportedOn(ExchangeLicsym licsym, ObvevexExchange obvevexExchange, TradeReportType tradeReportType) {
        Set exchanges = ExchangeLicsymMapping.getExchanges(licsym);

        // Only a licsym traded on exactly one exchange can pass; one listed on several exchanges
        // gives false even if all of them report.
        if (Values.collectionSize(exchanges) != 1)
            return false;

        // Worked case: a licsym mapped to {MEFF}, asked about MEFF and TRADE_REPORT_CROSS, passes
        // the size check, MEFF is in the cross list and in the set, so the result is true; the
        // same licsym asked about EUREX fails the contains test.
        return allExchangesReported(tradeReportType, licsym) && exchanges.contains(obvevexExchange);
    }


    private void addExchange(TradeReportType tradeReportType, ObvevexExchange exchange) {
        AppUtils.requireNonNull(tradeReportType);
        AppUtils.requireNonNull(exchange);

        // A list is created on first use, so the first exchange added for a type also creates its
        // map entry; the list keeps insertion order and duplicates.
        List exchanges = (List) exchangesByReportType.get(tradeReportType);
        if (exchanges == null) {
            exchanges = new ArrayList();
            exchangesByReportType.put(tradeReportType, exchanges);
        }

        exchanges.add(exchange);
    }


    // a null report type matches any report type
    private boolean hasExchange(TradeReportType tradeReportType, ObvevexExchange exchange) {
        AppUtils.requireNonNull(exchange);

        // A single given type is wrapped in a one-element array so both cases share the loop
        // below.
        TradeReportType[] types = (tradeReportType == null)
            ? TradeReportType.values()
            : new TradeReportType[] { tradeReportType };

        TradeReportType[] array = types;
        int length = types.length;

        for(int i = 0; i < length; ++i) {
            TradeReportType type = array[i];

            List exchanges = (List) exchangesByReportType.get(type);
            if (Values.containsItem(exchanges, exchange))
                return true;
        }

        return false;
    }

    public final boolean allExchangesReported(TradeReportType requested, ExchangeLicsym licsym) {
        AppUtils.requireNonNull(licsym);

        Set exchanges = ExchangeLicsymMapping.getExchanges(licsym);
        // An empty exchange set gives true.
        Iterator it = exchanges.iterator();

        while (it.hasNext()) {
            ObvevexExchange e = (ObvevexExchange) it.next();
            if (!hasExchange(requested, e))
                return false;
        }

        return true;
    }


    /**
     * An empty list gives true. Names are resolved through ObvevexExchange.fromDbName before each
     * check.
     */
    public final boolean allDbNamesReported(TradeReportType tradeReportType, List dbNames) {
        Iterator it = dbNames.iterator();

        while (it.hasNext()) {
            String name = (String) it.next();

            ObvevexExchange exchange = ObvevexExchange.fromDbName(name);
            if (!hasExchange(tradeReportType, exchange))
                return false;
        }

        return true;
    }

    public final String[] getDbNames(TradeReportType tradeReportType) {
        // The set merges names shared by several exchanges, and the sort gives a fixed order that
        // the hash set does not.
        Set dbNames = new HashSet();
        ObvevexExchange[] exchanges = ObvevexExchange.values();
        int length = exchanges.length;

        for(int i = 0; i < length; ++i) {
            ObvevexExchange e = exchanges[i];

            if (hasExchange(tradeReportType, e))
                dbNames.add(e.getDbName());
        }

        String[] result = (String[]) dbNames.toArray(new String[dbNames.size()]);
        Arrays.sort(result);

        return result;
    }

    public final String[] getUnreportedDbNames() {
        // Starts from the names ObvevexExchange supplies and removes every name reported under any
        // type, since a null type matches all of them.
        Set dbNames = ObvevexExchange.getDbNamesSet(false);
        String[] reported = getDbNames((TradeReportType) null);

        for(int i = 0; i < reported.length; ++i) {
            dbNames.remove(reported[i]);
        }

        String[] result = (String[]) dbNames.toArray(new String[dbNames.size()]);
        Arrays.sort(result);

        return result;
    }

    public final boolean anyDbNameReported(TradeReportType tradeReportType, List dbNames) {
        // The loop body is empty: the update clause resolves the next name and ORs in its result,
        // and the condition ends the loop once result is true.
        Iterator it = dbNames.iterator();

        boolean result;
        // Stops at the first hit. A null tradeReportType matches any report type,
        // and an empty list gives false.
        for(result = false; it.hasNext() && !result; result |= hasExchange(tradeReportType, ObvevexExchange.fromDbName((String) it.next()))) {
            ;
        }

        return result;
    }

}
