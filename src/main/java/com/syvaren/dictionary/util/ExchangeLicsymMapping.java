/*
 * Fixes a many-to-one mapping from each ObvevexExchange to an ExchangeLicsym, and the reverse
 * mapping from each licsym to the set of exchanges that share it. The static initializer fills two
 * temporary HashMaps through register and checks that every enum constant except NONE got an
 * entry. Only then does it publish both maps as unmodifiable views, and any failure aborts class
 * loading with ExceptionInInitializerError. After loading, the three public lookups only read the
 * published maps, and ObvevexExchange.getExchangeLicsym delegates here.
 */
package com.syvaren.dictionary.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

public final class ExchangeLicsymMapping {

    /**
     * Maps each exchange to its single licsym; assigned only at the end of the static block.
     */
    private static final Map exchangeToLicsym;
    /**
     * Maps each licsym to the set of exchanges registered for it, for example CME to GLOBEX, COMEX
     * and NYMEX.
     */
    private static final Map licsymToExchanges;

    private ExchangeLicsymMapping() {
        // nothing to do
    }

    /**
     * Writes one pair into both maps so the two stay consistent: the forward map may receive each
     * exchange at most once, while the reverse map may gather several exchanges under one licsym.
     */
    private static void register(ObvevexExchange obvevexExchange, ExchangeLicsym exchangeLicsym,
                                 Map exchangeMap, Map licsymMap) {
        ExchangeLicsym prevValue = (ExchangeLicsym) exchangeMap.put(obvevexExchange, exchangeLicsym);
        // Registering the same exchange a second time aborts class initialization instead of
        // letting the later licsym win.
        if (prevValue != null) {
            throw new ExceptionInInitializerError("Obvevex exchange already mapped: " + obvevexExchange);
        }

        // The first exchange seen for a licsym creates its set; later ones add to it, as the seven
        // ICE exchanges do after IPE.
        Set exchanges = (Set) licsymMap.get(exchangeLicsym);
        if (exchanges == null) {
            exchanges = new HashSet();
            licsymMap.put(exchangeLicsym, exchanges);
        }
        exchanges.add(obvevexExchange);
    }

    /**
     * @param exchange exchangeLicsym to look up
     * @return whether any obvevex exchange is mapped to the licsym
     */
    public static boolean hasExchanges(ExchangeLicsym exchange) {
        // True only for licsyms that received at least one register call; the map is fixed after
        // loading, so the answer never changes at run time.
        return licsymToExchanges.keySet().contains(exchange);
    }

    /**
     * @param exchange exchangeLicsym to look up
     * @return set of exchanges with the mapping licsym
     */
    public static Set getExchanges(ExchangeLicsym exchange) {
        // Returns null, not an empty set, for a licsym with no registered exchange, so check
        // hasExchanges first or handle null.
        return (Set) licsymToExchanges.get(exchange);
    }

    /**
     * @param obvevexExchange obvevex exchange to look up
     * @return corresponding licsym value
     */
    public static ExchangeLicsym getExchangeLicsym(ObvevexExchange obvevexExchange) {
        // Returns null for input that has no entry; after a successful load every constant has
        // one, NONE included.
        return (ExchangeLicsym) exchangeToLicsym.get(obvevexExchange);
    }

