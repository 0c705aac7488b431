/*
 * Named group of SubGroups, held in a HashMap keyed by integer index. getSubGroups hands out the
 * live map, and the grid argument is not kept.
 */
package app.ui;

import java.util.HashMap;

class EntryGroup { 
  private String name;
  private final HashMap subGroups;
  
  public void putSubGroup(int index, SubGroup subGroup) {
     subGroups.put(index, subGroup); 
  }
  
  public String getName() {
    return name; 
  }
  
  public void setName(String name) { 
    this.name = name; 
  }
  
  public SubGroup getSubGroup(int index) {
     return (SubGroup)subGroups.get(index); 
  }
  
  public HashMap getSubGroups() {
    return subGroups; 
  }
  
  EntryGroup(EntryGrid grid) { 
    this.subGroups = new HashMap();
  }
}
