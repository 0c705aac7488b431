/*
 * Combo entry pairing a required validity with an optional expiry date. Equality uses both fields,
 * while the hash uses validity only, so equal items always hash alike. Its display text is the
 * formatted date for a dated good-till-date entry, "Day" for DAY, and the validity's database name
 * otherwise.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerValidity;

import java.util.Date;

public final class ValidityItem2 {
	
	private final TriggerValidity validity;
	/**
	 * The only later change comes through clearDate, which ValidityActionListener calls when a
	 * choice other than good-till-date is made.
	 */
	private Date date;

    public ValidityItem2(final TriggerValidity validity) {
        this(validity, null);
    }

    public ValidityItem2(final TriggerValidity validity, final Date date) {
        AppUtils.requireNonNull(validity); 
        this.validity = validity;
        this.date = date;
    }    

    public final Date getDate() {
        return this.date;
    }

    public final void clearDate() {
        this.date = null;
    }
    
    public final TriggerValidity getValidity() {
        return this.validity;
    }

    @Override
    public final int hashCode() {
        // The date is left out, so an item's hash stays the same when clearDate removes its date.
        return 31 + (this.validity == null ? 0 : this.validity.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (getClass() != other.getClass()) {
            return false;
        }
        ValidityItem2 otherItem;
        return Values.equalsNullSafe(this.validity, (otherItem = (ValidityItem2) other).validity)
        		&& Values.equalsNullSafe(this.date, otherItem.date);
    }

    @Override
    public final String toString() {
    	String s;
        // A good-till-date item with no date falls through to the database name.
        if (this.validity == TriggerValidity.GOOD_TILL_DATE && this.date != null) {
            s = DateFormatter.formatDate(this.date, TimeFormatType.DATE);
        } else if (this.validity == TriggerValidity.DAY) {
            s = "Day";    
        } else {
        	s = this.validity.getDbName();
        }
        return s;
    }
}
