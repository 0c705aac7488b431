package app.ui;

import ca.odell.glazedlists.EventList;

/**
 * Base table working with a {@link StrategyLegModel2}. It sets 
 * {@code terminateEditOnFocusLost} on the table and updates the view 
 * whenever the list of the model changes.
 * 
 */
public abstract class AbstractEventTable extends StrategyLegModel {
	
	/** The serial UID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates an {@link AbstractEventTable} with the give 
	 * {@link StrategyLegModel2}.
	 * 
	 * @param tableModel The {@link StrategyLegModel2}.
	 */
	public AbstractEventTable(final StrategyLegModel2 tableModel) {
		super(tableModel);
		// Ends editing on focus loss so the value being edited is committed and not left pending.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		final EventList<? extends Object> theList = tableModel.getLegs();
		// List changes can come from any thread; the listener moves the refresh onto the EDT.
		theList.addListEventListener(new TableListChangeListener(this));
	}
	
	
	/**
	 * Stops any cell editing before repainting the table.
	 */
	protected final void updateView() {
		if (table.isEditing()) {
			// The editor is removed without saving, so an edit in progress is discarded when the
			// list changes.
			table.removeEditor();
		}
		table.repaint();
	}
	
	/**
	 * Refreshes the data of this {@link AbstractEventTable}.
	 */
	public final void refreshTable() {
		StrategyLegModel2 tableModel = (StrategyLegModel2) legModel;
		tableModel.updatePrices();
		// Order matters: prices are updated, then the table is recalculated, then the price is
		// recalculated from it.
		recalculate();
		tableModel.recalculatePrice();
	}
}
