/*
 * Settings read by the price formatters: which exchanges apply a contract factor price, and the
 * maximum number of decimals kept when normalizing.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public interface PriceRules {
    boolean isFactorExchange(ExchangeLicsym exchangeLicsym);

    int getPrecision();
}
