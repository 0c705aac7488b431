package app.ui;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;

/**
 * Binds JavaFX toggle groups to ConfigNode properties and keeps the listeners it adds so a later
 * call can detach them.
 */
public final class ToggleGroupBinder {

    // listeners currently registered, keyed by the observed value
    private static final Map<ObservableValue, ChangeListener> listeners = new HashMap<>();

    /** Remove the tracked listener from the given toggleGroup's selected toggle, if a node is given */
    public static void bindSelectedToggle(final ConfigNode node, final ToggleGroup toggleGroup) {

        // The group is checked even when node is null and nothing is removed.
        AppUtils.requireNonNull(toggleGroup);

        ReadOnlyObjectProperty<Toggle> selectedToggleProp = toggleGroup
                .selectedToggleProperty();

        // unregister listener on toggle group
        if (node != null) {
            removeTrackedListener(selectedToggleProp);
        }
    }

    /**
     * Bind a given {@link ToggleGroup} to given {@link ConfigNode} item.
     * 
     * The toggle whose user data matches the item property value (or 'defaultVal'
     * if the property is not set) is selected. Every time the selected toggle
     * changes, the item property is updated with the user data of the new toggle.
     * 
     * Each {@link javafx.scene.control.Toggle} in the group must have its user data
     * set to a String value (i.e. Toggle.setUserData("&lt;value&gt;");)
     * 
     * @param node the {@link ConfigNode} item to be bound to this component
     * @param toggleGroup the component's <code>ToggleGroup</code>
     * @param propertyId the id of the property inside the {@link ConfigNode}
     * @param defaultVal the value to use when the property is not set
     */
    public static void bindToggleToProperty(final ConfigNode node,
                                            final ToggleGroup toggleGroup,
                                            final String propertyId,
                                            final String defaultVal) {

        if (node == null) {
            return;
        }

        SimpleStringProperty prop = node.<String> getStringProperty(propertyId);

        // Every toggle is checked before any selection changes, so a toggle without user data
        // fails the whole call and leaves the group untouched.
        toggleGroup.getToggles().forEach(toggle -> {
            if (toggle.getUserData() == null) {
                throw new IllegalArgumentException("The " + ToggleGroup.class.getSimpleName()
                                                   + " contains at least one "
                                                   + Toggle.class.getSimpleName()
                                                   + " without user data!");
            }
        });

        // reset toggle
        toggleGroup.selectToggle(null);
        // A set property wins over defaultVal; a null property with a null default matches no
        // toggle and leaves the group unselected.
        String val = prop.getValue() == null ? defaultVal : prop.getValue();

        // select toggle that has associated value
        for (Toggle toggle : toggleGroup.getToggles()) {
            if (Values.equalsNullSafe(val, toggle.getUserData().toString())) {
                toggleGroup.selectToggle(toggle);
                // The value written back can be the default, so a missing property is filled in
                // once a toggle matches.
                prop.setValue(val);
                break;
            }
        }

        // update the item property every time toggle item changes
        ChangeListener<Toggle> l = (observable, old, newToggle) -> {
            // Assumes every toggle is a ToggleButton; a cleared selection writes "" rather than
            // null.
            ToggleButton newButton = (ToggleButton) newToggle;
            prop.setValue((newButton != null) ? newButton.getUserData().toString() : "");
        };

        // Each call adds a listener on the group without removing the previous one; only the last
        // is tracked for bindSelectedToggle to remove.
        addTrackedListener((ObservableValue) toggleGroup.selectedToggleProperty(), l);
        return;
    }

    /**
     * Bind a {@link ToggleGroup} item to a {@link ConfigNode} boolean property.
     * 
     * Every time the master property changes, the toggle actions are applied again.
     * 
     * @param item the previously bound {@link ConfigNode}, whose listener is removed
     * @param masterNode the {@link ConfigNode} holding the controlling property
     * @param toggleGroup the {@link ToggleGroup} to be bound
     * @param toggleButton the toggle to be updated
     * @param propertyId the id of the property inside the {@link ConfigNode}
     * @param defaultValue the default value to be set, if it's not already set
     * @param toggleActions the actions applied to the toggle
     */
    public static void bindToggleButton(final ConfigNode item,
                                        final ConfigNode masterNode, // the master item
                                        final ToggleGroup toggleGroup,
                                        final Toggle toggleButton,
                                        final String propertyId,
                                        final boolean defaultValue,
                                        final ToggleUpdater toggleActions) {

        AppUtils.requireNonNull(toggleGroup);
        AppUtils.requireNonNull(toggleButton);
        // propertyId must hold visible text, as required by AppUtils.requireVisibleText.
        AppUtils.requireVisibleText(propertyId);
        AppUtils.requireNonNull(toggleActions);

        // un-register all listeners on the old item
        if (item != null) {

            SimpleStringProperty itemPropEnabled = item.getStringProperty(propertyId);
            // Detaches the listener tracked for the old item's property before the new master is
            // wired.
            removeTrackedListener(itemPropEnabled);
        }

        // ----------------------------------------------------------------------------------------
        // register toggle to new item
        // ----------------------------------------------------------------------------------------

        if (masterNode != null) {

            ToggleButton masterToggle = (ToggleButton) toggleButton;

            // get the 'master' property that will control state of this button

            SimpleStringProperty propertyEnabled = masterNode.getProperty(propertyId,
                Boolean.class, defaultValue);

            // configure the dependent component according to its master's state
            toggleActions.update(toggleGroup, masterToggle, masterNode, propertyEnabled, false);

            // update the toggle every time master state changes (1-way)
            ChangeListener listener = (observable, old, newValue) -> {
                // Later updates are posted to the FX application thread, so they run after the
                // property change finishes, not inside it.
                Platform.runLater(() -> {
                    toggleActions.update(toggleGroup, masterToggle, masterNode, propertyEnabled, true);
                });
            };

            addTrackedListener((ObservableValue) propertyEnabled, listener);
        }
    }

    /**
     * The map keeps a strong reference to the observable until removeTrackedListener is called for
     * it.
     */
    private static void addTrackedListener(ObservableValue observable, ChangeListener listener) {
        observable.addListener(listener);
        listeners.put(observable, listener);
    }

    private static void removeTrackedListener(ObservableValue observable) {

        ChangeListener listener = listeners.get(observable);

        if (listener != null) {
            observable.removeListener(listener);
            listeners.remove(observable);
        }
    }
}
