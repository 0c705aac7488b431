/*
 * One controller handles the selector's three trees (main, primary and secondary) and its context
 * menu commands. Expanding or selecting a node makes that node's tree the active one, clears the
 * selection in the other trees and loads children on demand. A popup trigger on a selected node
 * builds a context menu with flags that depend on the node type and the number of selected nodes.
 * Menu commands are told apart by their display name; most also carry the tree root's text as a
 * suffix, which picks the tree and model they act on. Folder commands go through the static data
 * server and then refresh the secondary tree.
 */
package app.ui;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;

final class TreeController extends MouseAdapter implements ActionListener, ItemListener,
                                                       TreeSelectionListener, TreeWillExpandListener {
	
	private TreeContext frame;
    public TreeController(TreeContext frame) {
        super();
        this.frame = frame;
    }

    /**
     * Collapsing needs no extra work, so this method is empty.
     */
    @Override
    public final void treeWillCollapse(final TreeExpansionEvent event){
    }

    @Override
    public final void treeWillExpand(final TreeExpansionEvent event) {

        // Selects the node in its own tree and clears the other trees before its children are
        // loaded, so selection follows the node being expanded.
        final ContractTreeNode nodeToExpand = (ContractTreeNode) event.getPath().getLastPathComponent();
        if (nodeToExpand != null) {
            if (nodeToExpand.getPath() != null) {
                final JTree tree = frame.treeFor(nodeToExpand);
                tree.setSelectionPaths(new TreePath[]{new TreePath(nodeToExpand.getPath())});
                frame.clearOtherSelections(tree);
            }
        }
        frame.loadChildren(nodeToExpand);
    }

    @Override
    public final void valueChanged(TreeSelectionEvent event) {

        // A null lead path means the selection was cleared, so the status field and its tooltip
        // are blanked.
        final TreePath treePath = event.getNewLeadSelectionPath();
        if (treePath == null) {
            frame.statusField.setText("");
            frame.statusField.setToolTipText("");
            return;
        }
        final ContractTreeNode node = (ContractTreeNode) treePath.getLastPathComponent();

        // The tree owning the node becomes the selected tree, and selections in the other two
        // trees are cleared.
        frame.setSelectedTree(frame.treeFor(node));
        frame.clearOtherSelections(frame.treeFor(node));
        // For nodes without details, the status field shows the node's path with the caret at 0,
        // so the start of the path stays visible; the node's children are then loaded.
        if (!node.hasDetails()) {
            final String text = frame.buildNodePath(node);
            frame.statusField.setText(text);
            frame.statusField.setToolTipText(text);
            frame.statusField.setCaretPosition(0);
            frame.loadChildren(node);
        }
        frame.showDetailFor(node);
    }


    /**
     * Some platforms signal a popup on press and others on release, so both events go through the
     * same check.
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        mouseReleased(e);
    }

    @Override
    public final void mouseReleased(final MouseEvent e) {

        if(! e.isPopupTrigger()){
            return;
        }
    
        // Only events from the three trees can open a menu.
        if (e.getSource() != frame.mainTree 
        		&& e.getSource() != frame.primaryTree
        		&& e.getSource() != frame.secondaryTree){
            return;
        }
    
        Point point = e.getPoint();
        
        // The same point is looked up in each tree, but only the path from the tree that fired the
        // event is used.
        final TreePath exchangePath = frame.mainTree.getPathForLocation((int) point.getX(), (int) point.getY());
        final TreePath favouritePath = frame.primaryTree.getPathForLocation((int) point.getX(), (int) point.getY());
        final TreePath searchPath = frame.secondaryTree == null ? null : frame.secondaryTree.getPathForLocation((int) point.getX(), (int) point.getY());
        final TreePath clickedPath =  (e.getSource() == frame.mainTree ? exchangePath :
        			 (e.getSource() == frame.primaryTree ? favouritePath : searchPath));
        final JTree tree = (e.getSource() == frame.mainTree ? frame.mainTree :
        						(e.getSource() == frame.primaryTree ? frame.primaryTree : frame.secondaryTree));
        						
        if (clickedPath == null) {
            return;
        }
        final Object clickedNode = clickedPath.getLastPathComponent();
        boolean found=false;
        final TreePath[] paths = tree.getSelectionPaths();
        final int count = paths == null ? 0 : paths.length;
        // With no current selection there is no menu; the clicked node must also be one of the
        // selected nodes.
        if (paths == null || count <= 0) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            final TreePath path = paths[i];
            if (clickedNode == path.getLastPathComponent()) {
                found=true;
                break;
            }

        }
        if (!found){
            return;
        }
        final ContractTreeNode node = (ContractTreeNode) clickedNode;
        // The parent and search flags need exactly one selected node. For example, with two nodes
        // selected, right-clicking one of them gives count 2, so both flags are false.
        final boolean isParent= !node.isLeaf() && count==1;
        final boolean isSearchNotEmpty= node.isLazy() && count==1;
        final boolean nodeIsVisible=node.isLeaf();
        // Exchange nodes are split by TreeContext.isPrimaryNode into plain exchanges and UDI
        // folders.
        final boolean isExchange= node instanceof ExchangeNode2 && !TreeContext.isPrimaryNode(node);
        final boolean isUDIFolder = node instanceof ExchangeNode2 && TreeContext.isPrimaryNode(node);
        final boolean isFolder = node instanceof UdiFolderProvider;
        final boolean isStrategy = node instanceof FolderNode;

        final JPopupMenu menu = frame.buildContextMenu(node,isParent,isSearchNotEmpty,isExchange,isUDIFolder, isFolder, isStrategy);
        menu.show(e.getComponent(), e.getX(), e.getY());

    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        final String action = e.getActionCommand();
        // A command containing "Favourites" targets the primary tree, one containing "Exchanges"
        // targets the main tree, and any other command targets the secondary tree.
        final FilterTreeModel model = Values.containsText(action, "Favourites") ? frame.primaryTreeModel :(
                Values.containsText(action, "Exchanges") ? frame.defaultTreeModel : frame.secondaryTreeModel);
        final JTree tree = Values.containsText(action, "Favourites") ? frame.primaryTree :(
                Values.containsText(action, "Exchanges") ? frame.mainTree : frame.secondaryTree);
        // The suffix is the text of the chosen model's root, so a suffixed command matches only
        // when it was built for that tree.
        final String suffix = model != null ? model.getRoot().toString() : null;


        // Collapses each child of the root rather than the root itself, so the root's children
        // stay in view; the view then scrolls to the root and the selection is cleared.
        if ((SelectorAction.COLLAPSE_ALL.getDisplayName() + suffix).equals(action)) {
            ContractTreeNode contractRootNode = (ContractTreeNode) model.getRoot();  
        	
            TreePath rootPath = new TreePath(contractRootNode.getPath());
            ContractTreeNode child = null;
            TreePath childPath = null;
            for (int i = 0; i < contractRootNode.getChildCount(); i++) {
                child = (ContractTreeNode) contractRootNode.getChildAt(i);
                childPath = new TreePath(child.getPath());
                frame.collapseAll(tree, childPath);
            }
            tree.scrollPathToVisible(rootPath);
            tree.clearSelection();


        } else if ((SelectorAction.COLLAPSE.getDisplayName() + suffix).equals(action)) {
            // Collapse acts only when a node is selected; otherwise the command does nothing.
            final ContractTreeNode nodeToCollapse =
                    (ContractTreeNode) tree.getLastSelectedPathComponent();
            if (nodeToCollapse != null) {
                final TreePath nodePath = new TreePath(nodeToCollapse.getPath());
                frame.collapseAll(tree, nodePath);
                tree.scrollPathToVisible(nodePath);
            }

        } else if ((SelectorAction.EXPAND_ALL.getDisplayName() + suffix).equals(action)) {

            // Expand-all starts from the tree's last selected node.
            final ContractTreeNode nodeToExpand =
                    (ContractTreeNode) tree.getLastSelectedPathComponent();
            final TreePath nodePath = new TreePath(nodeToExpand.getPath());

                frame.expandNode(nodeToExpand);
                tree.scrollPathToVisible(nodePath);


        } else if (SelectorAction.SELECT.getDisplayName().equals(action)) {

            frame.commitSelection();

        }else if ("Preferences".equals(action)) {
            frame.serviceFactory.showPreferencesWindow();
            frame.serviceFactory.selectPage(TreeContext.getPreferencesTitle());
        }else if ((SelectorAction.RELOAD.getDisplayName() + suffix).equals(action)) {
            frame.rebuildTree(tree, model);
        } else if (SelectorAction.RELOAD.getDisplayName().equals(action)) {
            frame.rebuildTree(frame.primaryTree, frame.primaryTreeModel);
            frame.rebuildTree(frame.mainTree, frame.defaultTreeModel);
            frame.refreshFavourites();
        } else if (SelectorAction.ADD_TO_FAVOURITES.getDisplayName().equals(action)) {
            // The node selected in the main tree is added under the root of the primary model.
            final ContractTreeNode selectedContractNode = (ContractTreeNode) frame.mainTree
                    .getLastSelectedPathComponent();
            frame.addFavourite((DefaultMutableTreeNode) frame.primaryTreeModel.getRoot(),
                    selectedContractNode);
        } else if (SelectorAction.DELETE_FROM_FAVOURITES.getDisplayName().equals(action)) {
            final ContractTreeNode selectedNode = (ContractTreeNode) frame.primaryTree
                    .getLastSelectedPathComponent();
            frame.removeFavourite(selectedNode);
        
        }else if(SelectorAction.RENAME_FOLDER.getDisplayName().equals(action)){
        	final ContractTreeNode  selectedNode = (ContractTreeNode) frame.secondaryTree
            .getLastSelectedPathComponent();
        	// The folder node's user object is used as the folder name.
        	final String folder = (String)(selectedNode.getUserObject());
        	try {
	        	final boolean value = frame.getClientContext().getStaticDataServer().findUdiFolder(folder);
	        	// The folder is checked on the server before the rename prompt, so a folder that
	        	// has been removed is reported instead of being renamed.
	        	if(!value)
	        		showError("You can not rename this folder, it no longer exists");
	        	else{	
	    	        // The rename prompt needs the window to be a Frame; if it is not, the error is
	    	        // logged and nothing is renamed.
	    	        if (!(frame.window instanceof Frame)) {
	    	            TreeContext.logger.error("Failed to set title, unexpected window type " + frame.window.getClass());
	    	            return;
	    	        }
	        		final String inputValue = (String) AppUtils.promptInput((Frame) frame.window,
	    	                "Rename Folder", "Set New Folder Name",
	    	                -1, null, null, "");
	    	        // A null input means the prompt was cancelled. Blank names and names already
	    	        // in use are rejected with a message, and only a valid name is renamed and the
	    	        // secondary tree refreshed.
	    	        if(inputValue==null)
	    	        	return;//cancel
	    	        else if(!Values.isNotBlank(inputValue))
	    	        	showError("folder name should not be empty");
	    	        else if(frame.getClientContext().getStaticDataServer().findUdiFolder(inputValue))
	    	        		showError("folder name already exists");
	    	        else{
	    	        		frame.getClientContext().getStaticDataServer().renameUDIFolder((String)selectedNode.getUserObject(), inputValue);
	    	        		frame.refreshTree(frame.secondaryTree, frame.secondaryTreeModel);
	    	        	} 
	    	       }
        	} catch (RemoteException e1) {
	            // A remote failure is only logged, and the user sees no message.
	            TreeContext.logger.error(e1.getMessage());
	        }	
        }else if ((SelectorAction.CREATE_FOLDER.getDisplayName() + suffix).equals(action)) {
	        try {
	        	
	        		final String inputValue = (String) AppUtils.promptInput((Frame) frame.window,
	        				"Enter folder name", "Set folder name",
	        				-1, null, null, "");
	 	        if(inputValue==null)
	 	        	return;//cancel
	 	        else if(!Values.isNotBlank(inputValue))
	 	        		showError("Folder name should not be empty");
	 	        else{
	 	        		// createUDIFolder returning false is reported as a duplicate name; on
	 	        		// success the secondary tree is reloaded.
	 	        		boolean value=frame.getClientContext().getStaticDataServer().createUDIFolder(inputValue);
	 	        		if(!value) showError("Folder name already exists");
	 	        		else frame.refreshTree(frame.secondaryTree, frame.secondaryTreeModel);
	 	        	}	        	
	        	
	        }catch (RemoteException e1) {
	            TreeContext.logger.error(e1.getMessage());
	        }
        }else if (SelectorAction.REMOVE_FOLDER.getDisplayName().equals(action)) {
        	final ContractTreeNode  selectedNode = (ContractTreeNode) frame.secondaryTree
            .getLastSelectedPathComponent();
        	try {
	        	// The folder must still exist on the server before it can be deleted.
	        	final boolean value =frame.getClientContext().getStaticDataServer().findUdiFolder((String)selectedNode.getUserObject());
	        	if(value){
	        		// deleteUDIFolder returning false is reported as the folder still containing
	        		// strategies.
	        		final boolean values =frame.getClientContext().getStaticDataServer().deleteUDIFolder((String)selectedNode.getUserObject());
	        		if(!values) showError("you can not delete this folder, it contains Strategies");
	        		else{ 	frame.refreshTree(frame.secondaryTree, frame.secondaryTreeModel);
	        				//we delete and reload folder list.
	        		}
	        	}
	        	else showError("you can not delete this folder, it no longer Exists");
			} catch (RemoteException e1) {
				TreeContext.logger.error(e1.getMessage());
			}
        	
        }
        
    }
    
    /**
     * Shows a message dialog over the frame's window.
     */
    private void showError(String message){
		JOptionPane.showMessageDialog(frame.window, message);
    }

    @Override
     public final void itemStateChanged(final ItemEvent event) {
    	 // Item state changes are passed straight to the frame's view handler.
    	 frame.onViewChanged(event);
    }
}
