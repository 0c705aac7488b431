/*
 * A list whose tooltip shows the same dictionary description of a contract that the cell renderer
 * displays.
 */
package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Computes descriptive information for the tooltip.
 */
final class TooltipList extends JList {

	private static final long serialVersionUID = -5154165714061643353L;
	private TreeContext controller;
	private ContractListPanel owner;

	TooltipList(ContractListPanel  contractSelector, TreeContext controller) {
		this.owner = contractSelector;
		this.controller = controller;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getToolTipText(MouseEvent evt) {
	    // locationToIndex returns the nearest row, so pointing below the last row describes the
	    // last contract; an empty model gives an empty tooltip instead.
	    int index = locationToIndex(evt.getPoint());
	    ListModel model;
	    if ((model = getModel()).getSize() > 0) {
	        Object item = model.getElementAt(index);
	    	InstrumentSource source = this.controller.getDictionary();
		    return source.describe((Contract) item, this.owner.store);
		}
	    return "";
	}
}
