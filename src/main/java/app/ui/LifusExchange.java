/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.LIFUS and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class LifusExchange extends AbstractContractInfoBuilder
{

    public LifusExchange()
    {
        super(ExchangeLicsym.LIFUS);
    }

}
