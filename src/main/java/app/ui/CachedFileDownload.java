/*
 * Downloads a file into a local cache whose location depends on the canonical source path and the
 * server digest, and publishes that cache file in the context. It reads the digest and a CACHED or
 * DOWNLOAD verdict that FileSyncCheck puts into the same context, so that check runs first. A
 * CACHED verdict skips the download.
 */
package app.ui;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

public final class CachedFileDownload extends DownloadTask {
    private final File sourceFile;
    private final String contextKey;
    private BufferedOutputStream output;

    /**
     * The first argument becomes the download URL, and DownloadTask also builds the task
     * description from it.
     */
    public CachedFileDownload(String description, File sourceFile, String contextKey) {
        super(description);
        AppUtils.requireNonNull(sourceFile);
        AppUtils.requireVisibleText(contextKey);
        this.sourceFile = sourceFile;
        this.contextKey = contextKey;
    }

    @Override
    final protected boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException, URISyntaxException {
        String digest = context.getString("SERVER_FILE_DIGEST");
        PathValidator vf = new PathValidator();
        File canonicalFile = vf.canonicalDirectory(sourceFile, false);
        File cacheFile = AppContext.getInstance().getCacheFile(canonicalFile, digest);
        // Published before the cache check, so later tasks find the file whether or not it gets
        // downloaded.
        context.put(contextKey, cacheFile);
        String result = context.getString("SYNC_CHECK_RESULT");
        if (Values.equalsNullSafe(result, "CACHED")) {
            return true;
        }

        // Creates the cache directory if it is missing; the chunks from writeChunk go through
        // output into cacheFile.
        cacheFile.getParentFile().mkdirs();

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cacheFile);
            output = new BufferedOutputStream(out);

            super.execute(context, listener);
        } finally {
            // The buffered stream is closed first so it flushes into out before out closes.
            LineFileReader.closeQuietly(output);
            LineFileReader.closeQuietly(out);
        }
        return true;

    }

    @Override
    final protected void writeChunk(byte[] buffer, int len) throws IOException {
        output.write(buffer, 0, len);
    }

}
