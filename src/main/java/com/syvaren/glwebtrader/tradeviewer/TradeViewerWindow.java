/*
 * Outer panel of one trade ticker window. The constructor reads the first page's
 * TradeViewerSettings and keeps the contract id tags that are among the shared context's selected
 * keys and that begin with "T_V". It resolves those tags through the static data provider and
 * hands the matching contracts and tags, index for index, to the module's createPanel. The panel
 * is placed in the centre and subscribed to "Dictionary Selector" contract actions. getSettings
 * reads the panel's current settings back.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContextHolder;
import app.ui.ContractAction;
import app.ui.ContractUtil;
import app.ui.StaticDataProviderHolder;
import app.ui.Values;
import app.ui.Contract;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.OuterPanel;
import com.obvevex.ostp.frontend.multiInstance.OuterPanelSettings;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuBar;

public final class TradeViewerWindow
    extends OuterPanel
{
    private static final long serialVersionUID = 1587681171657101224L;

    private final TradeViewerPanel panel;

    public TradeViewerWindow(TradeViewerModule module,
            MultiInstanceWindowSettings windowSettings, ManagedWindow parentWindow)
    {
        // The two lists grow together, so tags[k] labels contracts[k].
        List contractNames = new ArrayList();
        List contractList = new ArrayList();
        OuterPanelSettings settings = windowSettings.getOuterPanelSettings();
        TradeViewerSettings tradeviewersettings = (TradeViewerSettings) settings.getFirstPageSettings();
        // The host window takes its title from the saved settings before the panel is built.
        parentWindow.setTitle(windowSettings.getTitle());
        Set set = ContextHolder.getContext().getSelectedKeys();
        List contractidtags = tradeviewersettings.getContractIdTags();
        if (Values.isNotEmpty(contractidtags))
        {
            for (Iterator iterator = contractidtags.iterator(); iterator.hasNext();)
            {
                ContractIdTag contractidtag = (ContractIdTag) iterator.next();
                GLContract oid = ContractUtil
                        .contractFromKey(contractidtag.id);
                String tag;
                // Only contracts that are currently among the context's selected keys are
                // restored.
                if (!set.contains(oid))
                {
                    continue;
                }
                tag = contractidtag.tag;
                // This is the same prefix filter that ContractSetCollector uses.
                if (!tag.startsWith("T_V"))
                {
                    continue;
                }
                Contract instrument = StaticDataProviderHolder.getInstance().getContract(oid);
                // Contracts unknown to the static data provider are dropped together with their
                // tag, which keeps both lists aligned.
                if (instrument != null)
                {
                    contractNames.add(tag);
                    contractList.add(instrument);
                }
            }

        }
        Contract contracts[] = (Contract[]) contractList.toArray(new Contract[contractList.size()]);
        String tags[] = (String[]) contractNames.toArray(new String[contractNames.size()]);
        // On first use, createPanel also creates the module's shared tab pane.
        panel = module.createPanel(tradeviewersettings.getContractMonitoredSettings(), contracts,
                tags, tradeviewersettings, parentWindow);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        // The panel must implement ContractAction, or this cast fails.
        ContextHolder.getContext().subscribeTo("Dictionary Selector", (ContractAction) panel);
    }

    public final JMenuBar getMenuBar()
    {
        return panel.createMenuBar();
    }

    @Override
	public final OuterPanelSettings getSettings()
    {
        // The panel's collected settings must be TradeViewerSettings; they are wrapped in default
        // outer-panel settings.
        return OuterPanelSettings.createDefault((TradeViewerSettings) panel.collectSettings());
    }

    public final TradeViewerPanel getPanel()
    {
        return panel;
    }
}
