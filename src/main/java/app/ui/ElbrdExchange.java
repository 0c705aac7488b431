/*
 * Fixes the shared electronic parent to ExchangeLicsym.ELBRD and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class ElbrdExchange extends ElectronicLicsymExchange
{

    public ElbrdExchange()
    {
        super(ExchangeLicsym.ELBRD);
    }

}
