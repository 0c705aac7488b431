/*
 * On each table selection change, updates the panel's selection count and turns its folder and
 * copy actions on or off. Copy is enabled only when the node selected in the main tree is a
 * ContractSpec whose exchange equals UDI. Folder actions are enabled only when the secondary tree
 * exists, at least one table row is selected, and the secondary tree has a selected node.
 */
package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionChangeListener2 implements ListSelectionListener {
	private TreeContext frame;
	private ContractListPanel2 panel;

	SelectionChangeListener2(final ContractListPanel2 panel, final TreeContext frame) {
		this.panel = panel;
		this.frame = frame;
	}

	@Override
	public final void valueChanged(final ListSelectionEvent e) {
		panel.updateSelectCount(panel.table.getSelectedRowCount());
		final ContractTreeNode contractNode =(ContractTreeNode)frame.getMainTree().
					getLastSelectedPathComponent();
		// With nothing selected in the main tree, udi stays false and copy is disabled.
		final boolean udi = contractNode == null ?false:
			Values.equalsNullSafe(((ContractSpec) contractNode.getUserObject()).getExchange(), ObvevexExchange.UDI);
		final boolean favouritesTreeItemSelected;
		
		boolean secondTreeNodeSelected = false;
		
		// A missing secondary tree or an empty table selection disables folder actions, whatever
		// is selected in the trees.
		if(frame.getSecondaryTree()==null || panel.table.getSelectedRowCount() == 0){
			secondTreeNodeSelected=false;
		}else{
			secondTreeNodeSelected = (ContractTreeNode) frame.getSecondaryTree().getLastSelectedPathComponent()!=null?true:false;
		} 
		
		if(secondTreeNodeSelected)
			favouritesTreeItemSelected = true;
		else
			favouritesTreeItemSelected = false;
		
		panel.setFolderActionsEnabled(favouritesTreeItemSelected);
		panel.setCopyEnabled(udi);
	}
}
