package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import javax.print.DocFlavor;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves Reports in different formats
 */
public final class ReportExporter
{
    private static final Logger log = LoggerFactory.getLogger(ReportExporter.class);

	/**
	 * Private constructor
	 */
	private ReportExporter()
	{}

    public static void exportReport(String title, ReportData reportData, String filepath, ChoiceProvider choiceProvider, Component parentComponent)
    {
        // The parentComponent argument is dropped and CSV is off, so this overload always writes
        // HTML.
        exportReport(title,reportData,filepath,false,choiceProvider,null);
    }

    /**
     * When the provider's choice is ASK, the user is prompted; a closed or cancelled dialog leaves
     * exportType null and nothing is exported.
     */
    public static void exportReport(String title, ReportData reportData, String filepath, boolean csv, ChoiceProvider choiceProvider, Component parentComponent)
    {
        //Check if the user has already selected the ExportType
        ActionChoice exportType = choiceProvider.getChoice();

        //If not then ask
        if (exportType.getAction() == ExportAction.ASK)
        {
            // Export type has not been previously chosen so allow user to choose it from the options
            JCheckBox checkBox = null;
            if (true)
            {
                checkBox = new JCheckBox("Selected Rows only");
                checkBox.setSelected(exportType.getEnabled());
            }

            final Object[] options = {ExportAction.OPEN, ExportAction.PRINT, ExportAction.COPY};
            final Object initialValue = options[0];
            String dialogTitle = "Export Options";

            final String placeHolderMessage = "Select an Export Option";
            final JOptionPane jo = new JOptionPane(placeHolderMessage, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, options, initialValue);
            final JDialog optionDialog = jo.createDialog(null, dialogTitle);
            optionDialog.setLayout(new BorderLayout());

            if (checkBox != null)
                optionDialog.add(checkBox, BorderLayout.PAGE_END);

            optionDialog.setSize(260, 140);
            optionDialog.setVisible(true);

            String selectedValue = String.valueOf(jo.getValue());
            int choice = -1;

            if (Values.isNotBlank(selectedValue))
            {//Analyze User selection
                // These strings must match ExportAction's toString for OPEN, PRINT and COPY, or
                // the choice stays -1 and nothing is exported.
                if (Values.equalsNullSafe((Object)selectedValue,(Object)"Open"))
                    choice = 0;
                else if (Values.equalsNullSafe((Object)selectedValue,(Object)"Print"))
                    choice = 1;
                else if (Values.equalsNullSafe((Object)selectedValue,(Object)"Clipboard"))
                    choice = 2;
            }//end if (Values.isNotBlank(selectedValue))

            if (choice != -1)
            {//Get the selection
                // The index is mapped through the lookup, so 0, 1 and 2 must line up with the
                // options array order.
                ExportAction exportAction = (ExportAction)ExportTypeLookup.getInstance().lookupEnum(Integer.valueOf(choice), ExportAction.OPEN);
                boolean selectedOnly = checkBox != null && checkBox.isSelected();
                exportType = new ActionChoice(exportAction, selectedOnly);
            }
            else
            {//Set an invalid value
                exportType = null;
            }//end if (choice != -1)
        }//END IF

        //Let's do the export work
        if (exportType != null)
        {//If value is valid
            // Must be set before the writer runs, since the writer prepares and reads the data.
            reportData.setSelectedOnly(exportType.getEnabled());

            try
            {//Try to export the file

                String directoryPath;
                if (filepath != null && !filepath.equals(""))
                    directoryPath = filepath;
                else
                {//If filepath is empty, save it to C:/
                    directoryPath = "C:/";
                }
                // The second-level timestamp keeps repeat exports from clashing unless they run
                // within the same second.
                final String timestamp = DateFormats2.format("yyyyMMdd_HHmmss", new Date());
                String fileExt = (csv) ? ".csv" : ".html";
                final String outputFileName = new StringBuilder(title).append("-").append(timestamp).append(fileExt).toString();
                final PathValidator pathValidator = new PathValidator();
                final File outputFile = pathValidator.resolveFile(directoryPath, outputFileName, false, new String[] { fileExt });
                FileOutputStream fileOutputStream = null;
                try
                {
                    // Writers close the stream themselves; closeQuietly covers a failure partway
                    // through.
                    fileOutputStream = new FileOutputStream(outputFile);
                    if (csv)
                        new CsvReportWriter(fileOutputStream, reportData);
                    else
                        new HtmlReportWriter(fileOutputStream, reportData);
                }
                finally
                {
                    LineFileReader.closeQuietly(fileOutputStream);
                }

                // the output is HTML unless CSV was requested
                boolean isHtml = !csv;

                if (outputFile != null && exportType != null)
                {//If the user selected an export option go with it
                    switch (exportType.getAction())
                    {
                        case OPEN:
                            BrowserLauncher.browseFile(outputFile);
                            break;
                        case PRINT:
                            // get the DocFlavor and send it to the printFile
                            DocFlavor docFlavor = isHtml ? DocFlavor.INPUT_STREAM.TEXT_HTML_HOST : null;
                            FilePrinter.printAsync(outputFile, docFlavor);
                            break;
                        case COPY:
                            FilePrinter.copyToClipboard(outputFile, isHtml);//copies file to clipboard
                            break;
                        default:
                            BrowserLauncher.browseFile(outputFile);
                            break;
                    }
                }//end if (outputFile != null && exportType != null)
            }
            catch (Exception e)
            {//If, for some reason it fails create error message
                log.error("Error printing " + title, e);
                ErrorDialog.show(JOptionPane.getRootFrame(), "Error printing " + title, e.getMessage(), e);
            }
        }//end if (exportType != null)
    }

    public static void exportTable(JTable table, String type, String header, boolean csv, String filename, ChoiceProvider exportStrategy, String sender)
    {
        exportTable(table,type,header,csv,filename,sender,exportStrategy,null);
    }

    public static void exportTable(JTable table, String type, String header, boolean csv, String filename, String sender, ChoiceProvider choiceProvider, Component parentComponent)
    {
        // Wraps the table as report data so tables share the same export path.
        final ExtendedTableBase tableBase = new ExtendedTableBase(table, type, sender, csv);
        exportReport(header,tableBase,filename,csv,choiceProvider,null);
    }
}//end public final class ReportExporter
