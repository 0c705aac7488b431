package app.ui;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads text line by line, trims each line and hands it to a listener, skipping blank lines and
 * lines that start with the comment prefix.
 */
public class LineFileReader
{
    private final Logger log;
    private final boolean traceEnabled;

    /**
     * Always true, so blank lines are skipped whatever is passed to the constructor.
     */
    private final boolean skipBlankLines = true;
    private final String commentPrefix;
    private final String encoding;

    public LineFileReader()
    {
        // No comment prefix and no encoding: only blank lines are skipped, and the platform
        // default charset is used.
        this(true, null, null);
    }

    /**
     * Create file reader.
     *
     * @param skipBlankLines ignored, blank lines are always skipped
     * @param commentPrefix  line prefix indicating comment
     * @param encoding       default character encoding to use
     */
    public LineFileReader(boolean skipBlankLines, String commentPrefix, String encoding)
    {
        this.commentPrefix = commentPrefix;
        this.encoding = encoding;

        this.log = LoggerFactory.getLogger(LineFileReader.class);
        // Read once at construction, so a log level changed later does not affect this reader.
        this.traceEnabled = log.isTraceEnabled();
    }

    /**
     * Quietly close the specified socket.
     *
     * @param socket socket to close, null OK
     */
    public static void closeQuietly(Socket socket)
    {
        try
        {
            if (socket != null)
            {
                socket.close();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Quietly close the specified socket.
     *
     * @param socket socket to close, null OK
     */
    public static void closeQuietly(ServerSocket socket)
    {
        try
        {
            if (socket != null)
            {
                socket.close();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Quietly close the specified ZipFile.
     *
     * @param file file to close, null OK
     */
    public static void closeQuietly(ZipFile file)
    {
        try
        {
            if (file != null)
            {
                file.close();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Quietly close the specified closeable.
     *
     * @param closeable thing to close, null OK
     */
    public static void closeQuietly(Closeable closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Returns null when the resource cannot be found, and process then hands that null to
     * processStream.
     */
    public static InputStream openResource(String resourceName)
    {
        final InputStream is;
        is = (InputStream) java.security.AccessController.doPrivileged(
                new ResourceStreamAction(resourceName));
        return is;
    }

    /**
     * Open the specified resource and process the lines in the file.
     *
     * @param resource resource name on classpath to process
     * @param listener listener to receive lines
     */
    public final void process(String resource, LineListener listener)
    {
        // try-with-resources closes the stream even if the listener throws.
        try (InputStream in = openResource(resource))
        {
            processStream(in, listener);
        }
        catch (IOException e)
        {
            // Rethrows the IOException unchanged, without declaring it in the signature.
            throw sneakyThrow(e);
        }
    }

    /**
     * Process lines from an input stream.
     *
     * @param in       input stream to read
     * @param listener listener to receive lines
     */
    public final void processStream(InputStream in, LineListener listener)
    {
        final Reader reader;

        // A blank encoding falls back to the platform default charset.
        if (Values.isNotBlank(encoding))
        {
            try
            {
                reader = new InputStreamReader(in, encoding);
            }
            catch (UnsupportedEncodingException e)
            {
                // An unknown encoding name surfaces here as an unchecked
                // UnsupportedEncodingException.
                throw sneakyThrow(e);
            }
        }
        else
        {
            reader = new InputStreamReader(in);
        }

        processReader(reader, listener);
    }

    /**
     * Process lines from an input reader.
     *
     * @param in       input reader to read
     * @param listener listener to receive lines
     */
    private void processReader(Reader in, LineListener listener)
    {
        // Counts every line read, including skipped ones, so the numbers match the source lines
        // starting at 1.
        int lineNum = 0;
        BufferedReader reader = null;
        String line = null;

        try
        {
            reader = new BufferedReader(in);
            while ((line = reader.readLine()) != null)
            {
                // The listener receives trimmed text, and the comment test is applied after
                // trimming, so an indented comment line is still skipped.
                String trimmed = line.trim();
                lineNum++;

                if (skipBlankLines)
                {
                    if (!Values.isNotBlank(trimmed))
                    {
                        if (traceEnabled)
                            log.trace(lineNum + ": skipping blank line");
                        continue;
                    }
                }

                // A null or blank prefix turns comment skipping off.
                if (Values.isNotBlank(commentPrefix))
                {
                    if (trimmed.startsWith(commentPrefix))
                    {
                        if (traceEnabled)
                            log.trace(lineNum + ": skipping comment line: " + LogSanitizer.sanitizeString(trimmed));
                        continue;
                    }
                }

                if (traceEnabled)
                    log.trace(lineNum + ": " + LogSanitizer.sanitizeString(trimmed));

                listener.onLine(lineNum, trimmed);
            }
        }
        catch (Exception e)
        {
            // line holds the text that was being handled when the failure happened, or null if
            // reading itself failed before any line.
            log.error("Error occurred processing line [" + lineNum + "]: " + LogSanitizer.sanitizeString(line), e);
            throw sneakyThrow(e);
        }
        finally
        {
            // Closing the BufferedReader also closes the wrapped reader and stream.
            closeQuietly(reader);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Erasure turns the cast into a no-op, so a checked exception leaves the method
        // undeclared. Callers write "throw sneakyThrow(e)" only to satisfy the compiler.
        throw (T) thrown;
    }
}
