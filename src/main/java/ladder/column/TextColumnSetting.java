/*
 * Column setting backed by one string property, bound in config under a key equal to the setting's
 * name on load and unbound on save. ColumnSettingPaneFactory reads its text to tick the ENABLED
 * check box.
 */
package ladder.column;

import static app.ui.AppUtils.bindStoredProperty;
import static app.ui.AppUtils.unbindStoredProperty;

import app.ui.ConfigNode;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public final class TextColumnSetting extends ColumnSetting
{
    /**
     * Created here, so getText, load and save can use it directly.
     */
    private StringProperty text = new SimpleStringProperty();
    
    public TextColumnSetting(String name, ColumnType type)
    {
        super(name, type);
    }
    
    /**
     * Returns null before load is first called, because the property starts empty.
     */
    public final String getText()
    {
        return text.get();
    }
    
    @Override
    public final void load(ConfigNode config)
    {
        bindStoredProperty(text, String.class, config, getName());
    }
    
    @Override
    public final void save(ConfigNode config)
    {
        unbindStoredProperty(text, config, getName());
    }
}
