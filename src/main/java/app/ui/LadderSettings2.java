/*
 * Lazily created singleton that reads ladder preferences from the session settings tree under
 * trader/ladder/Default and adds a ladder page to the settings viewer. openWindow builds the
 * tabbed pane once, registers it inside a panel with the settings viewer module and adds a Default
 * tab. Later calls do nothing until reset clears both the pane and the singleton. The getters
 * resolve values under the Default node with fixed fallbacks, and refreshTabs copies the Default
 * node into every tab of every saved window.
 */
package app.ui;

import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.NodePath;
import com.obvevex.ostp.frontend.viewers.Settings.PreferenceKey;
import com.obvevex.ostp.frontend.viewers.Settings.SettingsGroup;

import java.awt.BorderLayout;
import java.util.List;

import javafx.scene.paint.Color;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ladder.LadderSettingsPanel2;

/**
 * Reads the ladder settings and adds the ladder page to the settings viewer.
 */
public final class LadderSettings2 {

    private final SettingsRegistry root;
    private final ConfigNode ladderConfig;
    private final ConfigNode defaultConfig;
    private JTabbedPane tabs;
    private static LadderSettings2 instance;

    /**
     * Private, so getInstance is the only way to get one; the three settings nodes are resolved
     * once here and kept for the life of the instance.
     */
    private LadderSettings2() {
        this.root = ClientRegistry.getSessionInfo();
        this.ladderConfig = root.getNode("trader").getChild("ladder");
        this.defaultConfig = ladderConfig.getChild("Default");
    }

    /**
     * Synchronized so that concurrent first callers share one instance.
     */
    public static synchronized LadderSettings2 getInstance() {
        if (instance == null) {
            instance = new LadderSettings2();
        }
        return instance;
    }

    public final void openWindow() {
        // The null check makes the page registration happen only once for each instance.
        if (tabs == null) {
            tabs = new JTabbedPane();
            LadderSettingsPanel2 panel = new LadderSettingsPanel2(new NodePath(defaultConfig), true);
            JPanel panel2 = new JPanel(new BorderLayout());
            panel2.add(tabs, BorderLayout.CENTER);
            ModuleController modules = TraderApp.getInstance().getModuleManager();
            PreferencesView preferencesView = (PreferencesView)modules.getModule("Settings Viewer");
            // The page is registered with the wrapper panel before the Default tab is added to the
            // tabs it contains.
            preferencesView.addPage(SettingsGroup.CONTRACTS.getLabel(), PreferenceKey.LADDER_PREFS.getLabel(), panel2);
            tabs.add("Default", panel);
        }
    }

    public final void reset() {
        tabs = null;
        // Clearing the static instance makes the next getInstance build a new object, which reads
        // the settings tree again.
        instance = null;
    }

    public final void refreshTabs() {
        // Walks windows, then each window's tabs, and copies the Default node into each tab; the
        // raw child lists are cast to typed lists.
        for (ConfigNode window : (List<ConfigNode>) ladderConfig.getChild("windows").getChildren()) {
            for (ConfigNode tab : (List<ConfigNode>) window.getChild("tabs").getChildren()) {
                ConfigNode.copyInto(defaultConfig, tab);
            }
        }
    }

    public final Color getForegroundColour(final String column, final String setting, final Color fallback) {
        return getColour(column, setting, "fgColor", fallback);
    }

    public final Color getBackgroundColour(final String column, final String setting, final Color fallback) {
        return getColour(column, setting, "bgColor", fallback);
    }

    /**
     * Reads the colour at Columns, then the column, then the setting under Default, using the
     * given key (fgColor or bgColor) and passing the fallback as the default.
     */
    private Color getColour(final String column, final String setting, final String key, final Color fallback) {
        ConfigNode node = defaultConfig.getChild("Columns").getChild(column).getChild(setting);
        return (Color)node.getValue(key, Color.class, fallback);
    }

    /**
     * These getters pass a fixed default to resolveValue: false for flags and 0 for numbers.
     */
    public final Boolean isAutoCenter() {
        return (Boolean) ConfigNode.resolveValue(defaultConfig, "isAutoCenter", Boolean.class, Boolean.FALSE);
    }

    public final Boolean isResetQuantity() {
        return (Boolean)ConfigNode.resolveValue(defaultConfig, "isResetQuantity", Boolean.class, Boolean.FALSE);
    }

    public final Integer getPriceGap() {
        return (Integer)ConfigNode.resolveValue(defaultConfig, "priceGap", Integer.class, 0);
    }

    public final Integer getLeftVolume() {
        return (Integer)ConfigNode.resolveValue(defaultConfig.getChild("MouseActions").getChild("left"), "volume", Integer.class, 0);
    }

    public final Integer getRightVolume() {
        return (Integer)ConfigNode.resolveValue(defaultConfig.getChild("MouseActions").getChild("right"), "volume", Integer.class, 0);
    }

    public final Integer getCenterVolume() {
        return (Integer)ConfigNode.resolveValue(defaultConfig.getChild("MouseActions").getChild("center"), "volume", Integer.class, 0);
    }

    public final Boolean getOrderParam(final String param, final boolean defaultValue) {
        return (Boolean) ConfigNode.resolveValue(defaultConfig.getChild("OrderParams").getChild(param), "isSelected", Boolean.class, defaultValue);
    }

    /**
     * Columns default to enabled; LadderTable uses this value as the fallback visibility when it
     * binds columns.
     */
    public final Boolean isColumnEnabled(final String column) {
        final ConfigNode columnNode = defaultConfig.getChild("Columns").getChild(column);
        return (Boolean) ConfigNode.resolveValue(columnNode, "isEnabled", Boolean.class, Boolean.TRUE);
    }

    public final JTabbedPane getTabs() {
        return tabs;
    }
}
