/*
 * Streams an HTTP resource in 2048-byte chunks, hands each chunk to the subclass's writeChunk, and
 * reports bytes received and percent after every chunk. Subclasses decide where the bytes go and
 * may override getUrl to choose the address at run time.
 */
package app.ui;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;

public abstract class DownloadTask extends BaseTask {
    private final String url;

    public DownloadTask(String url) {
        super("File Download: " + url);
        AppUtils.requireVisibleText(url);
        this.url = url;
    }

    @Override
    protected boolean execute(TextFieldHelper context, ProgressListener listener) throws IOException, URISyntaxException {
        // Calls getUrl rather than reading the field, so subclass overrides take effect.
        String url = getUrl();
        listener.updateDescription(getDescription());
        download(url, listener);
        return true;
    }

    public String getUrl() {
        return url;
    }

    private byte[] download(String urlString, ProgressListener listener) throws IOException, URISyntaxException {
        BufferedInputStream in = null;
        try {
            HttpURLConnection huc = AppContext.openConnection(urlString);
            // This is -1 when the server gives no length; it is passed to the progress label and
            // the percent as is.
            int contentLength = huc.getContentLength();
            in = new BufferedInputStream(huc.getInputStream());

            byte[] buff = new byte[2048];

            int sumLen = 0;
            int len;
            while ((len = in.read(buff)) != -1) {
                writeChunk(buff, len);
                sumLen += len;
                listener.updateDescription(ZipExtractTask.formatProgress(sumLen, contentLength, getDescription() + ": "));
                // For example, 1024 of 4096 bytes gives 25.
                listener.updatePercent(TaskGroup.percent(sumLen, contentLength));
            }

            return null;
        } catch (Exception e) {
            // Logged here and rethrown, so the caller still sees the failure.
            log.error("error downloading file: " + e.getMessage(), e);
            throw e;
        } finally {
            LineFileReader.closeQuietly(in);
        }
    }

    protected abstract void writeChunk(byte[] buff, int len) throws IOException;
}
