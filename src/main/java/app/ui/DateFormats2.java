package app.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a utility class that contains commonly used 
 * date formats/timezones.
 * 
 * <br>
 * Access to the cached <code>SimpleDateFormat</code> objects
 * is synchronized on each format.
 */
public final class DateFormats2 {
    
    /**
     * the logger instance.
     */
    private static final Logger log = LoggerFactory.getLogger(DateFormats2.class);

    
    /**
     * private constructor.
     */
    private DateFormats2() {      
    }
    
    /**
     * TimeZone object for default time zone.
     */
    public static final TimeZone defaultZone = TimeZone.getDefault();

    /**
     * TimeZone object for UTC time zone.
     */
    public static final TimeZone utcZone = TimeZone.getTimeZone("UTC");
    
    
    /**
     * static storage of a bunch of commonly used format strings.
     */
    private static final String[] PATTERNS = {
        "yyyy/MM/dd HH:mm:ss",
        "yyyy/MM/dd",
        "HH:mm:ss",
        "yy/MM/dd HH:mm:ss:SSS",
        "yyMMddHHmmss",
        "yyyy/MM/ddkk:mm:ss",
        "dd/MM/yyyy",
        "yyyy/MM/dd",
        "dd/MM",
        "yyyyMMdd HH:mm:ss",
        "ddMMyyyy HH:mm:ss",
        "yyyy-MM-dd",
        "yyyyMMddHH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd-HH:mm:ss",
        "yyyy/MM/dd-HH:mm:ss",
        "dd/MM/yyyy HH:mm:ss",
        "yyyyMMdd_HHmmss",
        "yyyyMMddHHmmss",
        "MM/dd HH:mm:ss",
        "yyyyMMdd'T'HHmmss'Z'"
    };

    /**
     * hash of the format objects, and the keys used for them.
     */
    private static final Map lenientFormats = new ConcurrentHashMap(PATTERNS.length, 1.0F, 16);

    /*
     * set up some of these common formats initially ...
     */
    static {
        // SimpleDateFormat is lenient by default. "yyyy/MM/dd" appears twice in PATTERNS, so the
        // second put replaces the first instance.
        for(int i=0; i<PATTERNS.length; i++) {
            SimpleDateFormat fdf = new SimpleDateFormat(PATTERNS[i]);
            lenientFormats.put(PATTERNS[i], fdf);
        }
    }
    
    /**
     * holder for strict (non-lenient) format objects.
     */
    private static final Map strictFormats = new ConcurrentHashMap(PATTERNS.length, 1.0F, 16);

    /*
     * set up some of these common formats initially ...
     */
    static {
        for(int i=0; i<PATTERNS.length; i++) {
            SimpleDateFormat fdf = new SimpleDateFormat(PATTERNS[i]);
            // Strict parsing rejects out-of-range fields, such as month 13, with ParseException;
            // lenient parsing rolls month 13 into January of the next year.
            fdf.setLenient(false);
            strictFormats.put(PATTERNS[i], fdf);
        }
    }
    

    /**
     * 
     * Parses input date string with given pattern, in lenient mode.
     * 
     * @param pattern format pattern.
     * @param source date string.
     * @return the parsed date.
     * @throws ParseException if the input can not be parsed.
     */
    public static final Date parseLenient(final String pattern, final String source) throws ParseException {
        // A pattern not registered at startup is created on first use and cached. The boolean
        // passed here is true for lenient and false for strict.
        SimpleDateFormat fdf = (SimpleDateFormat) lenientFormats.get(pattern);
        if(fdf == null) {
            fdf = new FixedDateFormat(pattern, true);
            lenientFormats.put(pattern, fdf);
        }

        // SimpleDateFormat keeps mutable parse state, so every use locks the shared cached
        // instance.
        synchronized(fdf) {
            return fdf.parse(source);
        }
    }
    
    /**
     * 
     * Parses input date string with given pattern, in strict mode.
     * 
     * @param pattern format pattern.
     * @param source date string.
     * @return the parsed date.
     * @throws ParseException if the input can not be parsed.
     */
    public static final Date parseStrict(final String pattern, final String source) throws ParseException {
        SimpleDateFormat fdf = (SimpleDateFormat) strictFormats.get(pattern);
        if(fdf == null) {
            fdf = new FixedDateFormat(pattern, false);
            strictFormats.put(pattern, fdf);
        }

        synchronized(fdf) {
            return fdf.parse(source);
        }
    }
    

    /**
     * Formats the given Date instance with the given pattern.
     * 
     * @param pattern formatting pattern.
     * @param date Date instance.
     * @return formatted string, or null if the date is null.
     */
    public static final String format(final String pattern, final Date date) {
        SimpleDateFormat fdf = (SimpleDateFormat) lenientFormats.get(pattern);
        if(fdf == null) {
            fdf = new FixedDateFormat(pattern, true);
            lenientFormats.put(pattern, fdf);
        }

        synchronized(fdf) {
            // A null date yields null rather than an exception.
            if(date != null) {
                return fdf.format(date);
            }
        }
        return null;
    }
    
    /**
     * Formats the given Date instance with the given pattern for the given timezone.
     * 
     * @param pattern formatting pattern.
     * @param date Date instance.
     * @param zone time zone.
     * @return formatted string.
     */
    public static final String formatInZone(final String pattern, final Date date, final TimeZone zone) {
        SimpleDateFormat fdf = (SimpleDateFormat) lenientFormats.get(pattern);
        if(fdf == null) {
            fdf = new FixedDateFormat(pattern, true);
            lenientFormats.put(pattern, fdf);
        }
        return DateParser.formatWith(date, fdf, zone);
    }

    /**
     * Converts a date-string of given format in one time zone
     * to another time zone and format.
     * 
     * @param str the input date-time string.
     * @param format the format of the input string.
     * @param outputFormat the format of the output string.
     * @param inZone the zone of the input string.
     * @param outZone the zone of the output string.
     * @return the formatted string, "" for a blank input, or null if the input can not be parsed.
     */
    public static String convert(final String str, final String format, final String outputFormat, final TimeZone inZone, final TimeZone outZone) {
        // Blank input returns "", while unparseable input is logged and returns null, so callers
        // must handle both cases.
        if(!Values.isNotBlank(str)) {
            return "";
        }
        try {
            SimpleDateFormat fdf = (SimpleDateFormat) lenientFormats.get(format);
            if(fdf == null) {
                fdf = new FixedDateFormat(format, true);
                lenientFormats.put(format, fdf);
            }
            // Parsing uses inZone and formatting uses outZone; "12:00:00" read in UTC and written
            // for UTC+2 gives "14:00:00".
            Date date = DateParser.parseWith(str, fdf, inZone);
            return DateFormats2.formatInZone(outputFormat, date, outZone);
        } catch (Exception exception) {
            log.error(exception.getMessage(), exception);
            return null;
        }
    }

    
}
