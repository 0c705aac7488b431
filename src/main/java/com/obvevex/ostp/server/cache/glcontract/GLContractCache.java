/*
 * Read-through cache of contract info keyed by GLContract, fed by a GLContractCacheAware data
 * source. The constructor hands the data source this cache so it can look up and store leg
 * contracts. Every insertion path (initial load, updateCache, addToCache and putInfo) also pushes
 * the info into the ContractLookup through updateStore. Record keys resolve to contracts through
 * that lookup for getContractInfoByKey and bindContract.
 */
package com.obvevex.ostp.server.cache.glcontract;

import app.ui.AppUtils;
import app.ui.ContractLookup;
import app.ui.ContractLookupImpl;
import app.ui.CacheException;
import app.ui.ReadThroughCache;
import app.ui.Values;
import app.ui.WorkspaceException;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.caldalix.sclib.codec.Record;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

@Singleton
public final class GLContractCache extends ReadThroughCache {
    private static final GLContractInfo[] EMPTY_INFOS = new GLContractInfo[0];
    
    private final ContractLookup lookup;

    /**
     * Uses a new ContractLookupImpl for the Record-to-contract mapping.
     */
    public GLContractCache(GLContractCacheAware dataSource) {
        this(dataSource, new ContractLookupImpl());
    }
    
    @Inject
    private GLContractCache(GLContractCacheAware dataSource, ContractLookup lookup) {
        super("GLContractCache");
        AppUtils.requireNonNull(lookup);
        
        setDataSource(dataSource);
        dataSource.setCache(this);
        this.lookup = lookup;
    }

    /**
     * Sorts the loaded entries into their natural order, so callers get infos in contract order.
     */
    @Override
    public final List getAll(List keys) throws WorkspaceException {
        List entries;
        if (Values.isNotEmpty(entries = super.getAll(keys))) Collections.sort(entries);
        return entries;
    }
        
    /**
     * A null or empty request returns the shared EMPTY_INFOS without consulting the cache.
     */
    public final GLContractInfo[] getContractInfos(GLContract[] contracts) throws WorkspaceException {
        
        GLContractInfo[] contractInfos;
        
        if (!Values.isNotEmpty(contracts)) contractInfos = EMPTY_INFOS;
        else {
            List entries;
            if (!Values.isNotEmpty(entries = getAll(Arrays.asList(contracts)))) contractInfos = EMPTY_INFOS;
            else contractInfos = (GLContractInfo[]) entries.toArray(new GLContractInfo[entries.size()]);
        }
        
        return contractInfos;
    }
        
    /**
     * Reads the entries map directly with no read-through, so uncached contracts give null;
     * BaseGLContractCache relies on this to spot missing legs.
     */
    public final GLContractInfo getContractInfo(GLContract contract) {
        return (GLContractInfo) entries.get(contract);
    }
    
    @Override
    protected final ConcurrentMap loadInitialCache() throws CacheException {

        ConcurrentMap cache;
        
        for (Iterator i = (cache = super.loadInitialCache()).values().iterator(); i.hasNext();) {
            GLContractInfo info = (GLContractInfo) i.next();
            updateStore(info);
        }
        
        return cache;
    }
        
    /**
     * Calls super.addToCache, not the override below, which would route back here without end;
     * returns the previous info.
     */
    protected final GLContractInfo putInfo(GLContract contract, GLContractInfo info) {
            
        GLContractInfo prev = (GLContractInfo) super.addToCache(contract, info);
        
        updateStore(info);
        
        return prev;
    }
        
    public final GLContractInfo getContractInfoByKey(Record key) {
        return (GLContractInfo) get(lookup.getContract(key));
    }
    
    /**
     * SneakyThrows lets the checked Exception escape undeclared when get returns null for the
     * contract.
     */
    @SneakyThrows
    public final void bindContract(Record key, GLContract contract) {
        
        AppUtils.requireNonNull(key);
        AppUtils.requireNonNull(contract);
        
        GLContractInfo info;
        if ((info = (GLContractInfo) get(contract)) == null)
            throw new Exception("could not find contract: " + contract);
        
        lookup.mapContract(key, info);
    }
    
    /**
     * A lookup failure is logged with the contract only and swallowed, so the cache entry stays
     * even though the lookup missed the update.
     */
    private void updateStore(GLContractInfo info) {
        
        try {
            lookup.updateContract(info);
        } catch (Exception e) {
            log.error("failed to update contract: " + info.getGlContract());
        }
    }
                
    @Override
    protected final void updateCache(Object key, Object value) {
        GLContract contract = (GLContract) key;
        GLContractInfo info = (GLContractInfo) value;
        super.updateCache(contract, info);
        updateStore(info);
    }
    
    @Override
    protected final Object addToCache(Object key, Object value) {
        return putInfo((GLContract) key, (GLContractInfo) value);
    }
}
