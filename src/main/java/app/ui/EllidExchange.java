/*
 * Fixes the shared electronic parent to ExchangeLicsym.ELLID and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class EllidExchange extends ElectronicLicsymExchange
{

    public EllidExchange()
    {
        super(ExchangeLicsym.ELLID);
    }

}
