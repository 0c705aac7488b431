/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.OEDX and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class OedxExchange extends AbstractContractInfoBuilder
{

    public OedxExchange()
    {
        super(ExchangeLicsym.OEDX);
    }

}
