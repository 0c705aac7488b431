/*
 * Singleton data source for the contract cache that loads contracts through an injected
 * GlContractRetriever. It passes false to the base class, so leg links are cleared after
 * attaching.
 */
package com.obvevex.ostp.server.cache.glcontract;

import app.ui.GlContractRetriever;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class DataSourceGLContractCache extends BaseGLContractCache {

    /**
     * Field injection, so source stays null for an instance created with new outside the injector.
     */
    @Inject
    private GlContractRetriever source;
    
    public DataSourceGLContractCache() {
        super(false);
    }
    
    @Override
    protected final GLContractInfo[] loadFromSource(GLContract[] contracts) throws SQLException {
        
        return source.retrieveContracts(contracts);
    }
}
