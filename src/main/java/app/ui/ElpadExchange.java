/*
 * Fixes the shared electronic parent to ExchangeLicsym.ELPAD and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class ElpadExchange extends ElectronicLicsymExchange
{

    public ElpadExchange()
    {
        super(ExchangeLicsym.ELPAD);
    }

}
