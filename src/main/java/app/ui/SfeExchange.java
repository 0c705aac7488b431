/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.SFE and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class SfeExchange extends AbstractContractInfoBuilder
{

    public SfeExchange()
    {
        super(ExchangeLicsym.SFE);
    }

}
