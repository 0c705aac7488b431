/*
 * Fallback stepper that EditableValue installs when none is given: each step notifies the
 * listener, then re-runs validation.
 */
package app.ui;

final class DefaultStepper extends IncrementMouseListener {

	private EditableValue owner;

	DefaultStepper(final EditableValue owner) {
		this.owner = owner;
	}

	@Override
	public final void stepText(final boolean up, final boolean big) {
		super.stepText(up, big);
		owner.listener.onChange();
		owner.refreshValidation();
	}
}
