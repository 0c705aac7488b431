/*
 * Closes the depth viewer through its close method when its window is closing, so unlinking and
 * deregistration still happen.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DepthViewerWindowListener extends WindowAdapter {

	private DepthViewer viewer;

	DepthViewerWindowListener(final DepthViewer depthViewer) {
		super();
		viewer = depthViewer;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		viewer.close();
	}
}
