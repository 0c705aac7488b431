/*
 * Refreshes the details area for the first item selected in the frame's detail component. The
 * split pane divider goes to three quarters of the pane when no position has been remembered, and
 * to the remembered position otherwise. The legs preview is shown only for a strategy, and only
 * while showLegsBox is ticked.
 */
package app.ui;

import java.util.List;

final class DetailsRefresher implements Refreshable2 {
	private TreeContext frame;
	DetailsRefresher(final TreeContext frame) {
		this.frame=frame;
	}
	@Override
    public final void refresh() {
        Contract contract = null;

        // Only the first selected item counts; when nothing is selected, the method changes
        // nothing.
        final List sel = ((ContractTarget)frame.detailComponent).getItems();
        contract = Values.isNotEmpty(sel) ? (Contract)sel.get(0): null;
        if (contract != null ) {
            // A remembered location of 0 means none has been stored yet, so the proportional 0.75
            // split is used.
            if(frame.dividerLocation ==0)
                frame.contentSplitPane.setDividerLocation(0.75D);
            else
                frame.contentSplitPane.setDividerLocation(frame.dividerLocation);
            if (!frame.showLegsBox.isSelected()
                    || contract == null ||
                    !(contract instanceof ContractStrategy)) {
                frame.previewPanel.setVisible(false);
            } else {
            	frame.previewPanel.setUnderlying((ContractStrategy) contract);
            	frame.previewPanel.setVisible(true);
            }
            
        }
    }
}
