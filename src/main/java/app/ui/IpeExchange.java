/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.IPE and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class IpeExchange extends AbstractContractInfoBuilder
{

    public IpeExchange()
    {
        super(ExchangeLicsym.IPE);
    }

}
