/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.KOSPI and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class KospiExchange extends AbstractContractInfoBuilder
{

    public KospiExchange()
    {
        super(ExchangeLicsym.KOSPI);
    }

}
