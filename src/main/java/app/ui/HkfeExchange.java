/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.HKFE and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class HkfeExchange extends AbstractContractInfoBuilder
{

    public HkfeExchange()
    {
        super(ExchangeLicsym.HKFE);
    }

}
