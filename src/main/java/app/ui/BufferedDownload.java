/*
 * Download task that collects the fetched bytes in memory and, once the download finishes, stores
 * them as a byte array in the shared context under fileBytesKey.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

public class BufferedDownload extends DownloadTask {
    /**
     * Every instance writes to this shared key, so a later download replaces the bytes of an
     * earlier one.
     */
    public static final String fileBytesKey = BufferedDownload.class.getSimpleName() + "-FileBytes";
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public BufferedDownload(String description) {
        super(description);
    }

    @Override
    final protected boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException, URISyntaxException {
        try {
            super.execute(context, listener);
            // Reached only if the download did not throw, so a failed download leaves the context
            // unchanged.
            byte[] fileBytes = buffer.toByteArray();
            context.put(fileBytesKey, fileBytes);
        } finally {
            LineFileReader.closeQuietly(buffer);
        }
        return true;
    }

    @Override
    final protected void writeChunk(byte[] buff, int len) {
        buffer.write(buff, 0, len);
    }
}
