/*
 * Wraps a ClearingExchangeData record behind the ClearingExchange interface, reading most values
 * straight from its public fields. It caches a display name built from the record's code and name.
 * setCode updates the record, rebuilds that name and tells the owning registry. Equality and
 * hashing use the wrapped record, while ordering uses the cached display name.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingExchangeField;
import com.obvevex.ostp.clientserver.staticdata.ClearingExchangeData;

public final class ExchangeEntry2
    implements ClearingExchange, Comparable
{
    /**Static data for this object*/
    private final ClearingExchangeData settings;
    /**
     * Registry told through notifyAccountAdded each time setCode changes the code.
     */
    private final ClientAccountRegistry owner;
    /**Display name built from the code and the name*/
    private String displayName;
    
    public ExchangeEntry2(ClientAccountRegistry owner, ClearingExchangeData settings)
    {
        this.settings = settings;
        this.owner = owner;
        // Must run here so compareTo, which reads the cached field directly, never sees null; that
        // field reflects the last refresh from the constructor, setCode or getCode.
        refreshDisplayName();
    }

    @Override
    public final String getName()
    {
        return settings.name;
    }

    @Override
    public final String getDescription()
    {
        return settings.description;
    }

    @Override
    public final String getType()
    {
        return settings.type;
    }

    @Override
    public final String getAccount()
    {
        return settings.account;
    }

    @Override
    public final int getLevel()
    {
        return settings.level;
    }

    @Override
    public final String getCurrency()
    {
        return settings.code;
    }

    @Override
    public final void setCode(String s)
    {
        // Writes into the wrapped record, so every other holder of that same record sees the new
        // code.
        settings.code = s;
        
        refreshDisplayName();
        
        //the code has changed, so notify the owner.
        owner.notifyAccountAdded(this);
    }


    private void refreshDisplayName()
    {
        // Code "X1" with name "Alpha" gives "X1 (Alpha)"; a blank code gives just "Alpha".
        if (Values.isNotBlank(settings.code))
        {
            displayName = settings.code + " (" + settings.name + ")";
        }
        else
        {
            displayName = settings.name;
        }
    }
    
    /**
     * Get the display name for this exchange.
     * @return code + " (" + name + ")", or the name alone when no code is set
     */
    @Override
    public final String getCode()
    {
        // Rebuilt on each call so a code changed on the record without going through setCode still
        // shows.
        refreshDisplayName();
        return displayName;
    }
    
    @Override
    public final String toString()
    {
        return getCode();
    }

    @Override
    public final int getPriority()
    {
        return settings.priority;
    }

    @Override
    public final String getStatus()
    {
        return settings.status;
    }

    @Override
    public final ClearingExchangeField[] getFields()
    {
        return settings.fields;
    }
    
    @Override
    public final int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result
                       + ((settings == null) ? 0 : settings.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final ExchangeEntry2 other = (ExchangeEntry2)obj;
        // Two entries are equal when their records are equal, which keeps equals consistent with
        // hashCode, since both depend only on the record.
        return Values.equalsNullSafe(settings, other.settings);
    }

    @Override
    public final int compareTo(Object o)
    {
        // Orders by display name.
        if (!(o instanceof ExchangeEntry2))
        {
            // Any object that is not an ExchangeEntry2 compares as equal, returning 0.
            return 0;
        }
        // Plain case-sensitive String ordering of the cached display names.
        return displayName.compareTo(((ExchangeEntry2)o).displayName);
    }
}
