/*
 * Hosts a contract dictionary selector whose TreeContext view is built lazily on first use. The
 * view is built with the settings from applySettings when they arrived first. Building it also
 * creates a DictionarySelectorPanel2 and adds it as a page of the Settings Viewer module, and
 * every other operation forwards to the view. The running flag is set by activate and never
 * cleared.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.dictionaryselector.DictionarySelectorSettings;

import java.awt.Font;

import javax.swing.JPanel;

public class DictionarySelectorPanel extends AbstractNamedItem implements DictionarySelectorHost {

    private DictionarySelectorSettings dictionarySettings;
    private boolean started;
    private TreeContext settingsView;

    /**
     * Builds the view only once, so a later applySettings call does not change it. Font and
     * history depth come from the stored settings when there are any, and otherwise from the
     * view's own values. The cast requires parent to return a PreferencesView for "Settings
     * Viewer".
     */
    private TreeContext getSettingsView() {
        if (settingsView == null) {
            StaticDataService sds = StaticDataProviderHolder.getInstance();
            PreferencesView preferencesView = (PreferencesView) parent.getModule("Settings Viewer");
            settingsView = new TreeContext(sds, preferencesView, parent, dictionarySettings);
            Font font = (dictionarySettings == null ? settingsView.getFont() : dictionarySettings.getFont());
            int historyDepth = (dictionarySettings == null ? settingsView.getHistoryDepth() : dictionarySettings.getHistoryDepth());
            DictionarySelectorPanel2 dictionaryPanel = new DictionarySelectorPanel2(this, font, historyDepth);
            settingsView.setSelectionFilter(dictionaryPanel.getSelector());
            // Runs only on the first call, so the page is added to the preferences view only once.
            preferencesView.addPage("Contracts", TreeContext.getPreferencesTitle(), dictionaryPanel);
        }
        return settingsView;
    }

    @Override
    public final void applySettings(DictionarySelectorSettings settings) {
        dictionarySettings = settings;
    }

    @Override
    public final void activate() {
        if (!started) {
            started = true;
        }
    }

    @Override
    public final JPanel createPanel(ExchangePriceFeed[] priceFeeds) {
        // The first call builds the view; the second call just returns it.
        getSettingsView();
        return getSettingsView();
    }

    @Override
    public final void replaceAction(String oldId, ContractAction action) {
        getSettingsView().showDictionary(oldId, action);
    }

    @Override
    public final Settings getSettings() {
        return getSettingsView().getSettings();
    }

    @Override
    public final boolean isRunning() {
        return started;

    }

    public final void applyFont(FixedLeadingMetrics font) {
        getSettingsView().applyFont(font);
    }

    public final void setHistoryDepth(int m_mostRecentDepth) {
        getSettingsView().setHistoryDepth(m_mostRecentDepth);

    }

    @Override
    public final void addAction(String contract, ContractAction recenterAction) {
        getSettingsView().selectDictionary(contract, recenterAction);

    }

    @Override
    public final void removeAction(ContractAction action) {
        getSettingsView().removeSelector(action);

    }

    @Override
    public final void refresh() {
        getSettingsView().saveSettings();
    }
}
