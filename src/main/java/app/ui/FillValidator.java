/*
 * Check that refreshValidation runs on an EditableValue; PASS is the shared OK result with no
 * message.
 */
package app.ui;

public interface FillValidator {
	ValidationResult PASS = new ValidationResult(null, ValidationLevel.OK);

	ValidationResult validate(EditableValue input);
}
