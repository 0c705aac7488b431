/*
 * Guice module that binds GLContractCacheAware to DataSourceGLContractCache, so the injected
 * GLContractCache constructor receives that data source.
 */
package com.obvevex.ostp.server.cache.glcontract;

import com.google.inject.AbstractModule;

public final class GLContractCacheModule extends AbstractModule {
    @Override
    protected final void configure() {

        bind(GLContractCacheAware.class).to(DataSourceGLContractCache.class);
    }
}
