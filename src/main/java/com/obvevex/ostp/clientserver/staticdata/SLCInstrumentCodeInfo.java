/*
 * Pairs an exchange with an instrument code. An instance can be built directly, in bulk from an
 * array of codes, or decoded from a two-element vfix message. Decoding parses the first element as
 * a number, looks it up as an ExchangeLicsym, then resolves that to one ObvevexExchange, with CME
 * fixed to GLOBEX.
 */
package com.obvevex.ostp.clientserver.staticdata;

import app.ui.AppUtils;
import app.ui.Values;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.ExchangeLicsymMapping;
import com.syvaren.dictionary.util.ObvevexExchange;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SLCInstrumentCodeInfo implements Serializable {
    private static final long serialVersionUID = 8092170141271191680L;

    private ObvevexExchange obvevexExchange;
    private String instrumentCode;

    public SLCInstrumentCodeInfo() {
    }

    public SLCInstrumentCodeInfo(ObvevexExchange obvevexExchange, String instrumentCode) {
        // Both argument checks run before any field is set.
        AppUtils.requireNonNull(obvevexExchange);
        AppUtils.requireVisibleText(instrumentCode);

        this.obvevexExchange = obvevexExchange;
        this.instrumentCode = instrumentCode;
    }

    public ObvevexExchange getObvevexExchange() {
        return obvevexExchange;
    }

    public String getInstrumentCode() {
        return instrumentCode;
    }

    public static SLCInstrumentCodeInfo fromVFix(List vfixmsg) {
        final int size = Values.collectionSize(vfixmsg);
        if (size == 2) {
            final String exchangeStr = (String) vfixmsg.get(0);
            // A non-numeric first element throws NumberFormatException from parseInt.
            final int exchangeInt = Integer.parseInt(exchangeStr);
            final ExchangeLicsym exchangeLicsym = ExchangeLicsym.getValueFromInt(exchangeInt);

            if (exchangeLicsym == null) {
                // An unknown licsym number yields null rather than an exception, so callers must
                // check the result.
                return null;
            }

            final Set obvevexExchanges = ExchangeLicsymMapping.getExchanges(exchangeLicsym);
            final ObvevexExchange obvevexExchange;

            // A licsym must map to exactly one ObvevexExchange. The only exception is CME, which
            // always resolves to GLOBEX however many exchanges it maps to.
            if (Values.collectionSize(obvevexExchanges) != 1 && exchangeLicsym != ExchangeLicsym.CME) {
                throw new IllegalArgumentException("invalid exchange: " + exchangeLicsym);
            } else {
                if (exchangeLicsym == ExchangeLicsym.CME) {
                    obvevexExchange = ObvevexExchange.GLOBEX;
                } else {
                    // Copying the one-element set into an array is how its single member is taken.
                    obvevexExchange = (ObvevexExchange) (obvevexExchanges.toArray(new ObvevexExchange[1]))[0];
                }
            }

            final String instrumentCode = (String) vfixmsg.get(1);
            // The second element goes through the same constructor checks as a direct build.
            return new SLCInstrumentCodeInfo(obvevexExchange, instrumentCode);
        } else {
            // Any list size other than 2 throws, including an empty message.
            throw new IllegalArgumentException("invalid instrument info from vfix: " + vfixmsg);
        }
    }

    public static SLCInstrumentCodeInfo[] create(ObvevexExchange obvevexExchange, String[] instrumentCodes) {
        // Each code passes through the constructor, so one rejected code aborts the whole array.
        // Output order matches input order.
        return Arrays.stream(instrumentCodes).map(c -> new SLCInstrumentCodeInfo(obvevexExchange, c)).toArray(SLCInstrumentCodeInfo[]::new);
    }
}
