/*
 * Named sub-group whose EntrySlots live in a HashMap keyed by integer index. getSlot returns null
 * for an index never put, getSlots returns the live map, and the grid argument is unused.
 */
package app.ui;

import java.util.HashMap;

final class SubGroup { 
  private String name;
  private final HashMap slots;
  
  public final void putSlot(int index, EntrySlot slot) { 
    this.slots.put(index, slot);
  }
  
  public final String getName() { 
    return this.name;
  }
  
  public final void setName(String name) { 
    this.name = name;
  }
  
  public final EntrySlot getSlot(int index) { 
    return (EntrySlot)this.slots.get(index);
  }
  
  public final HashMap getSlots() { 
    return this.slots;
  }
  
  SubGroup(EntryGrid grid) { 
    this.slots = new HashMap();
  }
}
