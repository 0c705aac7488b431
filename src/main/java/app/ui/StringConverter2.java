/*
 * Returns the input string unchanged, with String as target class.
 */
package app.ui;

public final class StringConverter2 extends AbstractConverter
{
	public StringConverter2()
	{
		super(String.class);
	}

	@Override
	public final Object convertValue(String value)
	{
		return value;
	}
}
