/*
 * Writes a whole HTML report to the stream inside the constructor: it fills the report data, reads
 * options from its settings, writes the opening parts, then lets dataRows emit rows through
 * endRow. The stream is closed on return.
 */
package app.ui;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Map;

/**
 * Creates an HTML report based on a table and parameters
 */
public final class HtmlReportWriter extends HtmlTableBuilder
{
    private PrintWriter writer;

    public HtmlReportWriter(OutputStream outputStream, ReportData reportData)
    {
        reportData.populate();

        final Map exportParameters = reportData.getSettings();
        readOptions(exportParameters);
        writer = new PrintWriter(outputStream);
        writer.println(htmlHeader());
        writer.println(titleBlock());
        writer.print(tableOpenTag());
        writer.print(rowOpenTag());
        writer.print(headerRow());
        dataRows();

        writer.print( "</TABLE>\n"
                    + "</BODY>\n"
                    + "</HTML>");

        writer.flush();
        writer.close();
    }

    /**
     * Writes each finished row at once and empties the buffer, so only one row is held at a time.
     */
    @Override
    protected final void endRow(StringBuilder sb)
    {
        super.endRow(sb);
        writer.println(sb);
        writer.flush();
        sb.delete(0, sb.length());
    }
}//end public final class HtmlReportWriter
