/*
 * Keeps Swing controls and string-valued JavaFX config properties in step in both directions. Each
 * bind method first reads the property once to set the control. It then attaches a Swing listener
 * that writes back on the JavaFX thread through Platform.runLater, and a property listener that
 * updates the control on the Swing thread through SwingUtilities.invokeLater. Both kinds of
 * listener are recorded per config node in weak maps, so binding the same control or property
 * again detaches the earlier listener instead of stacking another.
 */
package app.ui;

import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.util.StringConverter;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;

/**
 * Handles JfxConfig specific bindings between Swing and JavaFx
 */
public final class FxSwingBinder
{
    /**
     * Maps each config node to a map from property to its current change listener; weak keys let
     * an unreferenced node drop its whole entry.
     */
    private static Map propertyListeners = new WeakHashMap();
    /**
     * Maps each config node to a map from Swing component to its current listener, used the same
     * way as the property map.
     */
    private static Map componentListeners = new WeakHashMap();

    /**
     * Copies no value either way; it only repaints the table when the boolean property changes,
     * and the repaint listener is not recorded, so each call attaches another one.
     */
    public static void bindTableSelection(final JTable table, final ConfigNode configNode, final String keyPath, final boolean defaultValue)
    {
        final SimpleStringProperty booleanProperty = configNode.getProperty(keyPath, Boolean.class, false);
        booleanProperty.addListener(new TableRepaintListener(table));
    }

    public static void bindCheckBox(final JCheckBox checkBox, final ConfigNode configNode, final String keyPath, final boolean defaultValue)
    {
        AppUtils.requireNonNull(checkBox);

        // The Boolean converter turns the stored text into the checkbox state and the state back
        // into text.
        final StringConverter<Boolean> converter = (StringConverter<Boolean>)StringConverters.getConverter(Boolean.class);
        final SimpleStringProperty property = configNode.getProperty(keyPath, Boolean.class, defaultValue);

        // make sure current value in jfxConfig gets into the ui
        checkBox.setSelected(converter.fromString(property.get()));

        // make sure changes in ui get into jfxConfig
        final ActionListener actionListener = e -> Platform.runLater(() -> property.set(converter.toString(checkBox.isSelected())));
        checkBox.addActionListener(actionListener);
        // Recording the listener against the node detaches any action listener left by an earlier
        // bind of this same checkbox.
        registerComponentListener(configNode, checkBox, actionListener);

        // make sure changes in jfxConfig get into the ui
        final javafx.beans.value.ChangeListener<String> changeListener = (observable, oldValue, newValue)
                -> SwingUtilities.invokeLater(() -> checkBox.setSelected(converter.fromString(property.get())));
        // This both attaches the listener and removes one left on this property by an earlier
        // bind.
        registerPropertyListener(configNode, property, changeListener);
    }
    
    /**
     * spinnerType selects both the converter and the type handed to the config node, so the stored
     * text must parse back to the spinner's value type.
     */
    public static void bindSpinner(final JSpinner spinner, final ConfigNode configNode, 
            final String keyPath, final Class spinnerType, final Object defaultValue)
    {
        AppUtils.requireNonNull(spinner);
        
        final StringConverter converter = StringConverters.getConverter(spinnerType);

        final SimpleStringProperty property = configNode.getProperty(keyPath, spinnerType, defaultValue);
        spinner.setValue(converter.fromString(property.get()));
        
        // This prevents invalid input from being entered on the box
        final JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor)spinner.getEditor();
        final JFormattedTextField textField = editor.getTextField();
        // These casts assume the spinner uses a DefaultEditor whose formatter is a
        // DefaultFormatter; any other editor throws ClassCastException here.
        final DefaultFormatter formatter = (DefaultFormatter)textField.getFormatter();
        // Committing on each valid edit makes the spinner value, and so the change listener below,
        // follow typing instead of waiting for Enter or focus loss.
        formatter.setCommitsOnValidEdit(true);
        formatter.setAllowsInvalid(false);
        
        // make sure changes in ui get into the config
        final ChangeListener changeListener = e -> Platform.runLater(() -> property.set(spinner.getValue().toString()));
        // The value is stored with toString, so the converter for spinnerType has to read that
        // text form back.
        spinner.addChangeListener(changeListener);
        registerComponentListener(configNode, spinner, changeListener);

        // make sure changes in the config get into the ui
        final javafx.beans.value.ChangeListener<String> propertyChangeListener
                = (observable, oldValue, newValue) -> SwingUtilities.invokeLater(() -> {
                    spinner.setValue(converter.fromString(property.get()));
        });
        registerPropertyListener(configNode, property, propertyChangeListener);
     }
    
    /**
     * Attaches the listener, then files it under the node and property; an earlier, different
     * listener filed for that same pair is removed from the property, so one bind's listener is
     * kept per pair.
     */
    private static void registerPropertyListener(
            final ConfigNode configNode,
            final SimpleStringProperty property,
            final javafx.beans.value.ChangeListener listener)
    {
        property.addListener(listener);
        
        // The per-node map is created lazily on the first listener registered for that node.
        Map listeners = (Map)propertyListeners.get(configNode);
        if (listeners == null)
        {
            listeners = new HashMap();
            propertyListeners.put(configNode, listeners);
        }
        // put hands back the listener this one replaces, or null on the first bind of this
        // property.
        final Object previous = listeners.put(property, listener);
        if (previous != null && previous != listener)
        {
            property.removeListener((javafx.beans.value.ChangeListener)previous);
        }
    }
    
    /**
     * Records the listener, detaching any it replaces; the caller has already attached it to the component.
     */
    private static void registerComponentListener(final ConfigNode configNode, final JComponent component, final EventListener listener)
    {
        // Same bookkeeping as registerPropertyListener, but keyed by component.
        Map listeners = (Map)componentListeners.get(configNode);
        if (listeners == null)
        {
            listeners = new HashMap();
            componentListeners.put(configNode, listeners);
        }
        final Object previous = listeners.put(component, listener);
        // Only checkbox action listeners and spinner change listeners get detached, the two kinds
        // the bind methods attach; any other pairing is recorded and nothing is removed.
        if (previous instanceof ActionListener && previous != listener && component instanceof JCheckBox)
        {
            ((JCheckBox)component).removeActionListener((ActionListener)previous);
        }
        else if (previous instanceof ChangeListener && previous != listener && component instanceof JSpinner)
        {
            ((JSpinner)component).removeChangeListener((ChangeListener)previous);
        }
    }
}
