/*
 * Restores and exposes a table's column layout: a settings panel model is built from the column
 * format and loaded with the saved settings, then a linker binds that model to the event table.
 */
package com.obvevex.ostp.frontend.viewers.executions2.viewer;

import app.ui.BaseEventTable;
import app.ui.TableUtils;
import app.ui.ColumnKeyProvider;
import app.ui.TableLinker;
import app.ui.TableSettingsPanel;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.clientserver.settings.TableSettings;

public final class ExecutionsTable {
    private final TableLinker presenter;
    private final TableSettingsPanel model;

    public ExecutionsTable(final BaseEventTable table, final TableFormat columns, final TableSettings settings, final ColumnKeyProvider... decorators) {
        model = new TableSettingsPanel(columns, new int[0], new int[0], false, true, false, 3);
        model.loadSettings(settings);
        presenter = new TableLinker(model);
        // Null settings means there is no saved layout, so the linker applies defaults and only
        // the columns the decorators name stay shown.
        final boolean applyingDefaults = settings == null;
        presenter.linkTable(table, applyingDefaults);
        if (applyingDefaults) {
            TableUtils.showOnlyColumns(table, decorators);
        }
    }

    public final TableSettings getSettings() {
        return presenter.getSettings();
    }
}
