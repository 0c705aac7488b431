/*
 * Selection listener that re-evaluates which action buttons are enabled once a selection change
 * settles; it ignores the interim events fired while the selection is still adjusting.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener3 implements ListSelectionListener {
    private ViewerPanel viewer;

    SelectionListener3(final ViewerPanel viewerPanel) {
        viewer = viewerPanel;
    }

    @Override
    public final void valueChanged(final ListSelectionEvent listSelectionEvent) {
        if (!listSelectionEvent.getValueIsAdjusting())
            viewer.refreshButtons();
    }
}
