/*
 * Mutable PriceRules that hold the set of factor exchanges and the maximum precision. Both can be
 * changed while other threads read them.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public final class DefaultPriceRules implements PriceRules {
    /**
     * A synchronized EnumSet. setFactorExchanges clears it before adding, so a reader in between
     * may briefly see no factor exchanges.
     */
    private final Collection factorExchanges = Collections.synchronizedSet(EnumSet.noneOf(ExchangeLicsym.class));
    /**
     * Stays 0 until setPrecision is called, which would make normalizeScale round every price to
     * whole numbers.
     */
    private volatile int precision;

    public final void setFactorExchanges(Collection factorExchanges) {
        this.factorExchanges.clear();
        // Passing null leaves the set empty, so no exchange applies a factor.
        if (factorExchanges != null) {
            this.factorExchanges.addAll(factorExchanges);
        }
    }

    @Override
    public final boolean isFactorExchange(ExchangeLicsym exchangeLicsym) {
        return this.factorExchanges.contains(exchangeLicsym);
    }

    public final void setPrecision(int i) {
        this.precision = i;
    }

    @Override
    public final int getPrecision() {
        return this.precision;
    }
}
