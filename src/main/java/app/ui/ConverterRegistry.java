package app.ui;

import com.obvevex.ostp.configuration.ErrorCode;

import java.awt.Color;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The converter for each class a configuration value can be read as: text, the primitives and
 * their wrappers, URL, URI, SimpleDateFormat (a pattern), InetSocketAddress ("host:port"),
 * java.awt.Color ("r,g,b" or "#rrggbb"), DailyTime ("HH:MM"), any enum (by constant name) and
 * arrays of these (comma separated; enum arrays also take ALL and NONE).
 */
public final class ConverterRegistry
{
	private static final ConverterRegistry INSTANCE = new ConverterRegistry();

	/**
	 * Concurrent because getConverter adds enum and array converters on first request, from
	 * whichever thread asks. Two threads racing on the same class each build one, and the later
	 * put replaces the earlier.
	 */
	private final Map converters = new ConcurrentHashMap();

	private ConverterRegistry()
	{
		register(String.class, new StringConverter2());
		register(Integer.class, new IntegerConverter());
		register(int.class, new IntType());
		register(Long.class, new LongConverter());
		register(long.class, new LongType());
		register(Byte.class, new ByteConverter());
		register(byte.class, new ByteType());
		register(Character.class, new CharacterConverter());
		register(char.class, new CharType());
		register(Float.class, new FloatConverter());
		register(float.class, new FloatType());
		register(Double.class, new DoubleConverter());
		register(double.class, new DoubleType());
		register(Short.class, new ShortConverter());
		register(short.class, new ShortType());
		register(Boolean.class, new BooleanConverter(Boolean.class));
		register(boolean.class, new BooleanConverter(boolean.class));
		register(URL.class, new UrlConverter());
		register(URI.class, new UriConverter());
		register(SimpleDateFormat.class, new DateFormatConverter());
		register(InetSocketAddress.class, new InetSocketAddressConverter());
		register(Color.class, new RgbColorConverter());
		register(DailyTime.class, new DailyTimeConverter());
	}

	public static ConverterRegistry getInstance()
	{
		return INSTANCE;
	}

	private void register(Class targetClass, Converter converter)
	{
		converters.put(targetClass, converter);
	}

	/**
	 * @throws ConfigurationException if there is no converter for the class
	 */
	public Converter getConverter(Class targetClass) throws ConfigurationException
	{
		if (targetClass == null)
		{
			throw new NullPointerException("null targetClass param");
		}
		// Fixed types come from the constructor; enum and array types miss here once, are built
		// below, and are cached at the end.
		Converter converter = (Converter) converters.get(targetClass);
		if (converter == null)
		{
			if (targetClass.isEnum())
			{
				converter = new EnumConverter(targetClass);
			}
			else if (targetClass.isArray())
			{
				Class componentClass = targetClass.getComponentType();
				// The component class is resolved the same way, so int[][] nests array converters.
				// An unsupported component makes the array type fail with the same
				// ConfigurationException.
				Converter componentConverter = getConverter(componentClass);
				// Enum components get the enum array converter, which also takes ALL and NONE.
				converter = componentClass.isEnum() ? new EnumArrayConverter(componentConverter)
						: new ArrayConverter(componentConverter);
			}
			else
			{
				throw new ConfigurationException(ErrorCode.OTHER, "No converter for class: " + targetClass.getName());
			}
			register(targetClass, converter);
		}
		return converter;
	}

	/**
	 * "true" or "false" in any case; other text fails the conversion.
	 */
	private static final class BooleanConverter extends AbstractConverter
	{
		BooleanConverter(Class targetClass)
		{
			super(targetClass);
		}

		@Override
		public Object convertValue(String value)
		{
			// Boolean.valueOf reads any text other than "true" as false, so "yes" or "1" must be
			// refused before it.
			if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value))
			{
				failConversion(value);
			}
			return Boolean.valueOf(value);
		}
	}

	/**
	 * "r,g,b" with each part 0 to 255, or a number Color.decode takes ("#c0c0c0", "0xc0c0c0").
	 */
	private static final class RgbColorConverter extends AbstractConverter
	{
		RgbColorConverter()
		{
			super(Color.class);
		}

		@Override
		public Object convertValue(String value)
		{
			String[] parts = value.split(",");
			// Only exactly three comma parts are read as r,g,b, and new Color rejects a part
			// outside 0 to 255. Any other count, such as "1,2", goes to Color.decode and fails
			// there.
			if (parts.length == 3)
			{
				return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
						Integer.parseInt(parts[2].trim()));
			}
			return Color.decode(value);
		}
	}

	/**
	 * "HH:MM", every day of the week.
	 */
	private static final class DailyTimeConverter extends AbstractConverter
	{
		DailyTimeConverter()
		{
			super(DailyTime.class);
		}

		@Override
		public Object convertValue(String value)
		{
			return DailyTime.parse(value);
		}
	}
}
