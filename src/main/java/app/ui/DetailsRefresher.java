package app.ui;

import java.util.List;

/**
 * Shows strategy details for the first selected contract.
 */
final class DetailsRefresher implements Refreshable2 {
	private TreeContext frame;
	DetailsRefresher(final TreeContext frame) {
		this.frame=frame;
	}
	@Override
    public final void refresh() {
        Contract contract = null;

        final List sel = ((ContractTarget)frame.target).getItems();
        contract = Values.isNotEmpty(sel) ? (Contract)sel.get(0): null;
        if (contract != null ) {
            // A saved position of 0 means none was stored; the split then falls back to 75
            // percent.
            if(frame.dividerPosition ==0)
                frame.mainSplit.setDividerLocation(0.75D);
            else
                frame.mainSplit.setDividerLocation(frame.dividerPosition);
            // The detail panel is shown only when the checkbox is on and the contract is a
            // ContractStrategy.
            if (!frame.showDetailsBox.isSelected()
                    || contract == null ||
                    !(contract instanceof ContractStrategy)) {
                frame.detailPanel.setVisible(false);
            } else {
            	frame.detailPanel.showStrategy((ContractStrategy) contract);
            	frame.detailPanel.setVisible(true);
            }
            
        }
    }
}
