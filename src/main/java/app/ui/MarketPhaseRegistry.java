/*
 * Holds market phases loaded from misc/market-phase.csv, indexed by phase key and listed per
 * exchange LICSYM in file order.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MarketPhaseRegistry {

	final Map byLicsym = new HashMap();
    final Map byKey = new HashMap();

    private static final MarketPhaseRegistry INSTANCE = new MarketPhaseRegistry();

    public MarketPhaseRegistry() {
        try {
            MarketPhaseLoader loader = new MarketPhaseLoader(this);
            LineFileReader reader = new LineFileReader();

            reader.process("misc/market-phase.csv", loader);
        } catch (Exception ex) {
            // Any load failure becomes an ExceptionInInitializerError, which during INSTANCE
            // creation fails initialization of this class.
            throw new ExceptionInInitializerError(ex);
        }
    }

    public static int parseCode(String key) {
        // Only the first character is the code, and it must be a digit. Key 2AB gives code 2 and
        // suffix AB, and find(2, "AB") rebuilds 2AB.
        String code = String.valueOf(key.charAt(0));
        return Integer.parseInt(code);
    }

    public static String parseSuffix(String key) {
        return key.substring(1);
    }

    public static MarketPhaseRegistry getInstance() {
        return INSTANCE;
    }

    public final MarketPhase find(int code, String suffix) {
        String key = code + suffix;
        return (MarketPhase) byKey.get(key);
    }

    public final MarketPhase[] getPhases(ExchangeLicsym licsym) {
        List phases = (List) byLicsym.get(licsym);

        if (phases == null) {
            // An unknown LICSYM gives an empty array; otherwise the result is a fresh array in
            // file order.
            return new MarketPhase[0];
        }

        MarketPhase[] items = new MarketPhase[phases.size()];
        return (MarketPhase[]) phases.toArray(items);
    }
}
