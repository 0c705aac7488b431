package app.ui;

import io.netty.channel.ChannelProgressiveFuture;
import io.netty.channel.ChannelProgressiveFutureListener;

import java.io.File;

/**
 * Listener to (default) progress future to leech progress of file transfer I/O.
 */
final class FileProgressListener implements ChannelProgressiveFutureListener
{
    /**
     * The file is kept only to put its name into progress log lines.
     */
    private File file;


    /**
     * Constructs a new instance.
     */
    FileProgressListener(final File fileIn)
    {
        file = fileIn;
    }


    /**
     * @see ChannelProgressiveFutureListener#operationComplete(io.netty.util.concurrent.Future)
     */
    @Override
    public final void operationComplete(final ChannelProgressiveFuture future)
    {
    }


    /**
     * @see io.netty.channel.ChannelProgressiveFutureListener#operationProgressed(io.netty.util.concurrent.ProgressiveFuture, long, long)
     */
    @Override
    public final void operationProgressed(final ChannelProgressiveFuture future, final long current, final long total)
    {
        // Called repeatedly during the transfer; total is -1 when the size is not known.
        final String title = file.getName();
        // Each progress step produces one info line, so large transfers produce many lines.
        HttpResponses.LOG.info(String.format("%s: %s / %s%n", LogSanitizer.sanitizeString(title), LogSanitizer.sanitizeObject(total), LogSanitizer.sanitizeObject(current)));
    }
}
