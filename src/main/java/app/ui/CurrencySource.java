/*
 * Supplies the currency entries that CurrencyConverter reads once, when it is constructed.
 */
package app.ui;

import java.util.Collection;

import com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfo;

public interface CurrencySource
{
    Collection<TradeCurrencyInfo> getEntries();
}
