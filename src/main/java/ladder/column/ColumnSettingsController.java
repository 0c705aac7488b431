/*
 * FXML controller for the column-settings view: a filterable, single-selection table of column
 * groups beside a pane holding editors for the selected group's settings. load must be called once
 * after FXML injection. It fills the table from a ColumnSettingsSource, wires the filter field and
 * the label, description and enabled columns, and binds each group's enabled flag to
 * node/<group>/isEnabled. Selecting a row rebuilds the editor pane through refreshSettingsPane and
 * ColumnSettingPaneFactory, and the first row is selected at the end of load.
 */
package ladder.column;

import app.ui.AppUtils;
import app.ui.ConfigNode;

import java.net.URL;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

public class ColumnSettingsController
{
    @FXML
    private URL location;

    @FXML
    private TableView tableView;

    @FXML 
    private TableColumn nameTableColumn;
    
    @FXML 
    private TableColumn descriptionTableColumn;

    @FXML
    private TableColumn enabledTableColumn;

    @FXML
    private VBox settingsPane;

    @FXML
    private TextField filterTextField;
    
    /**
     * Backing list for the table; the table only sees it through the FilteredList built in load.
     */
    private final ObservableList<ColumnGroup> items = FXCollections.observableArrayList();
    /**
     * Source and Columns root node kept by load so refreshSettingsPane can resolve groups and
     * config nodes later.
     */
    private ColumnSettingsSource settings;
    private ConfigNode node;
    
    @FXML
    void initialize()
    {
        // These assertions run only with assertions enabled; otherwise a missing injection shows
        // up later as a NullPointerException in load.
        assert tableView != null : "fx:id=\"tableView\" was not injected: check your FXML file 'ColumnSettings.fxml'.";
        assert nameTableColumn != null : "fx:id=\"nameTableColumn\" was not injected: check your FXML file 'ColumnSettings.fxml'.";
        assert enabledTableColumn != null : "fx:id=\"enabledTableColumn\" was not injected: check your FXML file 'ColumnSettings.fxml'.";
    }

    /** Initialize TableView and related editors with persisted data */
    public final void load(ConfigNode node, ColumnSettingsSource settings)
    {
        this.settings = settings;
        this.node = node;
        
        // Replaces the backing list with the source's groups, dropping anything left from a
        // previous call.
        items.setAll(settings.getColumnGroups());

        // Filter
        final FilteredList<ColumnGroup> filteredItems = new FilteredList<>(items, value -> true);
        // Each text change installs a new predicate. Null or empty text shows every row; otherwise
        // a row matches when its label or description contains the lower-cased text. For example,
        // with the default source "sell" keeps Ask and MyAsk.
        filterTextField.textProperty().addListener((observableVal, oldValue, newValue) -> 
        {
            filteredItems.setPredicate(value ->
            {
                if (newValue == null || newValue.isEmpty()) return true;
                
                String filter = newValue.toLowerCase();

                if (settings.getLabel(value.getName()).toLowerCase().contains(filter)) return true;
                
                if (settings.getDescription(value.getName()).toLowerCase().contains(filter)) return true;
                
                return false;
            });
        });        
        
        // Single selection
        tableView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);

        // Associate columns with datasource
        tableView.setItems(filteredItems);
        // Label and description cells are read-only wrappers computed from the source when each
        // cell is built.
        nameTableColumn.setCellValueFactory(                                // Label
                (Callback<TableColumn.CellDataFeatures<ColumnGroup, String>, ObservableValue<String>>)                
                    p -> new ReadOnlyStringWrapper(settings.getLabel(p.getValue().getName()))
            );
        
        descriptionTableColumn.setCellValueFactory(                         // Description
                (Callback<TableColumn.CellDataFeatures<ColumnGroup, String>, ObservableValue<String>>)                
                    p -> new ReadOnlyStringWrapper(settings.getDescription(p.getValue().getName()))
            );

        
        // The enabled column returns the group's own property, so toggling its check box writes
        // straight into the group and, through the binding below, into config.
        enabledTableColumn.setCellValueFactory(
                (Callback<TableColumn.CellDataFeatures<ColumnGroup, Boolean>, ObservableValue<Boolean>>)                
                    p -> p.getValue().enabledProperty() //just pass the property
                );
            
        // Enable editing
        enabledTableColumn.setCellFactory(CheckBoxTableCell.forTableColumn(enabledTableColumn));
        // The column and the table must both be editable for CheckBoxTableCell edits to reach the
        // property.
        enabledTableColumn.setEditable(true);
        tableView.setEditable(true);

        // Bind to persistence
        for (ColumnGroup group : filteredItems)
        {
            // This runs before any filter text is entered, so filteredItems still holds every
            // group; each flag is bound to isEnabled under the group's child node, defaulting to
            // true.
            ConfigNode config = node.getChild(group.getName());
            AppUtils.bindStoredPropertyWithDefault(group.enabledProperty(), Boolean.class, config, "isEnabled", true);

            // Each call clears the pane, so after the loop it shows the last group's editors until
            // the selection below replaces them.
            refreshSettingsPane(group);
        }

        // Bind to settings editor
        tableView.getSelectionModel().selectedItemProperty().addListener(
                (ChangeListener<ColumnGroup>) (observable, oldValue, newValue) -> 
                {
                    // newValue is null when the selection is cleared, for example when the filter
                    // hides the selected row, which leaves the editor pane empty.
                    refreshSettingsPane(newValue);
                }
            );
        
        // Auto-select first item        
        tableView.getSelectionModel().clearAndSelect(0);
    }
    
    /**
     * Clears the editor pane and, for a non-null group, rebuilds one editor per setting. The group
     * is looked up again by name in the source, and each editor gets config node
     * node/<group>/<setting>. Settings for which the factory returns null add nothing.
     */
    private void refreshSettingsPane(ColumnGroup group)
    {
        settingsPane.getChildren().clear();
        if (group == null) return;
        
        // A name that the source does not know resolves to null and leaves the pane empty.
        group = settings.findColumnGroup(group.getName());
        
        if (group == null) return;
    
        for (ColumnSetting setting : group.getSettings())
        {
            Pane pane;
            ConfigNode config = node.getChild(group.getName()).getChild(setting.getName());
            if ((pane = ColumnSettingPaneFactory.createEditor(config, setting)) != null) 
            {
                settingsPane.getChildren().add(pane);
            }
            
        }
    }

}
