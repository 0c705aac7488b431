/*
 * Swing formatter that shows and reads dates as day/month/two-digit-year text (dd/MM/yy) and puts
 * a DateDocumentFilter on its text field. A null value is shown as today's date, and text that
 * cannot be parsed is logged and read back as the current date and time, so neither direction
 * throws.
 */
package app.ui;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateOnlyFormatter extends DefaultFormatter {

    private static final Logger logger = LoggerFactory.getLogger(DateOnlyFormatter.class);
    private static final long serialVersionUID = 3394110352600265355L;
    private final DateFormat dateFormat;

    public DateOnlyFormatter() {
        super();
        this.dateFormat = new SimpleDateFormat("dd/MM/yy");
    }

    @Override
    protected DocumentFilter getDocumentFilter() {
        return new DateDocumentFilter(getFormattedTextField());
    }

    // convert a date to a string
    @Override
    public String valueToString(final Object value) {
        
        if (value != null) {
            return dateFormat.format(value);
        }
        
        return dateFormat.format(new Date());
    }

    // convert a string to a date
    @Override
    public Object stringToValue(final String value) {
        
        Date v = new Date();
        
        try {
            // SimpleDateFormat maps the two-digit year into a window around the current date, so
            // "05/03/24" becomes 5 March 2024 at local midnight.
            v = dateFormat.parse(value);
        }
        catch (ParseException pe) {
            logger.info("pe: " + pe.getMessage());
        }
        
        return v;
    }
}
