/*
 * Holds one CharFlagCodec built on a ThirdModelTypeLookup, created when the class loads and shared
 * through getInstance.
 */
package app.ui;

/**
 * Codec for Third Model Type
 */
public final class ThirdModelTypeRegistry extends CharFlagCodec
{
    private static final ThirdModelTypeRegistry instance = new ThirdModelTypeRegistry();

    private ThirdModelTypeRegistry()
    {
        super(new ThirdModelTypeLookup((byte) 0));
    }

    public static ThirdModelTypeRegistry getInstance()
    {
        return instance;
    }
}
