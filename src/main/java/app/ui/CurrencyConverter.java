/*
 * Indexes currency entries by code once, at construction, and converts amounts between two codes
 * using their rates. The set of codes is fixed when the converter is built.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.obvevex.ostp.clientserver.staticdata.TradeCurrencyInfo;

public final class CurrencyConverter
{
    private final CurrencySource source;
    private final HashMap<String, TradeCurrencyInfo> byCode;
    private TradeCurrencyInfo primary;

    public CurrencyConverter(CurrencySource sourceParam)
    {
        this.source = sourceParam;
        this.byCode = new HashMap<>();

        // A later entry with the same code replaces an earlier one. If several entries are flagged
        // primary the last one wins, and primary stays null if none is.
        for (TradeCurrencyInfo entry : this.source.getEntries())
        {
            byCode.put(entry.code, entry);

            if (entry.primary)
            {
                this.primary = entry;
            }
        }
    }

    public final double convert(double amount, String fromCode, String toCode)
    {
        double result = amount;

        AppUtils.requireNonNull(fromCode);
        AppUtils.requireNonNull(toCode);

        // The amount comes back unchanged for equal codes, a zero amount, an unknown code or a
        // zero target rate. Otherwise it is amount times from.rate divided by to.rate: 100 with
        // rates 2 and 4 gives 50.
        if (!fromCode.equals(toCode) && result != 0.0)
        {
            TradeCurrencyInfo from = byCode.get(fromCode);
            TradeCurrencyInfo to = byCode.get(toCode);

            if (from != null && to != null)
            {
                if (to.rate != 0.0)
                {
                    result = result * from.rate / to.rate;
                }
            }
        }
        return result;
    }

    public final Collection<String> getSortedCodes()
    {
        List<String> codes = new ArrayList<>(byCode.keySet());

        Collections.sort(codes);

        return codes;
    }

    public final TradeCurrencyInfo getPrimary()
    {
        return primary;
    }
}
