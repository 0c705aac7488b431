/*
 * Pairs an order validity type with an optional expiry date, used as an entry in the validity
 * dropdown. The validity is checked for null and fixed at construction; after that, the expiry can
 * only be cleared.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;

import java.util.Date;

/** Value in the validity dropdown. */
public final class ValidityItem
{
    // Fields
    private final OrderValidity validity;
    private Date expiry;

    // Constructors
    public ValidityItem(OrderValidity validity)
    {
        this(validity, null);
    }

    public ValidityItem(OrderValidity v, Date ex)
    {
        super();
        // Assert preconditions -- enum type != null
        AppUtils.requireNonNull(v);
        this.validity = v;
        this.expiry = ex;
    }

    // Public methods
    public final Date getExpiry()
    {
        return this.expiry;
    }

    public final void clearExpiry()
    {
        this.expiry = null;
    }

    /**
     * Get the validity type from this value.
     * 
     * @return the validity type
     */
    public final OrderValidity getValidity()
    {
        return this.validity;
    }

    @Override
    public final int hashCode()
    {
        final int prime = 31;
        // Hashes only the validity, so items that are equal under equals always share a hash, and
        // items that differ only by expiry collide; for example, every GOOD_TILL_DATE item hashes
        // to 31 plus that enum constant's hash.
        int result = prime + (this.validity == null ? 0 : this.validity.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        ValidityItem other = (ValidityItem) obj;
        // Both validity and expiry must match, so two GOOD_TILL_DATE items with different dates
        // are unequal.
        if (Values.equalsNullSafe(this.validity, other.validity)
            && Values.equalsNullSafe(this.expiry, other.expiry))
        {
            return true;
        }
        return false;
    }

    /** Show the expiry date for good-till-date, "-" for day, else the type's database name. */
    @Override
    public final String toString()
    {
        String result;
        // A GOOD_TILL_DATE item without an expiry skips this branch and falls through to showing
        // the type's database name.
        if (this.validity == OrderValidity.GOOD_TILL_DATE && this.expiry != null)
        {
            result = DateFormatter.formatDate(this.expiry, TimeFormatType.DATE);
        }
        else if (this.validity == OrderValidity.DAY)
        {
            result = "-";
        }
        else
        {
            result = this.validity.getDbName();
        }
        return result;
    }
}
