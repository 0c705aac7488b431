/*
 * Lazily creates one shared instance that holds the UI locale, chosen when getInstance first runs.
 * The constructor reads a Language and Country pair from lang.temp in the user home and keeps it
 * only if it is in the supported list. If it isn't, or the file can't be read, English is used.
 * English is also used, whatever the file says, when the serviceLog4jFile system property was set
 * at class load.
 */
package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LocaleSettings
{
	private static final Logger log = LoggerFactory.getLogger(LocaleSettings.class);

	private static LocaleSettings instance;

	public final Locale getLocale()
	{
		return this.locale;
	}

	private LocaleSettings()
		{

		// null if not set before or could not read file
		Locale locale = loadSavedLocale();

		// the default locale is used when the serviceLog4jFile property is set
		if(useDefaultLocale)
			this.locale = defaultLocale;
		else
			this.locale = (locale == null ? fallbackLocale : locale);

		}

	private static Locale loadSavedLocale()
		{
			Properties prop = new Properties();
			try
			{
				File file = new File(new PathValidator().getUserHome(), "lang.temp");

				try (FileInputStream fis = new FileInputStream(file))
				{
					prop.load(fis);
				}
				
				// A missing key passes null to the Locale constructor, which throws, and the
				// general catch below logs it. Matching is exact: Language=en with Country=US
				// gives en_US, which isn't in the list, so English is used.
				Locale locale = new Locale(prop.getProperty("Language"), prop.getProperty("Country"));
				if(Arrays.asList(supportedLocales).contains(locale))
					return locale;
				log.warn("Invalid Locale [" + locale.getDisplayName(defaultLocale) + "], will use the default language");
			}
			// CHECKSTYLE:OFF
			catch(final FileNotFoundException e)
			{
				log.info("Unable to read from temp language file, will use the default language: "
						+ e.getMessage());
			}
			catch(final Exception e)
			// CHECKSTYLE:ON
			{
				log.warn("Unable to read from temp language file, will use the default language", e);
			}

			return null;
		}

	

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized LocaleSettings getInstance()
	{
		if(instance == null)
		{
			instance = new LocaleSettings();
		}
		return instance;
	}

	/**
	 * Evaluated once during class initialization, so setting the property later has no effect.
	 */
	private static boolean useDefaultLocale = (System.getProperty("serviceLog4jFile") != null);

	private static Locale defaultLocale = Locale.ENGLISH;
	private static Locale fallbackLocale = Locale.ENGLISH;	
	private Locale locale;
    
// Chinese also supported.	
	private static Locale[] supportedLocales = new Locale[] {Locale.ENGLISH, Locale.CHINESE};
	
}
