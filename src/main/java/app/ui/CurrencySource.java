package app.ui;

import java.util.Collection;

import com.obvevex.ostp.clientserver.staticdata.CurrencyRate;

/**
 * Supplies the rate entries read once, when a CurrencyConverter is built.
 */
public interface CurrencySource
{
    Collection<CurrencyRate> getEntries();
}
