/*
 * Named group of column settings, shown as one table row and carrying an enabled flag as a JavaFX
 * boolean property. The name must be visible text and the settings array non-empty.
 * transferSettings moves every setting from one config parent to another by saving into the old
 * Columns/<key> node and loading from the new one. findSetting returns the first setting whose
 * name matches, or null.
 */
package ladder.column;

import static app.ui.AppUtils.requireNonEmptyArray;
import static app.ui.AppUtils.requireVisibleText;
import static app.ui.Values.equalsNullSafe;

import app.ui.ConfigNode;

import java.util.Arrays;

import javafx.beans.property.SimpleBooleanProperty;

public final class ColumnGroup
{
    private final String name;
    private SimpleBooleanProperty enabled = new SimpleBooleanProperty();
    private final ColumnSetting[] settings;

    public ColumnGroup(String name, boolean isEnabled, ColumnSetting... list)
    {
        requireVisibleText(name);
        requireNonEmptyArray(list);
        
        this.name = name;
        this.settings = list;
        this.enabled.set(true);
    }
    
    public final String getName()
    {
        return name;
    }

    public final SimpleBooleanProperty enabledProperty()
    {
        return enabled;
    }

    public final ColumnSetting[] getSettings()
    {
        return settings;
    }
    
    public final void transferSettings(ConfigNode oldParent, ConfigNode newParent, String key)
    {
        // Either parent may be null: a null old parent skips every save and a null new parent
        // skips every load, so passing null then a node only attaches settings without detaching
        // any.
        ConfigNode oldNode = oldParent == null? null : oldParent.getChild("Columns").getChild(key);
        ConfigNode newNode = newParent == null? null : newParent.getChild("Columns").getChild(key);
        
        for (int i = 0; i < settings.length; i++)
        {
            ColumnSetting setting = settings[i];
            if (oldNode != null) setting.save(oldNode);
            if (newNode != null) setting.load(newNode);
        }
    }

    public final ColumnSetting findSetting(final String name)
    {
        return Arrays.stream(settings)
            .filter(i -> equalsNullSafe(name, i.getName()))
            .findFirst()
            .orElse(null);
    }
    
    
}