    static {
        LoggerFactory.getLogger(ExchangeLicsymMapping.class);

        // Entries go into local maps first, so the static final fields are assigned only after the
        // whole table has been built and checked.
        Map tmpExchangeToLicsym = new HashMap();
        Map tmpLicsymToExchanges = new HashMap();
        // NONE is registered even though the completeness check below exempts it, so
        // getExchangeLicsym(NONE) returns ExchangeLicsym.NONE rather than null.
        register(ObvevexExchange.NONE, ExchangeLicsym.NONE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        // The target licsym is not always the constant with the same name, as AEX to ELAMD shows,
        // so each new exchange needs its licsym chosen explicitly.
        register(ObvevexExchange.AEX, ExchangeLicsym.ELAMD, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.BMF, ExchangeLicsym.BMF, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.ECBOT, ExchangeLicsym.ECBOT, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.EUNXBE, ExchangeLicsym.ELBRD, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.EUNXL, ExchangeLicsym.ELLID, tmpExchangeToLicsym, tmpLicsymToExchanges);

        // Obsoleted Reassigned to ELPAD
        register(ObvevexExchange.EUNXP, ExchangeLicsym.ELPAD, tmpExchangeToLicsym, tmpLicsymToExchanges);
        // After these three calls, getExchanges(ExchangeLicsym.ELPAD) returns EUNXP, EUNXPE and
        // ELPAD; ObvevexExchange reports the first two as obsolete.
        register(ObvevexExchange.EUNXPE, ExchangeLicsym.ELPAD, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.ELPAD, ExchangeLicsym.ELPAD, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.EUREX, ExchangeLicsym.DTB, tmpExchangeToLicsym, tmpLicsymToExchanges);
        // With the two lines below, a reverse lookup of CME yields three exchanges.
        register(ObvevexExchange.GLOBEX, ExchangeLicsym.CME, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.COMEX, ExchangeLicsym.CME, tmpExchangeToLicsym, tmpLicsymToExchanges); //COMEX has same licsym value as CME
        register(ObvevexExchange.NYMEX, ExchangeLicsym.CME, tmpExchangeToLicsym, tmpLicsymToExchanges); //NYMEX has same licsym value as CME

        register(ObvevexExchange.HKFE, ExchangeLicsym.HKFE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.IDEM, ExchangeLicsym.IDEM, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.IPE, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);

        // ICE Exchanges have same licsym value as IPE
        register(ObvevexExchange.ICEEUE, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        // Together with IPE above, the reverse set for IPE ends up holding eight exchanges.
        register(ObvevexExchange.ICEEUL, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.ICEEUX, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.ICEEUO, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.ICECAN, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.ICEUS, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.ICEENDEX, ExchangeLicsym.IPE, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.KSE, ExchangeLicsym.KOSPI, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.LIFFEUS, ExchangeLicsym.LIFUS, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.LME, ExchangeLicsym.LMEE, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.MTRL, ExchangeLicsym.BDM, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.NSE, ExchangeLicsym.NSE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.NSECD, ExchangeLicsym.NSECD, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.MEFF, ExchangeLicsym.MEF, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.OSE, ExchangeLicsym.OSEOM, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.SFE, ExchangeLicsym.SFE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.SGX, ExchangeLicsym.SGXQT, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.TAIFX, ExchangeLicsym.TAIFX, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.TDEX, ExchangeLicsym.TDEXP, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.TFEX, ExchangeLicsym.TFEX, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.TIFFEC, ExchangeLicsym.TIFFC, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.TOCOM, ExchangeLicsym.TOCOM, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.TSE, ExchangeLicsym.JGB, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.OMX, ExchangeLicsym.SOMX, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.OEDX, ExchangeLicsym.OEDX, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.SFXF, ExchangeLicsym.SFXF, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.SHFE, ExchangeLicsym.SHFE, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.UDI, ExchangeLicsym.UDI, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.WSE, ExchangeLicsym.WSE, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.ASXOM, ExchangeLicsym.ASXOM, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.CBOE, ExchangeLicsym.CBOE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.CFE, ExchangeLicsym.CFE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.ELX, ExchangeLicsym.ELX, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.FORTS, ExchangeLicsym.FORTS, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.SFXA, ExchangeLicsym.SFXA, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.SFXY, ExchangeLicsym.SFXY, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.SMX, ExchangeLicsym.SMX, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.CFFEX, ExchangeLicsym.CFFEX, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.CZCE, ExchangeLicsym.CZCE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.DCE, ExchangeLicsym.DCE, tmpExchangeToLicsym, tmpLicsymToExchanges);

        register(ObvevexExchange.FX, ExchangeLicsym.FX, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.MEXDER, ExchangeLicsym.MEXDER, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.INE, ExchangeLicsym.INE, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.OPRA, ExchangeLicsym.OPRA, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.EEX, ExchangeLicsym.EEX, tmpExchangeToLicsym, tmpLicsymToExchanges);
        register(ObvevexExchange.NCM, ExchangeLicsym.NCM, tmpExchangeToLicsym, tmpLicsymToExchanges);

        // sanity check to make sure all exchanges in system has registered exchange licsym
        for (ObvevexExchange exchange : ObvevexExchange.values()) {
            // Iterates the enum rather than the registered entries, so adding a constant to
            // ObvevexExchange without a matching register call here makes this class fail to load.
            ExchangeLicsym value = (ExchangeLicsym) tmpExchangeToLicsym.get(exchange);

            if ((value == null) && (exchange != ObvevexExchange.NONE)) {
                throw new ExceptionInInitializerError("No mapping for obvevex exchange: " + exchange);
            }
        }

        // Both fields become read-only views over maps that nothing else references, so no entries
        // can be added or removed after loading.
        exchangeToLicsym = Collections.unmodifiableMap(tmpExchangeToLicsym);
        licsymToExchanges = Collections.unmodifiableMap(tmpLicsymToExchanges);
    }
}
