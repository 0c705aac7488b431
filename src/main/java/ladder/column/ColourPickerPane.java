/*
 * JavaFX row showing a read-only preview text field followed by foreground and background colour
 * pickers. The pickers start from the setting's current colours, and their value properties are
 * bound to fgColor and bgColor in the given config node. When either picker fires an action, one
 * shared handler restyles the preview with both current picker values, so the preview shows the
 * pair together.
 */
package ladder.column;

import static app.ui.AppUtils.bindStoredProperty;

import app.ui.ConfigNode;
import app.ui.FxUtils;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

public final class ColourPickerPane extends HBox
{
    private final TextField previewField;
    private final ColorPicker foregroundPicker;
    private final ColorPicker backgroundPicker;
    
    public ColourPickerPane(ConfigNode config, ColourColumnSetting setting)
    {
        previewField = new TextField("Abcd");
        foregroundPicker = new ColorPicker();
        backgroundPicker = new ColorPicker();
        
        setPadding(new Insets(5, 5, 5, 5));
        
        previewField.setEditable(false);
        
        // Initial values come from the setting, so a newly built editor shows the colours the
        // setting currently holds.
        Color foreColour = setting.getForegroundColour();
        foregroundPicker.setValue(foreColour);
        // Adding the button style class gives each picker button styling.
        foregroundPicker.getStyleClass().add("button");

        Color backColour = setting.getBackgroundColour();
        backgroundPicker.setValue(backColour);
        backgroundPicker.getStyleClass().add("button");

        bindStoredProperty(foregroundPicker.valueProperty(), Color.class, config, "fgColor");

        bindStoredProperty(backgroundPicker.valueProperty(), Color.class, config, "bgColor");

        // The preview is styled once here from the picker values, because the handler only runs
        // after a later picker action.
        FxUtils.styleTextField(previewField, foregroundPicker.getValue(), backgroundPicker.getValue());
        
        EventHandler handler = new EventHandler() 
        {
            @Override
            public void handle(Event event) 
            {
                FxUtils.styleTextField(previewField, foregroundPicker.getValue(), backgroundPicker.getValue());
            }
        };
        
        foregroundPicker.setOnAction(handler);
        backgroundPicker.setOnAction(handler);
        
        getChildren().add(previewField);
        getChildren().add(foregroundPicker);
        getChildren().add(backgroundPicker);
    }
    
    public final ColorPicker getForegroundPicker()
    {
        return foregroundPicker;
    }
    
    public final ColorPicker getBackgroundPicker()
    {
        return backgroundPicker;
    }
}
