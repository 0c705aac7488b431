/*
 * Defines the Execution Book window kind: its key, default settings, instance limits and how a
 * window is opened. Opening creates a managed frame, installs the window menu bar, wires the tab's
 * exit button to close that frame, and applies the startup visibility. Whether the window is
 * enabled and how many windows may exist come from the user settings. The default settings hold
 * one column entry per ExecutionColumn.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionBookTabSettings;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.WindowMenuBar;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates instances of Execution Book Window.
 */
public class ExecutionBookWindowFactory extends MultiInstanceWindow
{
    // constants
    static final Logger log = LoggerFactory.getLogger(ExecutionBookWindowFactory.class);

    @Override
    public final GatorWindow createWindow(final MultiInstanceWindowSettings settings)
    {
        return openWindow(settings, new MultiInstanceWindowFactory());
    }

    public final GatorWindow openWindow(final MultiInstanceWindowSettings settings, final MultiInstanceWindowFactory windowFactory)
    {
        // A null argument falls back to the stored window settings, which must then be non-null.
        MultiInstanceWindowSettings windowSettings = settings == null ? getWindowSettings() : settings;
        AppUtils.requireNonNull(windowSettings);

        ManagedWindow internalFrame = ManagedWindow.create(this, windowSettings, windowFactory);

        WindowMenuBar.install(internalFrame);

        // Assumes the frame's panel is an ExecutionBookWindow; any other panel throws
        // ClassCastException.
        final ExecutionBookWindow tabPanel = (ExecutionBookWindow) internalFrame.getPanel();

        // Each frame gets its own listener, so the exit button closes only the frame it belongs
        // to.
        tabPanel.getPilotButton().addActionListener(new CloseWindowListener(this, internalFrame));

        applyStartupVisibility(internalFrame, windowSettings);
        return internalFrame;
    }

    @Override
    public final String getWindowKey()
    {
        return "Execution Book";
    }

    public final ExecutionBookTabSettings createModuleSettings()
    {
        return new ExecutionBookTabSettings(defaultTableSettings());
    }

    /**
     * Adds one ColumnSettings per enum constant in declaration order, indexed by ordinal. The
     * invisible flag is the inverse of the column's default visibility, so a column not visible by
     * default starts hidden.
     */
    private static TableSettings defaultTableSettings()
    {
        final List<ColumnSettings> settings = new ArrayList<ColumnSettings>();

        for (ExecutionColumn extColumn : ExecutionColumn.values())
        {
            settings.add(new ColumnSettings(extColumn.getDefaultSize(),
                    extColumn.ordinal(),
                    !extColumn.isDefaultVisible(),
                    extColumn.getShortName(),
                    0));
        }

        return new TableSettings(settings.toArray(new ColumnSettings[settings.size()]));
    }

    /**
     * Returns the user's Execution Book enabled setting.
     */
    @Override
    public final boolean isMultiInstance()
    {
        //noinspection ConstantConditions
        return UserSettings.getInstance().EXECUTION_BOOK_ENABLED;
    }

    @Override
    public final int getMaxInstances()
    {
        //noinspection ConstantConditions
        return UserSettings.getInstance().EXECUTION_BOOK_WINDOW_MAX;
    }

    /**
     * Same settings as createModuleSettings, so window defaults and tab defaults agree.
     */
    @Override
    public final Settings createDefaultSettings()
    {
        return createModuleSettings();
    }
}
