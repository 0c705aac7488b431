/*
 * Restores the bulk order panel's preferences from a saved workspace, and is enabled only while
 * bulk orders are enabled in the user settings.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.BulkPreferencesSettings;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;

final public class BulkPreferencesWorkspace extends WorkspaceItem {
    public BulkPreferencesWorkspace() {
        super("Bulk Preferences Viewer");
    }

    @Override
    protected void doLoad(TypedEntity entity) {
        WorkspaceObject object;
        // The instanceof test also rejects null settings, so only a WorkspaceObject holding
        // BulkPreferencesSettings reaches the settings viewer's bulk order panel.
        if ((object = (WorkspaceObject) ((WorkspaceDataGeneric)entity).getData()) != null && object.getSettings() instanceof BulkPreferencesSettings) {
            BulkPreferencesSettings bulkPreferencesSettings = (BulkPreferencesSettings) object.getSettings();
            TraderApp.getSettingsViewer().getBulkOrderPanel().loadSettings(bulkPreferencesSettings);
        }
    }

    @Override
    public boolean isEnabled() {
        return UserSettings.getInstance().BULK_ORDERS_ENABLED;
    }
}
