/*
 * Base for items identified by a key, shown by their label and ordered by a rank. Equality and
 * hash use only the key and the exact class, while compareTo uses only the rank, so two unequal
 * items can compare as 0.
 */
package app.ui;

import java.io.Serializable;

@SuppressWarnings("rawtypes")
public abstract class NamedItem implements Serializable, Cloneable, Comparable
{
    private static final long serialVersionUID = -5983353075904875811L;
    protected String key;
    private String label;
    protected long rank;

    public final String getLabel()
    {
        return this.label;
    }

    public final String getKey()
    {
        return this.key;
    }

    public NamedItem()
    {
    }

    public NamedItem(String key, String label)
    {
        this.key = key;
        this.label = label;
        // init runs inside this constructor, before any subclass field initializers.
        init();
    }

    public final int compareRank(NamedItem other)
    {
        return this.rank > other.rank ? 1 : this.rank < other.rank ? -1 : 0;
    }

    @Override
    public String toString()
    {
        return this.label;
    }

    public final boolean isValidPeriod()
    {
        return matchesPeriodPattern(this.label);
    }

    public static boolean matchesPeriodPattern(String period)
    {
        // Four digits, one of Q, H or Y, then one digit, such as 1234H5; null gives false.
        return (period != null) && (period.matches("\\d{4}[QHY]\\d"));
    }

    public final boolean isSpot()
    {
        return ContractUtil.isSpotSettlement(this.label);
    }

    protected abstract void init();

    @Override
    public int hashCode()
    {
        int result = 1;
        // A null key hashes to 31.
        result = 31 * result + (this.key == null ? 0 : this.key.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        NamedItem other = (NamedItem) obj;

        return Values.equalsNullSafe(this.key, other.key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compareTo(Object o)
    {
        // Throws ClassCastException for an argument that is not a NamedItem.
        return compareRank((NamedItem) o);
    }
}
