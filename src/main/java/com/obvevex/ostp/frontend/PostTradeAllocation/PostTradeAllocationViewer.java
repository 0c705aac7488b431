package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceItem;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceHandler;
import com.obvevex.ostp.frontend.viewers.Settings.WorkSpaceRegistry;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

/**
 *
 * handles post trade allocation user settings
 */
public final class PostTradeAllocationViewer extends WorkspaceItem {

	/**
	 * sets the name for the item
	 */
	public PostTradeAllocationViewer() {
		super("Allocation Post Trade");
	}

	@Override
	public final void doLoad(final TypedEntity item) {
		TraderApp.showStatusMessage("Applying Loaded Workspace..."
				+ "Allocation Post Trade Viewer Settings", false);
	
		// The item must be a WorkspaceDataGeneric holding a WorkspaceObject, or these casts throw
		// ClassCastException.
		final WorkspaceDataGeneric clip = (WorkspaceDataGeneric) item;
		final WorkspaceObject tws = (WorkspaceObject) clip.getData();
	
	
		if (tws != null) {
			WindowSettings settings;
		
			/*
			 * set the window settings i.e. window size / location
			 */
			settings = tws.getWindowSettings();
			if (settings != null) {
				TraderApp.showStatusMessage("Applying Loaded Workspace..."
							+ "Allocation Post Trade Viewer Settings", false);
				// Window size and location go straight to the single allocation viewer held by
				// TraderApp.
				TraderApp.getInstance().getAllocationViewer().applyWindowSettings(settings);
			}
			
			/*
			 * set the workspace settings i.e. user settings
			 */
			WorkSpace[] ws;
			ws = tws.getWorkSpaces();
			if (Values.isNotEmpty(ws)) {
				for (WorkSpace w : ws) {
					if (w != null) {
						// Entries with a null component name are not guarded and would throw here.
						final String componentName = w.componentName;
						final WorkSpaceRegistry workSpaceRegistry = TraderApp.getViewerSettings();
	
						/*
						 * set the user font
						 */
						if (componentName.startsWith("APTFONTS_ID_")) {
							TraderApp.showStatusMessage("Applying Loaded Workspace..."
										+ "Allocation Post Trade Viewer Settings", false);
							WorkSpaceHandler handler;
	
							// Every matching entry, whatever its suffix, goes to the one handler
							// under the bare prefix, so a later match overwrites an earlier one.
							handler = workSpaceRegistry.getWorkSpace("APTFONTS_ID_");
							handler.saveWorkSpace(w);
						}
					}
				}
			}
		}
	}


	@Override
	public final boolean isEnabled() {
		// Read on each call, so the item follows the current user setting.
		return UserSettings.getInstance().POST_TRADE_ALLOCATION_ENABLED;
	}

} /* End Class */
