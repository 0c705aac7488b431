/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.MEF and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class MefExchange extends AbstractContractInfoBuilder
{

    public MefExchange()
    {
        super(ExchangeLicsym.MEF);
    }

}
