package app.ui;

/**
 * Converts the name of a constant to the constant of the enum given at construction. The exact
 * name is tried first, then the name in any case; an unknown name fails the conversion.
 */
public final class EnumConverter extends AbstractConverter
{
	public EnumConverter(Class enumClass)
	{
		super(enumClass);
		if (!enumClass.isEnum())
		{
			throw new IllegalArgumentException("not an enum: " + enumClass);
		}
	}

	@Override
	public final Object convertValue(String value)
	{
		Object constant = find(value, getTargetClass());
		if (constant == null)
		{
			failConversion(value);
		}
		return constant;
	}

	/**
	 * Whether the enum declares a constant of that name, in any case.
	 */
	public static boolean hasConstant(String name, Class enumType)
	{
		return find(name, enumType) != null;
	}

	private static Object find(String name, Class enumType)
	{
		// An exact match returns at once, even after a case-insensitive match was seen. The first
		// case-insensitive match is used only when no constant has the exact name.
		Object match = null;
		for (Object constant : enumType.getEnumConstants())
		{
			String constantName = ((Enum) constant).name();
			if (constantName.equals(name))
			{
				return constant;
			}
			if (match == null && constantName.equalsIgnoreCase(name))
			{
				match = constant;
			}
		}
		return match;
	}
}
