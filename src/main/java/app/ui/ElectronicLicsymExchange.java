/*
 * Abstract parent of ElamdExchange, ElbrdExchange, EllidExchange and ElpadExchange, which only
 * forwards the licsym upward.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public abstract class ElectronicLicsymExchange extends AbstractContractInfoBuilder
{

    public ElectronicLicsymExchange(ExchangeLicsym licsym)
    {
        super(licsym);
    }

}
