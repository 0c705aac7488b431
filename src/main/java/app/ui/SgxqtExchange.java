/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.SGXQT and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class SgxqtExchange extends AbstractContractInfoBuilder
{

    public SgxqtExchange()
    {
        super(ExchangeLicsym.SGXQT);
    }

}
