package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

import java.util.Date;
import java.util.Properties;

public final class TimeFieldConverter {

    /**
     * Tags are read once at class load from user settings; later changes to the settings are not
     * seen here.
     */
    private static final String[] timeFieldTags = new String[UserSettings.getInstance().FIXATDL_TIME_FIELDS.length];

    static {
        for (int i = 0; i < UserSettings.getInstance().FIXATDL_TIME_FIELDS.length; i++) {
            int tag = UserSettings.getInstance().FIXATDL_TIME_FIELDS[i];
            timeFieldTags[i] = String.valueOf(tag);
        }
    }

    /**
     * Converts the UTC times to client timezone
     *
     * @return properties with the converted times
     */
    public static Properties convertTimes(final Properties properties) {
        // Verbose form: a failed conversion is stored as "CONVERSION FAILED: " plus the raw value.
        return convertTimes(properties, false, true);
    }

    /**
     * Non-verbose form: a failed conversion keeps the original value.
     */
    public static Properties convertTimes(final Properties properties, boolean silentMode) {
        return convertTimes(properties, silentMode, false);
    }

    /**
     * Converts the time fields; returns the given properties when none was present
     */
    private static Properties convertTimes(final Properties properties, boolean silentMode, boolean verboseFormat) {
        // The copy is made on the first non-blank time field, so the caller's properties are never
        // modified and are returned as they are when no time field is set.
        Properties newProperties = null;
        for (String key : timeFieldTags) {
            String value = properties.getProperty(key);
            if (Values.isNotBlank(value)) {
                if (newProperties == null) {
                    newProperties = new Properties();
                    newProperties.putAll(properties);
                }
                DateParser d = new DateParser();
                // Silent mode converts the text from yyyyMMdd-HH:mm:ss to the centisecond pattern.
                // Verbose parses with DateFormats2.utcZone and prints in DateFormats2.defaultZone. The
                // remaining case prints the parsed date as yyyyMMdd-HH:mm:ss.
                String result = silentMode ? DateFormats2.convert(value, "yyyyMMdd-HH:mm:ss", d.dateTimeCentiFormat.toPattern(), null, null) :
                                verboseFormat ? DateParser.formatWith(d.parseWithDefault(value, (Date) null, DateFormats2.utcZone), d.hyphenDateTimeFormat, DateFormats2.defaultZone) : DateFormats2.format("yyyyMMdd-HH:mm:ss", d
                                                                                                                                                                                                     .parse(value));
                if (Values.isNotBlank(result)) {
                    newProperties.put(key, result);
                } else {
                    if (verboseFormat) {
                        newProperties.put(key, "CONVERSION FAILED: " + value);
                    }
                }
            }
        }
        return newProperties == null ? properties : newProperties;
    }

}
