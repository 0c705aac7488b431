/*
 * Turns wheel notches over the focused field into small steps, then notifies and validates once.
 */
package app.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JTextField;

final class WheelAdjuster implements MouseWheelListener {
	private JTextField field;
	private EditableValue owner;

	WheelAdjuster(final EditableValue owner, final JTextField field) {
		this.owner = owner;
		this.field = field;
	}

	@Override
	public final void mouseWheelMoved(final MouseWheelEvent mwe) {
		if (!field.hasFocus()) {
			return;
		}
		final int rotation = mwe.getWheelRotation();
		// Each notch is one small step, and negative rotation (wheel pushed away) steps up. For
		// example, rotation -3 gives three up steps and one onChange here, plus one per step if
		// the stepper is a DefaultStepper.
		for (int adjustment = 0; adjustment < Math.abs(rotation); ++adjustment) {
			owner.stepper.stepText(rotation < 0, false);
		}
		owner.listener.onChange();
		owner.refreshValidation();
	}
}
