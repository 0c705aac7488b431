/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.DTB and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class DtbExchange extends AbstractContractInfoBuilder
{

    public DtbExchange()
    {
        super(ExchangeLicsym.DTB);
    }

}
