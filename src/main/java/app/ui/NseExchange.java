/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.NSE and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class NseExchange extends AbstractContractInfoBuilder
{

    public NseExchange()
    {
        super(ExchangeLicsym.NSE);
    }

}
