/*
 * Fixed three-level store of RichText entries: 10 groups, each with 10 sub-groups of 20 slots, all
 * created by the constructor. Every accessor indexes the group array and then the HashMaps of
 * EntryGroup and SubGroup. An out-of-range group index therefore throws
 * ArrayIndexOutOfBoundsException, while an unknown sub-group or slot index ends in a
 * NullPointerException. Besides entries, the grid keeps group and sub-group names and two flags,
 * enabled and locked, which it only stores.
 */
package app.ui;

import java.util.HashMap;
import java.util.Iterator;

public final class EntryGrid { 
  private final EntryGroup[] groups = new EntryGroup[10];
  private boolean enabled;
  private boolean locked;
  /**
   * Initial names for the ten groups, indexed by group number.
   */
  private static String[] DEFAULT_NAMES = new String[] { "Default", "Extra1", "Extra2", "Extra3", "Extra4", "Extra5", "Extra6", "Extra7", "Extra8", "Extra9" };
  
  public EntryGrid() { 
    for (int groupIndex = 0; groupIndex < 10; groupIndex++) {
      EntryGroup group = new EntryGroup(this);
      group.setName(DEFAULT_NAMES[groupIndex]);
      this.groups[groupIndex] = group;
      for (int subGroupIndex = 0; subGroupIndex < 10; subGroupIndex++) {
        SubGroup subGroup = new SubGroup(this);
        // Sub-groups are named 1 to 10, one more than their index.
        subGroup.setName(Integer.toString(subGroupIndex + 1));
        group.putSubGroup(subGroupIndex, subGroup);
        for (int slotIndex = 0; slotIndex < 20; slotIndex++) {
          subGroup.putSlot(slotIndex, new EntrySlot(this));
        }
      }
    }
    this.enabled = false;
    this.locked = false;
  }
  
  public final RichText getEntry(int group, int subGroup, int slot) { 
    return this.groups[group]
        .getSubGroup(subGroup)
        .getSlot(slot)
        .getEntry();
  }
  
  /**
   * Builds an array indexed by slot number. Slot keys are 0 to 19, so each entry lands at its own
   * position whatever the HashMap iteration order is; empty slots give null.
   */
  public final RichText[] getEntries(int group, int subGroup) { 
    HashMap slots = this.groups[group]
        .getSubGroup(subGroup)
        .getSlots();
    Iterator iterator = slots.keySet().iterator();
    RichText[] entries = new RichText[slots.size()];

    while(iterator.hasNext()) {
      int index = (Integer)iterator.next();
      entries[index] = ((EntrySlot)slots.get(index)).getEntry();
    }

    return entries;
  }
  
  /**
   * Same scheme as getEntries, for names: names[i] is the name of sub-group i, for example "1" for
   * index 0 unless it has been renamed.
   */
  public final String[] getSubGroupNames(int group) { 
    HashMap subGroups = this.groups[group].getSubGroups();
    Iterator iterator = subGroups.keySet().iterator();
    String[] names = new String[subGroups.size()];

    while(iterator.hasNext()) {
      int index = (Integer)iterator.next();
      names[index] = ((SubGroup)subGroups.get(index)).getName();
    }

    return names;
  }
  
  public final void setEntry(int group, int subGroup, int slot, RichText entry) { 
    this.groups[group]
        .getSubGroup(subGroup)
        .getSlot(slot)
        .setEntry(entry);
  }
  
  /**
   * Wraps the request in a new RichText before storing it.
   */
  public final void setEntryFrom(int group, int subGroup, int slot, ClearingExchange request) { 
    this.groups[group]
        .getSubGroup(subGroup)
        .getSlot(slot)
        .setEntry(new RichText(request));
  }
  
  /**
   * The slot stays in place; only its entry becomes null.
   */
  public final void clearEntry(int group, int subGroup, int slot) { 
    this.groups[group]
        .getSubGroup(subGroup)
        .getSlot(slot)
        .clearEntry();
  }
  
  public final void setGroupName(int group, String name) { 
    this.groups[group].setName(name);
  }
  
  public final void setSubGroupName(int group, int subGroup, String name) { 
    this.groups[group]
        .getSubGroup(subGroup)
        .setName(name);
  }
  
  public final String[] getGroupNames() { 
    String[] names = new String[this.groups.length];

    for(int i = 0; i < this.groups.length; ++i) {
      names[i] = this.groups[i].getName();
    }

    return names;
  }
  
  public final boolean isEnabled() { 
    return this.enabled;
  }
  
  public final void setEnabled(boolean enabled) { 
    this.enabled = enabled;
  }
  
  public final boolean isLocked() { 
    return this.locked;
  }
  
  public final void setLocked(boolean locked) { 
    this.locked = locked;
  }
}
