package app.ui;

/**
 * methods to control use and allocation of byte arrays
 */
public final class ByteArrays
{
    private static ByteArrayAllocator defaultFactory = new DefaultByteArrayAllocator();

    /**
     * Starts as the plain new byte[] allocator, and nothing shown here replaces it.
     */
    private static ByteArrayAllocator factory = defaultFactory;

    public static ByteArrayAllocator getFactory()
    {
        return factory;
    }
}
