/*
 * Multi-instance module for trade ticker windows. openWindow builds a managed window through
 * TradeViewerWindowFactory, and the resulting TradeViewerWindow calls back into createPanel while
 * it is built. That call lazily creates one tab pane shared by every instance and registers it as
 * a preferences page. Registration happens only if activate, which fetches the settings viewer,
 * ran before the first createPanel. createMenuItem offers adding a contract to a new ticker or to
 * an existing one, gated by user settings.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.AppUtils;
import app.ui.Contract;
import app.ui.GatorWindow;
import app.ui.MultiInstanceWindow;
import app.ui.PreferencesView;
import app.ui.StaticDataProviderHolder;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;
import com.obvevex.ostp.frontend.multiInstance.ContractResolver;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.WindowMenuBar;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TradeViewerModule
    extends MultiInstanceWindow
{

    /**
     * Holds the last panel created; each call to createPanel overwrites it.
     */
    private TradeViewerPanel panel;
    /**
     * Package-visible so that TabTitleCallback can rename and remove tabs. It is created on the
     * first createPanel call and shared by all windows.
     */
    JTabbedPane tabbedPane;
    /**
     * Set in activate; until then it is null, and no preferences page is added.
     */
    private PreferencesView settingsViewer;

    public TradeViewerModule()
    {
    }

    public final TradeViewerPanel createPanel(List list, Contract contracts[], String tags[],
            TradeViewerSettings settings, ManagedWindow parentWindow)
    {
        // Only the first call builds the tab pane and its page; later windows reuse it.
        if (tabbedPane == null)
        {
            tabbedPane = new JTabbedPane();
            JPanel outerPanel = new JPanel(new BorderLayout());
            outerPanel.add(tabbedPane, BorderLayout.CENTER);
            if (settingsViewer != null)
            {
                // ShowPreferencesListener selects this same page title.
                settingsViewer.addPage("Orders", "Trade Ticker Preferences", outerPanel);
            }
        }
        panel = new TradeViewerPanel(settings, list, this, contracts, tags, parentWindow);
        return panel;
    }

    @Override
	public final void activate()
    {
        // The settings viewer is looked up by its module name.
        settingsViewer = (PreferencesView) parent.getModule("Settings Viewer");
        StaticDataProviderHolder.getInstance();
    }

    public final PreferencesView createModuleSettings()
    {
        return settingsViewer;
    }

    public final ManagedWindow openWindow(MultiInstanceWindowSettings windowSettings)
    {
        // Null settings fall back to getWindowSettings(), and the result from either source goes
        // to AppUtils.requireNonNull.
        AppUtils.requireNonNull(windowSettings = windowSettings == null ? getWindowSettings()
                : windowSettings);
        final ManagedWindow managedWindow = ManagedWindow.create(this, windowSettings,
                new TradeViewerWindowFactory());
        final TradeViewerWindow window = (TradeViewerWindow) managedWindow.getPanel();
        JMenuBar menu = window.getMenuBar();
        // The callback keeps the shared tab pane's titles in step with this window's renames and
        // its close.
        managedWindow.addCallback(new TabTitleCallback(this, managedWindow));
        WindowMenuBar.attach(managedWindow, menu);
        // Visibility is applied last, after the menu bar and the callback are attached.
        applyStartupVisibility(managedWindow, windowSettings);
        return managedWindow;
    }

    @Override
	public final String getWindowKey()
    {
        return "Trade Ticker";
    }

    @Override
	public final ContractResolver getInstanceSettings()
    {
        return new ContractSetCollector(this);
    }

    public final JTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    @Override
	public final boolean isEnabled()
    {
        return UserSettings.getInstance().TRADE_TICKER_ENABLED;
    }

    /**
     * Several tickers may be open at once whenever the ticker is enabled.
     */
    @Override
    public final boolean isMultiInstance()
    {
        return isEnabled();
    }

    @Override
	public final int getMaxInstances()
    {
        return UserSettings.getInstance().TRADE_TICKER_WINDOW_MAX;
    }

    public final JMenuItem createMenuItem(Contract currentContract)
    {
        // With the ticker disabled, no menu item is offered at all, so callers get null.
        if (!UserSettings.getInstance().TRADE_TICKER_ENABLED)
        {
            return null;
        }
        List traderList = getInstances();
        // A null or expired contract still yields an item or submenu, but it is disabled.
        boolean contractValid = currentContract != null && !currentContract.isExpired();
        // With no open tickers, a single item opens a new one; otherwise a submenu lists each open
        // ticker by its title.
        if (traderList.isEmpty())
        {
            JMenuItem mi = new JMenuItem("Add to new Trade Ticker");
            mi.setEnabled(contractValid);
            mi.addActionListener(new AddToNewTickerListener(this, currentContract));
            return mi;
        }
        JMenu contractMenu = new JMenu("Add to Trade Ticker");
        contractMenu.setEnabled(contractValid);
        // Entries are added only for a valid contract, so a disabled submenu is empty.
        if (contractValid)
        {
            for (Iterator iterator = traderList.iterator(); iterator.hasNext();)
            {
                ManagedWindow marketViewer = (ManagedWindow) iterator.next();
                JMenuItem mi = contractMenu.add(new JMenuItem(marketViewer.getTitle()));
                mi.addActionListener(new AddToTickerListener(this, marketViewer, currentContract));
            }
        }
        return contractMenu;
    }

    @Override
    public final Settings createDefaultSettings()
    {
        return new TradeViewerSettings();
    }

    @Override
    public final GatorWindow createWindow(MultiInstanceWindowSettings windowSettings)
    {
        // The framework's window entry point behaves exactly like openWindow.
        return openWindow(windowSettings);
    }

}
