/*
 * Called with the pane when the placeholder tab is clicked; refreshTab runs right after.
 */
package app.ui;

import javax.swing.JTabbedPane;

public interface NewTabHandler {
    void onNewTab(final JTabbedPane tabPane);
}
