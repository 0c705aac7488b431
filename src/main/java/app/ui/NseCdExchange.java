/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.NSECD and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class NseCdExchange extends AbstractContractInfoBuilder
{

    public NseCdExchange()
    {
        super(ExchangeLicsym.NSECD);
    }

}
