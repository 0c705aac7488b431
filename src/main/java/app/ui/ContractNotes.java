/*
 * Keeps one note string per GLContract in a map and never stores blank notes.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Notes per contract.
 */
public final class ContractNotes 
{
    private final Map notes = new HashMap();
    
    final public void putNote(GLContract symbol, String value) 
    {
        // A blank value is ignored rather than removing the entry, so an earlier note for the
        // symbol stays.
        if (Values.isNotBlank(value))
        {
            notes.put(symbol, value);
        }
    }
    
    final public void clearNotes()
    {
        notes.clear();
    }
    
    final public String getNote(GLContract symbol)
    {
        return (String)notes.get(symbol);
    }
    
    final public boolean hasNotes()
    {
        return (notes.size() > 0);
    }
    
    /**
     * Replaces this map's contents with the other's; a null source leaves it empty.
     */
    final public void copyFrom(ContractNotes other)
    {
        notes.clear();
        if (other != null)
            notes.putAll(other.notes);
    }
    
    /**
     * Contracts sharing one note text yield one entry, and a new set is built on each call.
     */
    final public Collection getNoteValues()
    {
        HashSet set = new HashSet();
        set.addAll(notes.values());
        return set;
    }
}
