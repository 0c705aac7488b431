/*
 * Column setting holding a foreground and a background colour as JavaFX properties, both required
 * to be non-null at construction. load binds each property to fgColor or bgColor under the child
 * node named after the setting. The default for each comes from LadderSettings2, given the passed
 * node's name, the setting name and the current colour. save unbinds the same keys under the same
 * child, so load and save are meant to be called in pairs, as ColumnGroup.transferSettings does.
 */
package ladder.column;

import static app.ui.AppUtils.bindStoredPropertyWithDefault;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.unbindStoredProperty;

import app.ui.ConfigNode;
import app.ui.LadderSettings2;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.paint.Color;

public final class ColourColumnSetting extends ColumnSetting
{
    private final ObjectProperty foregroundColour = new SimpleObjectProperty();
    private final ObjectProperty backgroundColour = new SimpleObjectProperty();
    
    public ColourColumnSetting(String name, ColumnType type, Color foreground, Color background)
    {
        super(name, type);
        requireNonNull(foreground);
        requireNonNull(background);
        
        foregroundColour.set(foreground);
        backgroundColour.set(background);
    }

    public final ObjectProperty foregroundColourProperty()
    {
        return foregroundColour;
    }
    
    public final Color getForegroundColour()
    {
        return (Color) foregroundColour.get();
    }
    
    public final ObjectProperty backgroundColourProperty()
    {
        return backgroundColour;
    }
    
    public final Color getBackgroundColour()
    {
        return (Color) backgroundColour.get();
    }
    
    @Override
    public final void load(ConfigNode node)
    {
        // name selects the child config node, while names is the passed node's own name; both go
        // to LadderSettings2 when looking up defaults.
        String name = getName();
        ConfigNode config = node.getChild(name);
        String names = node.getName();
        
        bindStoredPropertyWithDefault(
                foregroundColour,
                Color.class, 
                config,
                "fgColor", 
                LadderSettings2.getInstance().getForegroundColour(names, name, (Color)foregroundColour.getValue())
        );

        bindStoredPropertyWithDefault(
                backgroundColour, 
                Color.class, 
                config, 
                "bgColor", 
                LadderSettings2.getInstance().getBackgroundColour(names, name, (Color)backgroundColour.getValue())
        );
    }
    
    @Override
    public final void save(ConfigNode config)
    {
        // Reassigning config makes both keys unbind under the setting's own child, mirroring the
        // node that load used.
        config = config.getChild(getName());
        
        unbindStoredProperty(foregroundColour, config, "fgColor");
        unbindStoredProperty(backgroundColour, config, "bgColor");
    }
}
