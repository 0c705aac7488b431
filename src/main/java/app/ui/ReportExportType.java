/*
 * Lists the report export formats, each pairing an HTML-or-CSV flag with the title prefix for the
 * report heading.
 */
package app.ui;

public enum ReportExportType
{
    /**
     * Each title ends in a space for the subject appended after it. Each HTML and CSV pair shares
     * the same prefix.
     */
    HTMLExport(true, "Order History Report for "),
    CSVExport(false, "Order History Report for "),
    FillsHTMLExport(true, "Order Fills Report for "),
    FillsCSVExport(false, "Order Fills Report for "),
    OrderBookFillsHTMLExport(true, "Order Fills Report for "),
    OrderBookFillsCSVExport(false, "Order Fills Report for ");

    private final String reportTitle;
    private final boolean isHTML;

    ReportExportType(boolean html, final String title)
    {
        this.isHTML = html;
        this.reportTitle = title;
    }

    public final boolean isHtml()
    {
        return isHTML;
    }

    public final String getReportTitle()
    {
        return reportTitle;
    }
}
