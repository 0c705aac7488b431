/*
 * Supplies the tick size tables that TickSizeRounder caches per exchange, fetching them from a
 * static data server.
 */
package app.ui;

import com.quarenia.trader.common.dico.ticksize.TickSizeTable;
import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;

/** A TickSizeRounder which loads tables from a {@link StaticDataServerIF}. */
public final class StaticDataTickSizeRounder extends TickSizeRounder
{
    private StaticDataServerIF dataServer;
    private Boolean tickSizeEnabled;

    public StaticDataTickSizeRounder(PriceRules rulesParam, StaticDataServerIF dataServerParam)
    {
        super(rulesParam);

        AppUtils.requireNonNull(dataServerParam);

        this.dataServer = dataServerParam;
    }

    @Override
    protected final TickSizeTable loadTickSizeTable(ExchangeLicsym exch)
    {
        TickSizeTable table = null;

        try
        {
            // The enabled flag is fetched once and reused. If that first call throws, the flag
            // stays null and is fetched again on the next load.
            if (tickSizeEnabled == null)
            {
                tickSizeEnabled = dataServer.isTickSizeTableEnabled();
            }
            if (tickSizeEnabled)
            {
                table = dataServer.getTickSizeTable(exch);
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and reported as no table, so the lookup falls back to the
            // contract's own tick size.
            log.error("failed to load ticksize table for: " + exch, e);
            table = null;
        }

        return table;
    }
}
