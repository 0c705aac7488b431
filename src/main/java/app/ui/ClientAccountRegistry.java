/*
 * Keeps a single process-wide registry of clearing accounts and of the listeners told about new
 * accounts. Accounts are stored by name in a sorted map guarded by the map's own lock, and
 * listeners are stored in a list guarded by the list's lock. addAccount only stores an account;
 * notifyAccountAdded is a separate call that sets the client alias and informs listeners, so
 * callers that want both must make both calls. reset drops the instance so the next getInstance
 * builds an empty one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.ClearingFieldType;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientAccountRegistry implements ClearingExchangeRegistry
{
    private static final Logger LOG = 
        LoggerFactory.getLogger(ClientAccountRegistry.class);
    
    /**
     * TreeMap keyed by account name, so getAccounts returns accounts in name order and an account
     * with an existing name replaces the earlier one.
     */
    private final Map accounts;
    
    private static ClientAccountRegistry instance;
    
    private final List listeners;

    private ClientAccountRegistry() 
    {
        listeners = new ArrayList(21);
        accounts = new TreeMap();
    }

    /**
     * Synchronized on the class so that concurrent first calls create only one instance.
     */
    public static synchronized ClientAccountRegistry getInstance() 
    {
        if(instance == null)
            instance = new ClientAccountRegistry();
        return instance;
    }

    public final void addAccount(ClearingExchange account) 
    {
        // The lock here is the map, as for lookups, so adds and scans
        // exclude each other.
        synchronized(accounts) 
        {
            String accNumber = account.getName();
            // TreeMap rejects a null key with a NullPointerException, so every account must have a
            // name.
            accounts.put(accNumber, account);
        }
    }

    @Override
    public final ClearingExchange getExchange(String accountId)
    {
        // Guards against TreeMap.get(null), which would throw instead of returning null.
        if(accountId == null) return null;

        return (ClearingExchange)accounts.get(accountId);
    }

    /**
     * Scans every account's fields in name order and returns the first account whose
     * client-reference field equals the argument, ignoring case; returns null when none matches.
     */
    public final ClearingExchange findByClearingReference(String clientReference)
    {
        ClearingExchange account = null;
        synchronized (accounts)
        {
            for (ClearingExchange candidate : (Collection<ClearingExchange>) accounts.values())
            {
                ClearingExchangeField[] fields = candidate.getFields();
                for (int j = 0; j < fields.length; j++)
                {
                    ClearingKeyValue kv = fields[j].getKeyValue();
                    if (kv.getType().equals(ClearingFieldType.CLEARING_CLIENT_REFERENCE)
                            && kv.getValue().equalsIgnoreCase(clientReference))
                    {
                        return candidate;
                    }
                }
            }
            return account;
        }
    }

    
    public final ClearingExchange[] getAccounts()
    {
        synchronized (accounts)
        {
            // Returns a new array, so callers can iterate it without holding the lock.
            return (ClearingExchange[])accounts.values().toArray(new ClearingExchange[0]);
        }
    }

    /**
     * Alias failures are logged and swallowed so that listeners are still notified; listeners run
     * in registration order while the list lock is held.
     */
    public final void notifyAccountAdded(ClearingExchange cAccount)
    {
        try
        {
            StaticDataProviderHolder.getInstance().setClientAccAlias(cAccount.getLevel(),cAccount.getCurrency());
        } catch (Exception e1) {
            LOG.error("Error setting ClientAcc alias: " + e1.getLocalizedMessage(), e1);
        }
        synchronized(listeners)
        {
            for(Iterator iterator = listeners.iterator(); iterator.hasNext(); )
            {
                ClearingExchangeListener listener = (ClearingExchangeListener)iterator.next();
                listener.onExchangeAdded(cAccount);
            }

        }
    }
   
    @Override
    public final void addListener(ClearingExchangeListener listener)
    {
        synchronized (listeners)
        {
            // Prevents a listener that registers twice from being notified twice per account.
            if(!listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }

    @Override
    public final void removeListener(ClearingExchangeListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Clears the old instance as well, so any code still holding it sees no accounts or listeners.
     */
    public static synchronized void reset()
    {
        if(instance != null)
        {
            instance.accounts.clear();
            instance.listeners.clear();
            instance = null;
        }
    }

}
