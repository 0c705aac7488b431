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

    /**
     * Writes the decimal text of {@code value} into {@code out} at {@code off}, at most
     * {@code capacity} bytes; with {@code terminate} a 0 byte follows the text when there is room.
     * @return the number of text bytes written
     */
    public static int writeIntAsBytes(int value, int capacity, byte[] out, int off, boolean terminate)
    {
        return writeText(Integer.toString(value), capacity, out, off, terminate);
    }

    /**
     * Writes the decimal text of {@code value} with {@code precision} digits after the point
     * (rounded half up) into {@code out} at {@code off}, at most {@code capacity} bytes; with
     * {@code terminate} a 0 byte follows the text when there is room.
     * @return the number of text bytes written
     */
    public static int writeDoubleAsBytes(double value, int precision, int capacity, byte[] out, int off, boolean terminate)
    {
        return writeText(java.math.BigDecimal.valueOf(value).setScale(precision, java.math.RoundingMode.HALF_UP).toPlainString(),
                capacity, out, off, terminate);
    }

    private static int writeText(String text, int capacity, byte[] out, int off, boolean terminate)
    {
        final byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        final int length = Math.min(bytes.length, Math.min(capacity, out.length - off));
        System.arraycopy(bytes, 0, out, off, length);
        if (terminate && length < capacity && off + length < out.length)
        {
            out[off + length] = 0;
        }
        return length;
    }
}
