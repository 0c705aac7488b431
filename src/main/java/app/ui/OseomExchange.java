/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.OSEOM and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class OseomExchange extends AbstractContractInfoBuilder
{

    public OseomExchange()
    {
        super(ExchangeLicsym.OSEOM);
    }

}
