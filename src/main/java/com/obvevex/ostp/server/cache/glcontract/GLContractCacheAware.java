/*
 * Repository that must be handed the GLContractCache it feeds, through setCache.
 */
package com.obvevex.ostp.server.cache.glcontract;

import app.ui.Repository;

public interface GLContractCacheAware extends Repository {

    void setCache(GLContractCache cache);
}
