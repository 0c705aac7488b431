/*
 * An EnumLookup over TriggerType; the package-private constructor ignores its byte and only calls
 * the private one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;

/**
 * EnumLookup for Second Model Type
 */
public final class SecondModelTypeLookup extends EnumLookup
{
    private SecondModelTypeLookup()
    {
        super(TriggerType.class);
    }

    SecondModelTypeLookup(byte b)
    {
        this();
    }
}
