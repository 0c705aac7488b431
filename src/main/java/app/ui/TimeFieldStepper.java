/*
 * Time stepper that adds nothing to TimeStepper's own stepping.
 */
package app.ui;

final class TimeFieldStepper extends TimeStepper {

	@Override
	public final void stepText(final boolean up, final boolean isLastClicked) {
		super.stepText(up, isLastClicked);
	}

}
