/*
 * Singleton flag codec whose characters resolve through a ModalityShortValues lookup built over
 * UserRole.
 */
package app.ui;

public final class ModalityCodec extends CharFlagCodec
{
    private static final ModalityCodec INSTANCE = new ModalityCodec();

    private ModalityCodec()
    {
        super(new ModalityShortValues());
    }

    public static ModalityCodec getInstance()
    {
        return INSTANCE;
    }
}
