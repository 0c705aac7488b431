package com.obvevex.ostp.frontend;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.PlacementMode;

/**
 * Placement mode settings source exposing default and current values and whether they differ by
 * customization.
 */
public interface ViewerSettingsSource {

	public abstract PlacementMode getDefaultSettings();

	public abstract PlacementMode getCurrentSettings();

	public abstract boolean isCustomized();

}
