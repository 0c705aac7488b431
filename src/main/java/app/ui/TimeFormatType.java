package app.ui;

/**
 * Defines list of different time formats.
 */
public enum TimeFormatType {

    /** date only */
    DATE(11, "DVALUE_DATE_", "Date", "dd = day; M = Month; yyyy = Year"),
    /** time part only */
    TIME(13, "TVALUE_TIME_", "Time", "HH = Hour; mm = Minute; ss = Second"),
    /** date/time value */
    DATE_TIME(15, "DTVALUE_D_T_", "Date/Time", "SS = Milliseconds");

    /** this format's number. */
    private final int type;
    
    /** key */
    private final String id;
    
    /** name */
    private final String name;
    
    /** rating */
    private final String rating;

    /**
     * Private Constructor for TimeFormatType instances.
     * @param type the type.
     * @param id the type id.
     * @param name the type name.
     * @param rating the rating.
     */
    private TimeFormatType(final int type, final String id, final String name, final String rating) {
        // Each id, name and rating must be visible text; a failing check makes initialization of
        // the whole enum fail.
        AppUtils.requireVisibleText(id);
        AppUtils.requireVisibleText(name);
        AppUtils.requireVisibleText(rating);
        
        this.type = type;
        this.id = id;
        this.name = name;
        this.rating = rating;
    }

    /**
     * @return the type.
     */
    public final int getType() {
        return type;
    }

    /**
     * @return the id.
     */
    public final String getId() {
        return id;
    }

    /**
     * @return the name.
     */
    public final String getName() {
        return name;
    }

    /**
     * @return the rating.
     */
    public final String getRating() {
        return rating;
    }
}
