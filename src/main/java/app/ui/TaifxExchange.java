/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.TAIFX and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class TaifxExchange extends AbstractContractInfoBuilder
{

    public TaifxExchange()
    {
        super(ExchangeLicsym.TAIFX);
    }

}
