/*
 * Settings snapshot for the execution viewer, holding table settings and the group-by-price flag.
 * ExecutionViewerPanel builds one from its current state, and both viewer windows fall back to one
 * with null table settings and false.
 */
package com.obvevex.ostp.frontend.viewers.executions2.settings;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;

public class ExecutionViewerSettings extends Settings {

    private TableSettings tableSettings;
    private boolean groupByPrice;

    public ExecutionViewerSettings() {
    }

    public ExecutionViewerSettings(TableSettings tableSettings, boolean groupByPrice) {
        this.tableSettings = tableSettings;
        this.groupByPrice = groupByPrice;
    }

    public TableSettings getTableSettings() {
        return tableSettings;
    }

    public boolean isGroupByPrice() {
        return groupByPrice;
    }
    
}
