package app.ui;

import java.util.List;

/**
 * Panel that holds a target for data updates.
 */
public interface ContractTarget {

	/**
	 * Return the model items.
	 * 
	 * @return model items
	 */
	public List getItems();
	
	/**
	 * Sets the data update target.
	 * 
	 * @param target of future updates
	 */
	public void setTarget(Refreshable2 target);
	
	/**
	 * Returns the current update target.
	 * 
	 * @return target of a data update
	 */
	public Refreshable2 getTarget();
}
