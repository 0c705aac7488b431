/*
 * Line handler that fills a MarketPhaseRegistry's two maps directly; each line names a LICSYM
 * followed by a pipe-separated list of phase keys.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

import java.util.ArrayList;
import java.util.List;

final class MarketPhaseLoader implements LineListener {

    private MarketPhaseRegistry registry;

    MarketPhaseLoader(MarketPhaseRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void onLine(int lineNumber, String line) {
        try {
            // line format: LICSYM,key|key|...
            String[] items = line.split(",");

            // Any other count, including a line with no comma, fails the load.
            if (items.length != 2) {
                throw new Exception("invalid line [" + lineNumber + "]: " + line);
            }

            ExchangeLicsym licsym = ExchangeLicsym.valueOf(items[0].trim());

            final String raw = items[1].trim();

            String[] phaseKeys = raw.split("\\|");

            for (String phaseKey1 : phaseKeys) {
                final String phaseKey = phaseKey1.trim();

                MarketPhase mp;

                // Phases are shared by key, so a key listed under several LICSYMs maps to one
                // MarketPhase instance.
                mp = (MarketPhase) registry.byKey.get(phaseKey);

                if (mp == null) {
                    mp = new MarketPhase(phaseKey);
                    registry.byKey.put(phaseKey, mp);
                }

                List phases;
                phases = (List) registry.byLicsym.get(licsym);

                if (phases == null) {
                    phases = new ArrayList();
                    registry.byLicsym.put(licsym, phases);
                }

                // File order is kept, and a key repeated for the same LICSYM is added again.
                phases.add(mp);
            }
        } catch (Throwable $ex) {
            // Any failure, including a key rejected by MarketPhase, propagates out of onLine
            // unchanged.
            throw sneakyThrow($ex);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
