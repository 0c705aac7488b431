/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.CME and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class CmeExchange extends AbstractContractInfoBuilder
{

    public CmeExchange()
    {
        super(ExchangeLicsym.CME);
    }

}
