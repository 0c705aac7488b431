/*
 * Enumerates the exchanges known to the system, each with an upper-case database name used for
 * lookups, sorted listings and toString. Each constructor call registers its name in
 * ExchangeRegistry's shared map and set while the enum loads. The static methods read those
 * collections to list names or to resolve a name back to a constant. EUNXP and EUNXPE are flagged
 * obsolete: getNewObvevexExchange replaces them with ELPAD, and the validate methods reject them.
 */
package com.syvaren.dictionary.util;

import app.ui.AppUtils;
import app.ui.Values;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum ObvevexExchange {

    AEX(),
    ASXOM(),
    BMF(),
    CBOE(),
    CFE(),
    CFFEX(),
    CZCE(),
    DCE(),
    ECBOT("E-CBOT"),
    ELX(),
    EUNXBE(),
    EUNXL(),
    EUNXP(),
    EUNXPE(),
    ELPAD(),
    EUREX(),
    FORTS(),
    /**
     * GLOBEX is stored under the database name CME, and fromDbName also accepts the exact string
     * GLOBEX.
     */
    GLOBEX("CME"),
    COMEX(),
    NYMEX(),
    HKFE(),
    IDEM(),
    IPE(),
    ICEEUL("ICE-EUL"),
    ICEEUO("ICE-EUO"),
    ICEEUX("ICE-EUX"),
    ICEEUE("ICE-EUE"),
    ICECAN("ICE-CAN"),
    ICEUS("ICE-US"),
    ICEENDEX("ICE-ENDEX"),
    KSE(),
    LIFFEUS(),
    LME(),
    MEFF(),
    MTRL(),
    NSE(),
    NSECD(),
    OEDX(),
    OMX(),
    OSE(),
    SFE(),
    SFXA(),
    SFXY(),
    SGX(),
    SMX(),
    TAIFX(),
    TDEX(),
    TFEX(),
    TIFFEC(),
    TOCOM(),
    TSE(),
    SFXF(),
    SHFE(),
    UDI(),
    WSE(),
    FX(),
    MEXDER(),
    INE(),
    OPRA(),
    EEX(),
    NCM(),
    /**
     * NONE's database name is "-", which getDbNamesSet(false) and the sorted listings built from
     * it leave out.
     */
    NONE("-");

    private final String dbName;

    private ObvevexExchange() {
        this(null);
    }

    private ObvevexExchange(String dbName) {
        // Defaults to the constant name, and any given name is upper-cased, so ECBOT is stored as
        // E-CBOT.
        this.dbName = dbName != null ? dbName.toUpperCase() : name();

        // The shared collections sit in ExchangeRegistry, since an enum constructor cannot use the
        // enum's own non-constant static fields. A repeated name ends enum loading with the
        // exception below, after the later constant has already replaced the earlier one in the
        // map.
        ObvevexExchange prevValue = (ObvevexExchange) ExchangeRegistry.exchangeByDbName.put(this.dbName, this);
        ExchangeRegistry.dbNames.add(this.dbName);

        if (prevValue != null) {
            throw new IllegalArgumentException("duplicate exchange specified: " + this.dbName);
        }

    }

    public boolean isIce() {
        return this == ICECAN || this == ICEENDEX || this == ICEEUE ||
                this == ICEEUL || this == ICEEUO || this == ICEEUX || this == ICEUS;
    }

    public boolean isObsoleteExchange() {
        return this == EUNXP || this == EUNXPE;
    }

    public String getDbName() {
        return dbName;
    }

    public ExchangeLicsym getExchangeLicsym() {
        return ExchangeLicsymMapping.getExchangeLicsym(this);
    }

    public static String[] getDbNamesArr(boolean includeNone) {
        Set<String> dbNames = getDbNamesSet(includeNone);
        // Copies the names into a new array and sorts it alphabetically, so each call returns a
        // fresh array.
        String[] dbNameArr = new String[]{};
        dbNameArr = dbNames.toArray(dbNameArr);
        Arrays.sort(dbNameArr);
        return dbNameArr;
    }

    public static List getDbNames(boolean includeNone) {
        Set<String> dbNames = getDbNamesSet(includeNone);

        List<String> sortedDbnames = new ArrayList<>(dbNames);
        Collections.sort(sortedDbnames);

        return sortedDbnames;
    }

    public static Set getDbNames(Set exchanges) {
        AppUtils.requireNonNull(exchanges);

        Set<String> dbNames = new HashSet<>(exchanges.size());

        for (final Object exchange : exchanges) {
            dbNames.add(((ObvevexExchange) exchange).getDbName());
        }

        return dbNames;
    }

    public static Set getDbNamesSet(boolean includeNone) {
        Set dbNames;

        if (includeNone) {
            // Both branches copy the registry set, so callers may change the result without
            // touching the registry.
            dbNames = new HashSet(ExchangeRegistry.dbNames);
        } else {
            dbNames = new HashSet(ExchangeRegistry.dbNames);
            dbNames.remove(NONE.getDbName());
        }

        return dbNames;
    }

    /**
     * Retrieves an exchange based on the database name..
     *
     * @param dbName exchange database name
     * @return {@code null} if exchange is not found
     */
    public static ObvevexExchange fromDbName(String dbName) {
        if (dbName == null) {
            return null;
        }

        // Checked before the registry because GLOBEX is not a registered name, and the comparison
        // is case-sensitive, so "globex" returns null. Other names are upper-cased first and match
        // in any case, e.g. "e-cbot" gives ECBOT.
        if (Values.equalsNullSafe(dbName, "GLOBEX")) {
            return GLOBEX;
        }
        return (ObvevexExchange) ExchangeRegistry.exchangeByDbName.get(dbName.toUpperCase());
    }

    public static ObvevexExchange getNewObvevexExchange(ObvevexExchange obvevexExchange) {
        if (obvevexExchange == null) {
            return null;
        }
        // Obsolete EUNXP and EUNXPE exchanges are always converted to ELPAD.
        if (obvevexExchange == EUNXP || obvevexExchange == EUNXPE) {
            obvevexExchange = ELPAD;
        }
        return obvevexExchange;
    }

    public static ObvevexExchange getNewObvevexExchange(String dbName) {
        return getNewObvevexExchange(fromDbName(dbName));
    }

    public static void validateObvevexExchanges(ObvevexExchange[] obvevexExchanges) {
        // A null or empty array passes without checks; otherwise the first obsolete element stops
        // validation with an exception.
        if (Values.isNotEmpty(obvevexExchanges)) {
            for (ObvevexExchange val : obvevexExchanges) {
                validateObvevexExchange(val);
            }
        }
    }

    public static void validateObvevexExchange(ObvevexExchange obvevexExchange) {
        if (obvevexExchange != null && obvevexExchange.isObsoleteExchange()) {
            throw new IllegalArgumentException("Obsolete exchange loaded: " + obvevexExchange);
        }
    }

    @Override
    public String toString() {
        return dbName;
    }
}
