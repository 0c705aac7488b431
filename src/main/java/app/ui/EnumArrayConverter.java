/*
 * Converts a delimited string into an array of an enum type. Two keywords, ALL and NONE by default
 * and matched case-insensitively against the whole input, stand for every constant and for no
 * constant. Any other input is split and converted element by element as in ArrayConverter.
 */
package app.ui;

import java.lang.reflect.Array;

/**
 * Converts a String into an Array of the desired enum.
 *
 */
public final class EnumArrayConverter extends DelimitedArrayConverter
{
	private final String allValue;
	private final String noneValue;

	public EnumArrayConverter(Converter enumConverter)
	{
		this(enumConverter, "ALL", "NONE");
	}

	private EnumArrayConverter(Converter enumConverter, String allValue, String noneValue)
	{
		super(enumConverter);
		this.allValue = allValue;
		this.noneValue = noneValue;
	}

	public EnumArrayConverter(String arrayRegex, Converter enumConverter)
	{
		this(arrayRegex, enumConverter, "ALL", "NONE");
	}

	private EnumArrayConverter(String arrayRegex, Converter enumConverter, String allValue, String noneValue)
	{
		super(arrayRegex, enumConverter);
		this.allValue = allValue;
		this.noneValue = noneValue;
	}

	@Override
	public final Object convertValue(String theValue)
	{
		Class enumType = getComponentConverter().getTargetClass();

		// The keyword applies only when the enum has no constant of that name. For example, "all"
		// yields every constant unless the enum itself declares ALL, in which case the string is
		// converted normally.
		if (allValue != null && allValue.equalsIgnoreCase(theValue) && !EnumConverter.hasConstant(allValue, enumType))
		{
			// The constants come back in declaration order.
			return (Enum[]) getTargetClass().getComponentType().getEnumConstants();
		}

		if (noneValue != null && noneValue.equalsIgnoreCase(theValue) && !EnumConverter.hasConstant(noneValue, enumType))
		{
			// An empty array of the enum's component type, not null.
			return (Enum[]) Array.newInstance(getTargetClass().getComponentType(), 0);
		}

		return (Enum[]) super.convertValue(theValue);
	}
}
