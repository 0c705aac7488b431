/*
 * An ExchangeId limited to a given set of licence symbols, which it returns from getLicsyms and
 * folds into its key.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;

import java.util.Set;

public final class LicensedExchangeId extends ExchangeId {
    private final Set<MarketLicsym> licsyms;

    public LicensedExchangeId(final String code, final Set<MarketLicsym> licsyms, final String name) {
        // The name becomes the superclass's third argument, which that constructor does not store,
        // so the exchange name is the empty string; equality, inherited from ExchangeId, then
        // rests on the code alone.
        super(code, "", name == null ? "" : name);
        this.licsyms = licsyms;
    }

    @Override
    public final Set<MarketLicsym> getLicsyms() {
        return licsyms;
    }

    @Override
    public final void setFeedLevel(final short level, final boolean isShort) {
        // Member vars.
        feedLevel = level;
        // Update contracts
        for (Contract c : contracts) {
            // Call contracts.
            c.setShortFlag(feedLevel, isShort);
        }
    }

    @Override
    public final String getKey() {
        final StringBuilder sb = new StringBuilder();
        // A set holding every MarketLicsym value gives code plus ":ALL"; otherwise symbols follow
        // the set's iteration order, e.g. code X with symbols A and B gives "X:A:B".
        if (licsyms.size() == MarketLicsym.values().length) {
            sb.append(getExchangeCode() + ":ALL");
        } else {
            sb.append(getExchangeCode());
            for (MarketLicsym licsym : licsyms) {
                sb.append(":").append(licsym);
            }
        }
        return sb.toString();
    }
}
