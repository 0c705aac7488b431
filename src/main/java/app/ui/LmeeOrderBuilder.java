package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

/**
 * OrderBuilder for LMEE orders - uses the base OrderBuilder behaviour unchanged.
 */

public final class LmeeOrderBuilder extends OrderMessageMapper {

    /**
     * No overrides, so every order kind takes the base mapping as it is.
     */
    public LmeeOrderBuilder(SessionContext sessionContext) {
        super(sessionContext, ExchangeLicsym.LMEE);
    }
}
