/*
 * Settings subclass carrying one TableSettings value for an execution ticket; the no-argument
 * constructor leaves it null, and the getter returns whatever the other constructor received.
 */
package com.obvevex.ostp.frontend.viewers.executions2.settings;

import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;

public class ExecutionTicketSettings extends Settings {

    private TableSettings tableSettings;

    public ExecutionTicketSettings() {
    }

    public ExecutionTicketSettings(TableSettings tableSettings) {
        this.tableSettings = tableSettings;
    }

    public TableSettings getTableSettings() {
        return tableSettings;
    }

}
