/*
 * Swing formatter for HH:mm:ss time text, with a TimeDocumentFilter on its field. With allowEmpty
 * set, an empty string passes both ways unchanged. Otherwise null shows as now and bad text parses
 * to now. A static currentTime string is shared by every instance and is reset on each
 * construction or by setCurrentTime. isValidTime is a stand-alone check on strings.
 */
package app.ui;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.Arrays;
import java.util.Date;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeOnlyFormatter extends DefaultFormatter {

    private static final Logger logger = LoggerFactory.getLogger(TimeOnlyFormatter.class);
    private static final long serialVersionUID = 3394110352600265355L;
    private final DateFormat timeFormat;
    private final boolean allowEmpty;
    /**
     * Static, so the last writer wins: any new formatter or a setCurrentTime call replaces the
     * value all callers see.
     */
    private static String currentTime;

    public TimeOnlyFormatter() {
    	this(false);
    }
    
    public TimeOnlyFormatter(final boolean allowEmptyVal) {
    	
    	super();
        this.timeFormat = new SimpleDateFormat("HH:mm:ss");
        this.allowEmpty = allowEmptyVal;

        final DateTimeFormatter fm = new DateTimeFormatterBuilder().appendPattern("HH:mm:ss").toFormatter();
        currentTime  = LocalTime.now().format(fm);
    }

    @Override
    protected DocumentFilter getDocumentFilter() {
        return new TimeDocumentFilter(getFormattedTextField());
    }

    // convert a date to a string
    @Override
    public String valueToString(final Object value) {
    	
    	// Only the empty string is let through. Null still falls to the current time below.
    	if (allowEmpty && Values.equalsNullSafe(value, "")) {
    		
    		return (String) value;
    	}
    	
        if (value != null) {
            return timeFormat.format(value);
        }

        return timeFormat.format(new Date());
    }
    
    public static boolean isValidTime(final String timeStr) {
    	
    	// Exactly eight characters are required, so "09:05:30" passes and "9:05:30" fails. Each
    	// part must also be non-negative, the hour at most 23, and minutes and seconds at most 59,
    	// so "23:59:60" fails.
    	if (timeStr.length() != 8) {
    		return false;
    	}
    	
    	final String[] tokens = timeStr.split(":");
    	boolean allParse = Arrays.stream(tokens).allMatch(s -> {
			if (Integer.valueOf(s) >= 0) {
				return true;
			}
			
			return false;
    	});
    	
    	if (!allParse || Integer.valueOf(tokens[0]) > 23 || Integer.valueOf(tokens[1]) > 59 
    			|| Integer.valueOf(tokens[2]) > 59) {
    		return false;
    	}
    	
    	return true;
    }
    
    // convert a string to a date
    @Override
    public Object stringToValue(final String value) {
    	
    	// With allowEmpty, callers can get back either a Date or the empty String.
    	if (allowEmpty && value.length() == 0) {
    		
    		return value;
    	}
    	
        Date v = new Date();

        try {
            // Only time fields are parsed, so "08:30:00" gives 1 January 1970, 08:30:00 local
            // time.
            v = timeFormat.parse(value);
        }
        catch (final ParseException pe) {
            logger.info("failed to parse val: [" + value + "] - " + pe.getMessage());
        }

        return v;
    }
    
    public static void setCurrentTime (final String timeStr) {
    	
    	currentTime = timeStr;
    }
    
    public static String getCurrentTime () {
    	return currentTime;
    }
}
