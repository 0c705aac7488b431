/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.IDEM and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class IdemExchange extends AbstractContractInfoBuilder
{

    public IdemExchange()
    {
        super(ExchangeLicsym.IDEM);
    }

}
