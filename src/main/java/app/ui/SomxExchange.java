/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.SOMX and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class SomxExchange extends AbstractContractInfoBuilder
{

    public SomxExchange()
    {
        super(ExchangeLicsym.SOMX);
    }

}
