package app.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Messages
{
	private static final Logger log = LoggerFactory.getLogger(Messages.class);

	private Messages()
	{
	}

	/**
	 * @return the translated text, or null if key is not found in properties file
	 */
		public static String translate(String key)
	{
		try
		{
			String N_LANG_BUNDLE = "i18n.lang";
			// The bundle is looked up on each call with the current singleton locale; callers must
			// handle null, since a missing key is logged rather than thrown.
			return ResourceBundle.getBundle(N_LANG_BUNDLE, LocaleSettings.getInstance().getLocale()).getString(key);
		}
		// CHECKSTYLE:OFF
		catch(MissingResourceException e)
		// CHECKSTYLE:ON
		{
			log.error("missing key: " + key, e);
			return null;
		}
	}
}
