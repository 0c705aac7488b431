/*
 * A builder that defaults to ExchangeLicsym.ECBOT; the other constructor lets callers or
 * subclasses supply a different licsym.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public class EcbotExchange extends AbstractContractInfoBuilder
{

    public EcbotExchange(ExchangeLicsym licsym)
    {
        super(licsym);
    }

    public EcbotExchange()
    {
        this(ExchangeLicsym.ECBOT);
    }

}
