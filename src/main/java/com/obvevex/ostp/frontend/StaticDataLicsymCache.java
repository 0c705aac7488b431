/*
 * Licsym cache that asks the static data server for the instrument codes under one licsym and
 * turns them into full instrument records through the given InstrumentCache.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.MarketLicsym;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentCodeInfo;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;

import java.util.Arrays;
import java.util.Collection;

public final class StaticDataLicsymCache extends LicsymInstrumentCache {
    
    private final StaticDataServerIF server;
    private final InstrumentCache instrumentCache;
    
    public StaticDataLicsymCache(StaticDataServerIF server, InstrumentCache instrumentCache) {
        AppUtils.requireNonNull(server);
        AppUtils.requireNonNull(instrumentCache);
        
        this.server = server;
        this.instrumentCache = instrumentCache;
    }
    
    @Override
    protected Collection<SLCInstrumentInfo> loadInstruments(ObvevexExchange exchange, MarketLicsym licsym) {
        SLCInstrumentInfo[] infos;
        try {
            SLCInstrumentCodeInfo[] codes = SLCInstrumentCodeInfo.create(
                    exchange,
                    server.getInstruments(exchange, new MarketLicsym[] { licsym })
            );
            infos = instrumentCache.resolveInstruments(codes);
        } catch (Exception e) {
            logger.error("Failed to load slc instrument infos for " + exchange + " / " + licsym, e);
            infos = new SLCInstrumentInfo[0];
        }
        return Arrays.asList(infos);
    }
}
