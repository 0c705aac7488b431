/*
 * Fixes the shared electronic parent to ExchangeLicsym.ELAMD and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class ElamdExchange extends ElectronicLicsymExchange
{

    public ElamdExchange()
    {
        super(ExchangeLicsym.ELAMD);
    }

}
