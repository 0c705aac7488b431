/*
 * Chooses the converter for a contract from its number of decimals. When TickScale.forDecimals
 * returns a scale, a FractionPriceFormatter is built for it and kept in a concurrent map keyed by
 * that count. Otherwise the single DecimalPriceFormatter built in the constructor is returned. All
 * the converters share the rounder and rules given to this factory.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class CachingPriceFormatterFactory implements PriceFormatterFactory2 {
    private final PriceConverter defaultFormatter;
    /**
     * Maps each decimals count to its FractionPriceFormatter. Entries are added on first use and
     * never removed, and the map is safe to read and fill from several threads.
     */
    private final Map cache = new ConcurrentHashMap();
    private final PriceRounder rounder;
    private final PriceRules rules;

    public CachingPriceFormatterFactory(PriceRounder priceRounder, PriceRules rules) {
        AppUtils.requireNonNull(priceRounder);
        AppUtils.requireNonNull(rules);
        this.rounder = priceRounder;
        this.rules = rules;
        DecimalPriceFormatter decimalPriceFormatter = new DecimalPriceFormatter(priceRounder, rules);
        this.defaultFormatter = decimalPriceFormatter;
    }

    @Override
    public final PriceConverter forContract(Contract contractLeg) {
        AppUtils.requireNonNull((Object) contractLeg);
        return forInstrument(contractLeg.getContractInfo());
    }

    // Fraction formatters are cached per number of decimals; without a tick scale the decimal formatter is used.
    @Override
    public final PriceConverter forInstrument(GLContractInfo contractInfo) {
        AppUtils.requireNonNull(contractInfo);
        // The exchange must be non-null, although only the number of decimals decides which
        // converter is returned.
        ExchangeLicsym exchangeLicsym = contractInfo.getExchangeLicsym();
        int numberOfDecimals = contractInfo.getNumberOfDecimals();
        AppUtils.requireNonNull(exchangeLicsym);
        TickScale tickScale = TickScale.forDecimals(numberOfDecimals);
        PriceConverter converter;
        if (tickScale == null) {
            converter = null;
        } else {
            // ConcurrentHashMap.computeIfAbsent runs the builder at most once per key. Each cached
            // formatter therefore only ever sees contracts with its own decimals, which its
            // requireTrue checks depend on.
            converter = (PriceConverter) this.cache.computeIfAbsent(numberOfDecimals,
                    (Function<Integer, PriceConverter>) key -> new FractionPriceFormatter(this.rounder, this.rules, tickScale));
        }
        return converter == null ? this.defaultFormatter : converter;
    }
}
