/*
 * Pushes the Hide Volumes check box state into the strategy view's current matrix on each click.
 * It does nothing while updates are off or when no matrix is shown.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideVolumesActionListener implements ActionListener {
    private StrategyViewPanel view;

    HideVolumesActionListener(StrategyViewPanel view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.view.updatesEnabled) {
            if (this.view.matrix != null) {
                view.matrix.setHideVolume(this.view.hideVolumesCheckBox.isSelected());
            }
        }
    }
}
