/*
 * Holds at most one RichText entry, which clearEntry sets back to null. The grid argument is
 * ignored.
 */
package app.ui;

final class EntrySlot { 
  private RichText entry;
  
  public final void setEntry(RichText entry) { 
    this.entry = entry;
  }
  
  public final void clearEntry() { 
    this.entry = null;
  }
  
  public final RichText getEntry() { 
    return this.entry;
  }
  
  EntrySlot(EntryGrid grid) { 
  }
}
