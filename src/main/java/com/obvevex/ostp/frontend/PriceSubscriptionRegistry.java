package com.obvevex.ostp.frontend;

import app.ui.Contract;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.price.BuySellBook;
import com.obvevex.ostp.clientserver.price.PriceSnapshot;

import java.util.Hashtable;
import java.util.Iterator;

/**
 *  A registry for current contract subscriptions, keyed by contract.
 *  A primary registry tracks book subscriptions, otherwise snapshot
 *  subscriptions are tracked.
 */
public class PriceSubscriptionRegistry
{
  /** subscriptions that we keep track of */
  private final Hashtable entries;
  /** false for snapshot registry, true otherwise */
  private final boolean primary;
  
  /**
   * @param primary False for snapshot registry, true otherwise
   */
  public PriceSubscriptionRegistry(boolean primary)
    { 
    // Keys are the values returned by getGlContract, which find and contains look up by contract.
    this.entries = new Hashtable(89);
    this.primary = primary;
    }
  
  /* Registers */
  public final synchronized void register(Contract leg) 
  {
    // The primary registry flags book activity; the snapshot registry flags snapshot activity.
    if (primary)
      leg.getTreeNode().setDepthSubscribed(true);
    else 
      leg.getTreeNode().setSubscribed(true);
    
    // Registering another leg for the same key replaces the earlier entry, but the earlier leg's
    // flag is not cleared.
    entries.put(leg.getGlContract(), leg);
  }
  
  
  /**
   * Find the contract leg corresponding to this contract
   * @return the registered leg or null
   */
  public final Contract find(GLContract c)
  { Contract leg = 
           (Contract) entries.get(c);
  
    return leg;
  }

  /**
   * Unregister the price contract subscription for the indicated
   * contract leg.  
   */
  public final synchronized void unregister(Contract leg) 
  { 
    // The leg is detached even when it was not registered.
    entries.remove(leg.getGlContract());
     
    detach(leg);
  }
  
  /**
   * Clears the book or snapshot data and the matching active flag on the leg's tree node.
   */
  private void detach(Contract leg)
  {
    if (primary)
    {
      leg.getTreeNode().onDepthReset((BuySellBook)null);
      leg.getTreeNode().setDepthSubscribed(false);
    }
    else
    {
      leg.getTreeNode().onPriceUpdate((PriceSnapshot)null);
      leg.getTreeNode().setSubscribed(false);
    }
  }  
  
  
 /**
   * returns true if the instrument is contained in this registry
   */
  public final boolean contains(GLContract c)
  { return entries.containsKey(c);
  }
  
  
  /**
   * detaches all contracts from registry and clears it
   */
  public final synchronized void detachAll()
  { Contract leg;
    for(Iterator i = entries.values().iterator(); i.hasNext(); )
    { leg = (Contract)i.next();
        detach(leg);
    }
    
   // Cleared only after every leg is detached, so iteration never sees the map change.
   entries.clear();
  }
  
  /**
   * reset
   */
  public final synchronized void reset ()
  { detachAll();
  }
  

}
