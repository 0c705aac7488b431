/*
 * Holds the title, message and details text for one error dialog. A null message is stored as an
 * empty string, while title and details are kept exactly as given.
 */
package app.ui;

public class ErrorReport {

	private String title;
	private String message;
	private String details;
	private Throwable cause;

	private ErrorReport(String title, String message, String details, Throwable cause) {
		this.title = title;
		if (message != null) {
			this.message = message;
		} else {
			this.message = "";
		}
		this.details = details;
		this.cause = null;
	}

	public ErrorReport(String title, String message, String details) {
		this(title, message, details, null);
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getDetails() {
		return details;
	}

	public Throwable getCause() {
		return cause;
	}
}
