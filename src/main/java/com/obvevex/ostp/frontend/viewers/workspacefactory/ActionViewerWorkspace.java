/*
 * Loads the action viewer's part of a saved workspace: the entity must be a WorkspaceDataList,
 * which is passed whole to the shared ActionViewerSettingsRegistry to load.
 */
package com.obvevex.ostp.frontend.viewers.workspacefactory;

import app.ui.ActionViewerSettingsRegistry;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataList;

final public class ActionViewerWorkspace extends WorkspaceItem {
    public ActionViewerWorkspace() {
        super("Action Viewer");
    }

    @Override
    public void doLoad(TypedEntity entity) {
        WorkspaceDataList object = (WorkspaceDataList) entity;

        final ActionViewerSettingsRegistry registry = ActionViewerSettingsRegistry.getInstance();
        registry.loadSettings(object);
    }
}
