/*
 * A concrete builder that takes any ExchangeLicsym from its caller and stays open to subclassing.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public class LicsymExchange extends AbstractContractInfoBuilder
{

    public LicsymExchange(ExchangeLicsym licsym)
    {
        super(licsym);
    }

}
