/*
 * Eagerly created singleton enum lookup over Modality, reached through getInstance because the
 * constructor is private.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;

public final class ModalityValues extends EnumLookup
{
    private static final ModalityValues INSTANCE = new ModalityValues();

    private ModalityValues()
    {
        super(Modality.class);
    }

    public static ModalityValues getInstance()
    {
        return INSTANCE;
    }
}
