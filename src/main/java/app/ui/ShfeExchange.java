/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.SHFE and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class ShfeExchange extends AbstractContractInfoBuilder
{

    public ShfeExchange()
    {
        super(ExchangeLicsym.SHFE);
    }

}
