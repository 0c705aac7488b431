/*
 * An EnumLookup over PegType; the package-private constructor ignores its byte and only calls the
 * private one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.PegType;

/**
 * EnumLookup for Third Model Type
 */
public final class ThirdModelTypeLookup extends EnumLookup
{
    private ThirdModelTypeLookup()
    {
        super(PegType.class);
    }

    ThirdModelTypeLookup(byte b)
    {
        this();
    }
}
