package app.ui;

/**
 * Runnable to update the enabled state of the delete-all button.
 */
final class EnableDeleteAllTask implements Runnable {
	private ContractListPanel panel;
	EnableDeleteAllTask(ContractListPanel panel) {
		this.panel = panel;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		// Must run on the event dispatch thread; it is scheduled through scheduleButtonUpdate.
		this.panel.deleteAllButton.setEnabled(this.panel.contractList.getModel().getSize() > 0);
	}
}
