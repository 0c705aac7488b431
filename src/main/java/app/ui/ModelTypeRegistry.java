/*
 * Holds one CharFlagCodec built on a ModelTypeLookup, created when the class loads and shared
 * through getInstance.
 */
package app.ui;

/**
 * Codec for Model Type
 */
public final class ModelTypeRegistry extends CharFlagCodec
{
    private static final ModelTypeRegistry instance = new ModelTypeRegistry();

    private ModelTypeRegistry()
    {
        super(new ModelTypeLookup((byte) 0));
    }

    public static ModelTypeRegistry getInstance()
    {
        return instance;
    }
}
