/*
 * Gathers, for workspace contract resolution, the contracts referenced by the trade viewer pages
 * of one outer panel. Each page's custom settings are read as TradeViewerSettings and their
 * contract id tags are scanned. Only tags that begin with "T_V" are kept. Their ids are turned
 * into contracts through ContractUtil, and each non-null result is added to the caller's set. The
 * collector keeps no state of its own.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.ContractUtil;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.settings.tradeviewer.TradeViewerSettings;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;
import com.obvevex.ostp.frontend.multiInstance.OuterPanelSettings;
import com.obvevex.ostp.frontend.multiInstance.PageSettings;
import com.obvevex.ostp.frontend.multiInstance.WorkspaceContractResolver;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ContractSetCollector
    extends WorkspaceContractResolver
{

    ContractSetCollector(TradeViewerModule tradeviewermodule)
    {
    }

    @Override
	protected final void collectContracts(OuterPanelSettings outerPanelSettings, Set set)
    {
        PageSettings pagesSettings[] = outerPanelSettings.getPagesSettings();
        PageSettings pages[] = pagesSettings;
        int i = pages.length;
        for (int j = 0; j < i; j++)
        {
            PageSettings pagesettings = pages[j];
            // Every page must carry TradeViewerSettings; any other settings type makes this cast
            // throw ClassCastException.
            TradeViewerSettings tradeviewersettings = (TradeViewerSettings) pagesettings
                    .getCustomSettings();
            List contractidtags = tradeviewersettings.getContractIdTags();
            for (Iterator iterator = contractidtags.iterator(); iterator.hasNext();)
            {
                ContractIdTag contractidtag = (ContractIdTag) iterator.next();
                // Entries whose tag lacks the "T_V" prefix are skipped. For example, a tag "T_V1"
                // is kept and a tag "X1" is not.
                if (!contractidtag.tag.startsWith("T_V"))
                {
                    continue;
                }
                GLContract contract = ContractUtil
                        .contractFromKey(contractidtag.id);
                // Keys that resolve to no contract are dropped. A contract listed on two pages
                // collapses according to the set's own equality.
                if (contract != null)
                {
                    set.add(contract);
                }
            }

        }

    }
}
