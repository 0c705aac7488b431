/*
 * Builds the JavaFX editor pane for a single column setting, choosing the kind of editor by its
 * ColumnType. ColumnSettingsController calls it for each setting of the selected group and adds
 * each non-null result to its settings pane.
 */
package ladder.column;

import app.ui.ConfigNode;

import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

public final class ColumnSettingPaneFactory
{
    /**
     * Shared fixed widths for every colour editor grid: 50 for the label column and 300 for the
     * picker column.
     */
    private static final ColumnConstraints labelColumnConstraints = new ColumnConstraints(50.0);
    private static final ColumnConstraints valueColumnConstraints = new ColumnConstraints(300.0);
    
    public static Pane createEditor(ConfigNode config, ColumnSetting setting)
    {
        Pane editorPane = null;
        
        // A null type yields no editor, which the controller skips; any type other than the two
        // handled below throws IllegalArgumentException.
        if (setting.getType() == null) return null;

        switch (setting.getType()) {
            case ENABLED:
                    HBox box = new HBox();
                    CheckBox chk = new CheckBox("Enabled:");
                    // The setting is read as a TextColumnSetting, and the box is ticked only when
                    // Boolean.valueOf accepts its text, so "true" or "TRUE" ticks it and any other
                    // text leaves it unticked.
                    chk.setSelected(Boolean.valueOf(((TextColumnSetting) setting).getText()));                
                    box.getChildren().add(chk);
                    editorPane = box;
                    break;

                case TEXT_COLOUR:
                    GridPane gridPane = new GridPane();
                    Label labelName = new Label(setting.getName() + ":");
                    // The label goes in grid column 0 and the picker pane in column 1; the picker
                    // pane binds its pickers to config.
                    ColourPickerPane pickerPane = new ColourPickerPane(config, (ColourColumnSetting) setting);
                    gridPane.getColumnConstraints().addAll(labelColumnConstraints, valueColumnConstraints);
                    gridPane.setAlignment(Pos.CENTER_LEFT);

                    gridPane.add(labelName, 0, 0);
                    gridPane.add(pickerPane, 1, 0);
    
                   editorPane = gridPane;
                   break;
 
                default:
                    throw new IllegalArgumentException("unknown type: " + setting.getType());
            }
            
        return editorPane;
    }
}
