/*
 * Steps the text with the inherited tick logic, then tells the leg listener that the value
 * changed.
 */
package app.ui;

final class ContractStepper extends TickIncrementMouseListener {

	private LegInputListener owner;

	ContractStepper(final LegInputListener owner) {
		this.owner = owner;
	}

	@Override
	public final void stepText(final boolean up, final boolean isLastClicked) {
		super.stepText(up, isLastClicked);
		owner.onChange();
	}
}
