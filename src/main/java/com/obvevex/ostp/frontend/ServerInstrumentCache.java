/*
 * InstrumentCache whose per-exchange instrument arrays are fetched from a static data server;
 * caching and merging are inherited from InstrumentCache.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;

public final class ServerInstrumentCache extends InstrumentCache {
    
    private final StaticDataServerIF server;
    
    /**
     * The server is required at construction, so every later load can call it.
     */
    public ServerInstrumentCache(StaticDataServerIF server) {
        AppUtils.requireNonNull(server);
        
        this.server = server;
    }
    
    @Override
    protected SLCInstrumentInfo[] loadInstruments(ObvevexExchange exchange) {
        return server.getInstruments(exchange);
    }
    
}
