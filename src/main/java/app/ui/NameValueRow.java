/*
 * Immutable label/value pair for the details table; the name goes through
 * AppUtils.requireVisibleText, while the value is stored unchecked and may be null.
 */
package app.ui;

public final class NameValueRow {
	private final String name;
	private final String value;

	public NameValueRow(String name, String value) {
		AppUtils.requireVisibleText(name);
		this.name = name;
		this.value = value;
	}
	
	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}
	
}
