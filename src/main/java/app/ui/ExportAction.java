/*
 * Export actions. toString gives the display text (COPY shows Clipboard) and getValue gives the
 * ordinal (COPY is 2), so reordering the constants changes the values.
 */
package app.ui;

public enum ExportAction implements EnumValue
{
	OPEN("Open"),
	PRINT("Print"),
	COPY("Clipboard"),
	ASK("Ask");

	private final String description;

	private ExportAction(String descrption)
	{
		this.description = descrption;
	}

	@Override
	public final String toString()
	{
		return description;
	}

	@Override
	public final Object getValue()
	{
		return this.ordinal();
	}
}
