/*
 * Attaches KeyboardAction shortcuts to Swing components, JavaFX controls and menu items. Swing
 * components get either a ShortcutKeyListener that offers each key press to every shortcut, or
 * focused-window input map entries that run a ShortcutAction; JavaFX controls get a key-released
 * filter; menu items get an accelerator plus a MenuItemActionListener. Both bindShortcuts paths
 * first reject arrays in which two shortcuts share a key code and modifier pair.
 */
package com.obvevex.ostp.frontend;

import java.util.HashSet;
import java.util.Set;

import javafx.scene.control.Control;
import javafx.scene.input.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import app.ui.AppUtils;

public final class ShortcutBinder {
    public final void bindShortcuts(JComponent component, KeyboardAction... shortcuts) {
        bindShortcuts(component, true, shortcuts);
    }

    public final void bindShortcuts(JComponent component, boolean useKeyListener,
                                    KeyboardAction... shortcuts) {
        AppUtils.requireNonNull(component);
        AppUtils.requireNonEmptyArray(shortcuts);
        AppUtils.requireTrue(!(component instanceof JMenuItem));

        if(hasDuplicates(shortcuts)) {
            throw new IllegalArgumentException("Duplicate shortcut");
        }

        if(useKeyListener) {
            component.addKeyListener(new ShortcutKeyListener(this, shortcuts));
        } else {
            for(KeyboardAction eachShortcut : shortcuts) {
                // The false argument makes the keystroke match on key press, not release.
                KeyStroke keyStroke = KeyStroke.getKeyStroke(eachShortcut.getKeyCode(),
                        eachShortcut.getModifiers(), false);

                ShortcutAction shortcutAction = new ShortcutAction(this, eachShortcut);

                // The label is the action name, so shortcuts with equal labels share one ActionMap
                // entry and both keystrokes run the shortcut bound last.
                String actionName = eachShortcut.getLabel();
                component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, actionName);
                component.getActionMap().put(actionName, shortcutAction);
            }
        }
    }

    public final void bindShortcuts(Control control, KeyboardAction... shortcuts) {
        AppUtils.requireNonNull(control);
        AppUtils.requireNonEmptyArray(shortcuts);

        if(hasDuplicates(shortcuts)) {
            throw new IllegalArgumentException("Duplicate shortcut");
        }

        // only the first shortcut is bound to the control
        KeyboardAction firstShortcut = shortcuts[0];
        // The modifier argument is always 0, so held modifier keys are not passed on.
        control.addEventFilter(KeyEvent.KEY_RELEASED,
                event -> firstShortcut.handleKeyCode(event.getCode(), 0));
    }

    public final JMenuItem createMenuItem(KeyboardAction shortcut) {
        AppUtils.requireNonNull(shortcut);

        JMenuItem jMenuItem = new JMenuItem(shortcut.getLabel());
        KeyStroke keyStroke = KeyStroke.getKeyStroke(shortcut.getKeyCode(), shortcut.getModifiers());

        jMenuItem.setAccelerator(keyStroke);
        jMenuItem.addActionListener(new MenuItemActionListener(this, shortcut));

        // isEnabled is read once here; a null result leaves the menu item at its default enabled
        // state.
        Boolean enabled = shortcut.isEnabled();

        if(enabled != null) {
            jMenuItem.setEnabled(enabled);
        }

        return jMenuItem;
    }

    private static boolean hasDuplicates(KeyboardAction... shortcuts) {
        boolean hasDuplicates = false;
        Set<String> shortcutsSet = new HashSet<>();

        for(KeyboardAction eachShortcut : shortcuts) {
            // Each shortcut is keyed as keyCode-modifiers, e.g. plain A becomes "65-0", and
            // Set.add returns false on the first repeat.
            if(!shortcutsSet.add(eachShortcut.getKeyCode() + "-" + eachShortcut.getModifiers())) {
                hasDuplicates = true;
                break;
            }
        }

        return hasDuplicates;
    }
}
