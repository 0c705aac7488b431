/*
 * Prints one file on the default print service and is run by FilePrinter's single-thread executor.
 * It opens the file and looks up the default service, keeping the requested flavor only if that
 * service supports it. It then submits a SimpleDoc and blocks until PrintJobWatcher reports an end
 * state, so the next queued task starts only after this job ends. Failures are logged and shown in
 * an error dialog.
 */
package app.ui;

import java.io.File;
import java.io.FileInputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

final class PrintTask implements Runnable {

    private File file;
    private DocFlavor flavor;

    PrintTask(File file, DocFlavor flavor) {
        this.file = file;
        this.flavor = flavor;
    }

    @Override
    public final void run() {
        FileInputStream in = null;
        try {
            FilePrinter.LOG.info("Printing URL: " + file.getCanonicalPath());
            in = new FileInputStream(file);
            FilePrinter.LOG.debug("fetching print service");
            PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
            // With no default printer the exception goes to the catch below like any other
            // failure.
            if (printService == null) {
                throw new Exception("Print Service Not Found");
            }
            // A null or unsupported flavor falls back to INPUT_STREAM.AUTOSENSE.
            DocFlavor flavorFound = flavor != null && printService.isDocFlavorSupported(flavor) ? flavor : DocFlavor.INPUT_STREAM.AUTOSENSE;
            FilePrinter.LOG.debug("creating print job");
            DocPrintJob pj = printService.createPrintJob();
            Doc doc = new SimpleDoc(in, flavorFound, null);
            FilePrinter.LOG.debug("preparing print job monitor");
            // Registered before pj.print so that end events fired during or right after printing
            // reach the watcher.
            PrintJobWatcher pjw = new PrintJobWatcher(pj);
            FilePrinter.LOG.debug("start printing");
            pj.print(doc, null);
            FilePrinter.LOG.debug("waiting for the printing to finish");
            pjw.awaitFinished();            // Wait for the print job to be done
            FilePrinter.LOG.info("Printing Completed");
        } catch (Exception e) {
            FilePrinter.LOG.error("Exception while printing the file" + e.getStackTrace());
            ErrorDialog.show(null, "Print Error", "Exception while printing the file", e);
        } finally {
            // Runs only after awaitFinished returns or a failure, so the stream stays open for the
            // job's whole run.
            LineFileReader.closeQuietly(in);
        }
    }

}
