/*
 * A TableLinker for the depth settings panel with width syncing switched off.
 */
package app.ui;

public final class DepthViewerPanel extends TableLinker {
	public DepthViewerPanel(final TableSettingsPanel panel) {
		super(panel);
		widthSyncEnabled = false;
	}
}
