/*
 * Abstract base for one configurable item in a column group: a visible-text name and a non-null
 * ColumnType, both fixed at construction, plus load and save hooks that subclasses implement
 * against a ConfigNode.
 */
package ladder.column;

import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.requireVisibleText;

import app.ui.ConfigNode;

public abstract class ColumnSetting
{
    private final String name;
    private final ColumnType type;
    
    public ColumnSetting(String name, ColumnType type)
    {
        requireVisibleText(name);
        requireNonNull(type);
        
        this.name = name;
        this.type = type;
    }
    
    public final ColumnType getType()
    {
        return type;
    }

    public final String getName()
    {
        return name;
    }
    
    public abstract void load(ConfigNode config);
    
    public abstract void save(ConfigNode config);
}
