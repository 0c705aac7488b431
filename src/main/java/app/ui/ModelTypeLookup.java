/*
 * An EnumLookup over ActivationStatus; the package-private constructor ignores its byte and only
 * calls the private one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.ActivationStatus;

/**
 * EnumLookup for Model Type
 */
public final class ModelTypeLookup extends EnumLookup
{
    private ModelTypeLookup()
    {
        super(ActivationStatus.class);
    }

    ModelTypeLookup(byte b)
    {
        this();
    }
}
