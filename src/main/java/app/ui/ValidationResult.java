/*
 * Immutable validation outcome, pairing a severity with an optional message.
 */
package app.ui;

public final class ValidationResult {

	private final String message;

	private final ValidationLevel severity;

	public ValidationResult(final String message, final ValidationLevel severity) {
		AppUtils.requireNonNull(severity);
		// OK must carry a blank message and the other levels a non-blank one: (null, OK) and ("Too
		// big", ERROR) pass, while ("x", OK) is rejected.
		AppUtils.requireTrue(
				(severity == ValidationLevel.OK && !Values.isNotBlank(message))
				|| (severity != ValidationLevel.OK && Values.isNotBlank(message)));
		this.message = message;
		this.severity = severity;
	}

	public final String getMessage() {
		return message;
	}

	public final ValidationLevel getSeverity() {
		return severity;
	}
}
