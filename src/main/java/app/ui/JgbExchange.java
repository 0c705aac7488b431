/*
 * Ties the AbstractContractInfoBuilder base to ExchangeLicsym.JGB and adds nothing else.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class JgbExchange extends AbstractContractInfoBuilder
{

    public JgbExchange()
    {
        super(ExchangeLicsym.JGB);
    }

}
