/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.LMEE and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class LmeeExchange extends AbstractContractInfoBuilder
{

    public LmeeExchange()
    {
        super(ExchangeLicsym.LMEE);
    }

}
