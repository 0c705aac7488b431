package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.Contract;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Common base for registries that hold instrument rows keyed by a value derived from each row, and look them up by
 * the key derived from a contract.
 */
public abstract class AbstractInstrumentRegistry
{
   // Registered rows, keyed by the key derived from each row
   protected final Map entries = new ConcurrentHashMap();

   /**
    * Registers a new item within the registry.
    */
   public final void register(InstrumentRow item)
   {
      Object key = keyOfItem(item);
      // Items whose key is null are never registered, so they cannot be found by lookup either.
      if (key != null)
         entries.put(key, item);
   }
   



   /**
    * Removes an item from the registry.
    */
   public final void unregister(InstrumentRow item)
   {
      // Removes whatever entry is stored under the key, even if it is a different item with an
      // equal key.
      Object key = keyOfItem(item);
      if (key != null)
         entries.remove(key);
   }

   /**
    * Returns an existing item from the registry.
    */
   public final InstrumentRow lookup(Contract c)
   {
      InstrumentRow item = null;
      // Returns null when the contract gives a null key or nothing is registered under it.
      Object key = keyOfRequest(c);
      if (key != null)
         item = (InstrumentRow)entries.get(key);
      return item;
   }

   /**
    * Returns the key of the given contract.
    */
   protected abstract Object keyOfRequest(Contract c);

   /**
    * Returns the key of the given item.
    */
   protected abstract Object keyOfItem(InstrumentRow item);

   /**
    * Returns true if the given contract matches this registry.
    */
   public abstract boolean matchesRequest(Contract c);
}
