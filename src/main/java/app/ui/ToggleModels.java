package app.ui;

import javax.swing.JToggleButton.ToggleButtonModel;

/**
 * Holds one shared toggle model per optional order book panel, so every control bound to the same
 * model stays in step. Fields are final, so each getter always returns the same instance.
 */
public final class ToggleModels {
	
	private final ToggleButtonModel filterModel = new ToggleButtonModel();
	private final ToggleButtonModel blotterAmendModel = new ToggleButtonModel();
	private final ToggleButtonModel inboxModel = new ToggleButtonModel();
	private final ToggleButtonModel doubleClickModel = new ToggleButtonModel();
	private final ToggleButtonModel clientOrderModel = new ToggleButtonModel();
	private final ToggleButtonModel clientFilterModel = new ToggleButtonModel();

	/**
	 * @return the filterModel
	 */
	public final ToggleButtonModel getFilterModel() {
		return filterModel;
	}

	/**
	 * @return the blotterAmendModel
	 */
	public final ToggleButtonModel getBlotterAmendModel() {
		return blotterAmendModel;
	}

	/**
	 * @return the inboxModel
	 */
	public final ToggleButtonModel getInboxModel() {
		return inboxModel;
	}
	
	/**
	 * @return the DoubleClickAcknowledge toggle button model
	 */
	public final ToggleButtonModel getDoubleClickModel() {
		return this.doubleClickModel;
	}
	
	/**
	 * @return the ClientOrder toggle button model
	 */
	public final ToggleButtonModel getClientOrderModel() {
		return this.clientOrderModel;
	}

	/**
	 * @return the ClientFilter toggle button model
	 */
	public final ToggleButtonModel getClientFilterModel() {
		return this.clientFilterModel;
	}
}
