/*
 * Loads contract info records from a data source for the read-through GLContractCache and links
 * each record's legs to cached leg contracts. Single and bulk lookups, via fetch and fetchMap,
 * both go through loadInfos, which calls fetchInfos and then the subclass hook loadFromSource.
 * loadInfos reads and writes the cache, so setCache must run before any fetch. First, strategy
 * legs of UDI contracts that are not yet cached are requested through the cache. Then every leg is
 * attached to its cached info, and legs still missing are loaded here and put into the cache.
 */
package com.obvevex.ostp.server.cache.glcontract;

import app.ui.AppUtils;
import app.ui.Values;
import app.ui.WorkspaceException;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseGLContractCache implements GLContractCacheAware {

    protected static final Logger LOG = LoggerFactory.getLogger(BaseGLContractCache.class);

    static {
        if (LOG.isDebugEnabled()) {
            
        }
    }
    
    protected static final GLContractInfo[] EMPTY_INFOS = new GLContractInfo[0];
    
    /**
     * When false, attachLeg calls clearGlContractInfo straight after setting a leg's info, so legs
     * do not keep the linked record.
     */
    private final boolean retainLegInfo;
    /**
     * Set only by setCache; loadInfos dereferences it, so fetching before the cache is wired fails
     * with a NullPointerException.
     */
    private GLContractCache cache;
    
    public BaseGLContractCache(boolean retainLegInfo) {
        this.retainLegInfo = retainLegInfo;
    }

    @Override
    public final void setCache(GLContractCache cache) {
        
        AppUtils.requireNonNull(cache);
        this.cache = cache;
    }

    /**
     * Loads one contract and returns its info, or null when nothing comes back; two or more
     * results for the single key raise SQLException rather than picking one.
     */
    @Override
    public final Object fetch(Object key) throws WorkspaceException, SQLException {

        GLContractInfo info;
        GLContractInfo[] contractInfos = null;

        GLContract contract = (GLContract) key;
        if (!Values.isNotEmpty(contractInfos = loadInfos(new GLContract[] { contract })))
            info = null;
        else {
            if (contractInfos.length > 1) throw new SQLException("too many contract returned - input: "
                    + contract + " - output: " + Arrays.toString(contractInfos));
            
            info = contractInfos[0];
        }
        
        return info;
    }
    
    /**
     * Returns a new empty map, so no contracts are preloaded in bulk from this source.
     */
    @Override
    public final Map fetchAll() {
        
        return new ConcurrentHashMap();
    }
    
    /**
     * Returns null for an empty key list. Otherwise the map is keyed by each returned info's own
     * contract, so contracts the source did not return are simply absent.
     */
    @Override
    public final Map fetchMap(List keys) throws WorkspaceException, SQLException {

        Map infos = null;
        if (Values.isNotEmpty(keys)) {
            GLContractInfo[] contractInfos = loadInfos((GLContract[]) keys.toArray(new GLContract[keys
                    .size()]));

            infos = new HashMap();
            if (Values.isNotEmpty(contractInfos)) {

                GLContractInfo[] array = contractInfos;
                int length = array.length;
                for (int i = 0; i < length; i++) {
                    GLContractInfo info = array[i];
                    infos.put(info.getGlContract(), info);
                }
            }
        }

        return infos;
    }

    /**
     * Returns the infos for the requested contracts after resolving their legs; the cache may gain
     * entries for leg contracts as a side effect.
     */
    private GLContractInfo[] loadInfos(GLContract[] contracts) throws WorkspaceException, SQLException {
        
        GLContractInfo[] contractInfos;
        
        if ((contractInfos = fetchInfos(contracts)).length > 0) {
          
            List selects = null;
            
            // for UDI contracts, strategy legs missing from the cache are loaded through the cache
            for (GLContractInfo info : contractInfos) {
                GLContractInfoLeg[] legs;
                if (info.getGlContract().getExchangeLicsym() == ExchangeLicsym.UDI
                        && Values.isNotEmpty(legs = info.getGlContractInfoLegs())) {
                    
                    for (GLContractInfoLeg leg : legs) {
                        GLContract legContract;
                        if ((legContract = leg.getGlContract()).getMarketLicsym() == MarketLicsym.STRATEGY
                                && this.cache.getContractInfo(legContract) == null) {
                            
                            if (selects == null) selects = new ArrayList();
                            selects.add(legContract);
                        }
                    }
                }
            }
            
            // Strategy legs are requested through the cache before the second pass, so that pass
            // can find them with getContractInfo.
            if (Values.isNotEmpty(selects)) this.cache.getContractInfos((GLContract[]) selects
                    .toArray(new GLContract[selects.size()]));
        }
        
        // attach cached leg contracts; legs not cached yet are collected for loading
        Map insertInfoLegMap = null;
        for (GLContractInfo info : contractInfos) {
            
            GLContractInfoLeg[] legs;
            if (!Values.isNotEmpty(legs = info.getGlContractInfoLegs()))
                continue;
            
            for (GLContractInfoLeg leg : legs) {
                
                GLContractInfo legInfo;
                if ((legInfo = cache.getContractInfo(leg.getGlContract())) == null) {
                    
                    // Identity keys give each leg object its own entry, even when two legs compare
                    // equal.
                    if (insertInfoLegMap == null) insertInfoLegMap = new IdentityHashMap();
                    insertInfoLegMap.put(leg, info);
                    
                } else attachLeg(legInfo, leg);
            }
        }
        
        // load the missing leg contracts from the data source
        if (Values.isNotEmpty(insertInfoLegMap)) {
            
            // The array may repeat a contract shared by several legs; fetchInfos removes the
            // duplicates before loading.
            GLContract[] array = new GLContract[insertInfoLegMap.size()];
            int count = 0;
            for (Iterator i = insertInfoLegMap.keySet().iterator(); i.hasNext();) 
                array[count++] = ((GLContractInfoLeg) i.next()).getGlContract();
            
            // add the loaded leg contracts to the cache
            for (GLContractInfo legInfo : fetchInfos(array))
                cache.putInfo(legInfo.getGlContract(), legInfo);
            
            // attach the cached leg contracts to their legs
            for (Iterator i = insertInfoLegMap.keySet().iterator(); i.hasNext();) {
                // If the source did not return a leg's contract, getContractInfo yields null, and
                // null is attached to that leg.
                GLContractInfoLeg temp = (GLContractInfoLeg) i.next();
                GLContractInfo updated = cache.getContractInfo(temp.getGlContract());
                insertInfoLegMap.get(temp);
                attachLeg(updated, temp);
            }
        }

        return contractInfos;
    }
    
    private void attachLeg(GLContractInfo info, GLContractInfoLeg leg) {
        
        leg.setGlContractInfo(info);
        if (!retainLegInfo) leg.clearGlContractInfo();
    }
    
    /**
     * Deduplicates through a HashSet and sorts before loading, so [A, B, A] reaches loadFromSource
     * as [A, B]; the sort needs GLContract to be Comparable. The result is also sorted, and the
     * load time is logged in milliseconds.
     */
    private GLContractInfo[] fetchInfos(GLContract[] contracts) throws SQLException {
        
        GLContractInfo[] infos;
        Arrays.sort(contracts = (GLContract[]) new HashSet(Arrays.asList(contracts)).toArray(new GLContract[0]));
        LOG.info("total: loading contracts from data source [" + contracts.length + "]: "
                + Arrays.toString(contracts));

        long t1 = System.currentTimeMillis();
        infos = loadFromSource(contracts);
        long t2 = System.currentTimeMillis();
        
        Arrays.sort(infos);
        int count = infos == null ? 0 : infos.length;
        LOG.info("total: returned contracts from data source [" + count + "] (" + 
                (t2 - t1) + " ms): " + Arrays.toString(infos)); 
        
        return infos;
    }
    
    /**
     * Receives a deduplicated, sorted array with no nulls added by this class.
     */
    protected abstract GLContractInfo[] loadFromSource(GLContract[] contracts) throws SQLException;
}
