/*
 * Sends a file out in one of two ways. printAsync hands a PrintTask to a single-thread executor,
 * so print jobs run one after another off the caller's thread, in submission order.
 * copyToClipboard reads the file on the caller's thread and places its text on the system
 * clipboard, as HTML-capable content or plain text. LOG is shared with PrintTask.
 */
package app.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.print.DocFlavor;
import javax.print.PrintService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class containing routines to print/export a file
 */
public final class FilePrinter {

    static final Logger LOG = LoggerFactory.getLogger(PrintService.class);
    /**
     * One thread, so a job waiting on its printer holds back every job queued after it.
     */
    private static Executor executor = Executors.newFixedThreadPool(1);

    /**
     * Queues a file to be printed
     */
    public static void printAsync(File file, DocFlavor flavor) {
        final PrintTask task = new PrintTask(file, flavor);
        executor.execute(task);
    }

    /**
     * Copies the contents of a file to the clip board
     */
    public static void copyToClipboard(File file, boolean tdelimitedNeeded) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            // FileReader decodes with the platform default charset; the file is read one character
            // at a time.
            for (int ch; (ch = in.read()) != -1; ) {
                if (ch == 0)
                    buffer.append('#');  // replace NUL characters with '#'
                else
                    buffer.append((char) ch);
            }
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // The transferable is passed as both contents and clipboard owner, as is the
            // StringSelection below.
            if (tdelimitedNeeded) {
                HtmlClipboardTransferable xfer = new HtmlClipboardTransferable(buffer.toString());
                clipboard.setContents(xfer, xfer);
            } else {
                StringSelection contents = new StringSelection(buffer.toString());
                clipboard.setContents(contents, contents);
            }
        } catch (Exception e) {
            // Any failure, from a missing file to an unavailable clipboard, is logged and shown in
            // a dialog, and nothing is thrown to the caller.
            LOG.error("Exception while sending the file to clip board " + e);
            ErrorDialog.show(null, "Copy Error", "Exception while sending to clip board", e);
        } finally {
            // Receives null if the FileReader could not be opened.
            LineFileReader.closeQuietly(in);
        }
    }


}
