/*
 * When the refresh button is used, asks the detail component for its refresh target and calls
 * refresh on it. Nothing happens if the component is not a ContractTarget or has no target.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
	private TreeContext frame;
	RefreshActionListener(final TreeContext frame) {
		this.frame=frame;
	}

    @Override
    public final void actionPerformed(final ActionEvent e) {
        final Refreshable2 obj =(frame.detailComponent instanceof ContractTarget
                ? ((ContractTarget)frame.detailComponent).getTarget()
                : null);
        if (obj != null) {
            obj.refresh();
        }
    }
}
