/*
 * Builds an HTML document holding one table from a settings map. readOptions must run first: it
 * copies formatting options, title, date, page number and the table, color and emphasis grids into
 * fields. Each other method returns one piece of markup, in document order: page head, title
 * block, table tag, header row tag, header cells and data rows. The grids are Vectors of row
 * Vectors indexed in step with the table, row 0 being the header, and each data row is finished
 * through endRow, which subclasses can override to stream rows out.
 */
package app.ui;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Class used to construct an HTML document representing a table
 */
public class HtmlTableBuilder
{
    private String title;
    private Date reportDate;
    /**
     * Stays -1 when no PAGENUM is given, which leaves out the page line.
     */
    private int pageNumber;

    /**
     * Defaults used when FORMATTING_OPTIONS lacks a key; a null color or font field leaves the
     * matching attribute out of the markup.
     */
    private String borderColor = "white", bgColor;
    private String headerBgColor, tableWidth = "100%";
    private int borderWidth;
    private String headerAlign = "center";
    private boolean headerBold = true;
    private boolean headerUnderline = true;
    private String headerFont;
    private String cellAlign = "center";
    private String font, fontSize;

    /**
     * Grids from the settings: tableData row 0 holds header texts and later rows one String per
     * cell, and the two color grids hold a color String per cell in the same layout.
     */
    private TableData emphasisVector, tableData, cellForeColor, cellBackColor;

    public HtmlTableBuilder()
    {}

    /**
     * Each formatting option is optional and keeps its field default when absent; the casts assume
     * every value has the type read here, so a value of another type throws ClassCastException.
     */
    protected final void readOptions(Map exportParameters)
    {
        // FORMATTING_OPTIONS, when present, must be a Hashtable.
        Hashtable ht = (Hashtable)exportParameters.get("FORMATTING_OPTIONS");
        if (ht != null)
        {
            String sTemp = null;

            sTemp = (String)ht.get("table_width");
            if (sTemp != null)
                tableWidth = sTemp;

            sTemp = (String)ht.get("border_color");
            if (sTemp != null)
                borderColor = sTemp;

            Integer nTemp = (Integer)ht.get("border_width");
            if (nTemp != null)
                borderWidth = nTemp;

            sTemp = (String)ht.get("header_bgcol");
            if (sTemp != null)
                headerBgColor = sTemp;

            sTemp = (String)ht.get("header_align");
            if (sTemp != null)
                headerAlign = sTemp;

            Boolean bTemp = (Boolean)ht.get("header_bold");
            if (bTemp != null)
                headerBold = bTemp;

            bTemp = (Boolean)ht.get("header_u");
            if (bTemp != null)
                headerUnderline = bTemp;

            sTemp = (String)ht.get("header_font");
            if (sTemp != null)
                headerFont = sTemp;

            sTemp = (String)ht.get("bgcol");
            if (sTemp != null)
                bgColor = sTemp;

            sTemp = (String)ht.get("align");
            if (sTemp != null)
                cellAlign = sTemp;

            sTemp = (String)ht.get("font");
            if (sTemp != null)
                font = sTemp;

            // Example: fontsize "3" puts size=3 on the font tags, while "0" resets fontSize to
            // null so no size is written.
            sTemp = (String)ht.get("fontsize");
            if (sTemp != null)
                if (sTemp.equals("0"))
                    fontSize = null;
                else
                    fontSize = sTemp;
        }//end if (ht != null)

        // Unlike the formatting options these fields are always overwritten, becoming null when
        // their key is missing.
        title = (String)exportParameters.get("TITLE");
        reportDate = (Date)exportParameters.get("REPORTDATE");

        emphasisVector = (TableData)exportParameters.get("EMPHASISVECTOR");
        tableData = (TableData)exportParameters.get("TABLE_DATA");
        cellForeColor = (TableData)exportParameters.get("CELL_FORE_COLOR");
        cellBackColor = (TableData)exportParameters.get("CELL_BACK_COLOR");

        final Integer i = (Integer)exportParameters.get("PAGENUM");
        // A missing PAGENUM becomes -1, the value titleBlock treats as having no page number.
        pageNumber = (i != null) ? i.intValue() : -1;
    }

    /**
     * Opens the document and body; the title is escaped so markup characters in it show as text.
     */
    protected final String htmlHeader()
    {
        StringBuilder htmlHeader = new StringBuilder();
        htmlHeader.append("<HTML>\n<HEAD>\n")
                  .append("<TITLE>")
                  .append(escapeHtml(title))
                  .append("</TITLE>\n</HEAD>\n")
                  .append("<BODY>");
        return(htmlHeader.toString());
    }

    /**
     * Writes date, page and title in that order, each only when its value is set; the date uses
     * the default locale's medium format.
     */
    protected final String titleBlock()
    {
        StringBuilder titleBlock = new StringBuilder();
        titleBlock.append("<BR>");

        if (reportDate != null)
        {//Draw date line
            titleBlock.append("Date: ");
            titleBlock.append(DateFormat.getDateInstance(DateFormat.MEDIUM).format(reportDate));
            titleBlock.append("<BR>");
        }//end if (reportDate != null)

        // Zero counts as a page number; only negative values, including the -1 default, skip this
        // line.
        if (pageNumber >= 0)
        {//Fill page number line
            titleBlock.append("Page: ");
            titleBlock.append(pageNumber);
        }//end if (pageNumber >= 0)

        if (title != null)
        {//Fill Title
            titleBlock.append("<FONT size=+2 color=\"black\"><B>")
                      .append(escapeHtml(title))
                      .append("</B></FONT></TD>");
        }//end if (title != null)

        titleBlock.append("<BR><BR>");
        return(titleBlock.toString());
    }

    /**
     * Width, border width and color go into the tag as given, so the defaults produce <TABLE
     * WIDTH="100%" border=0 borderColor= "white">.
     */
    protected final String tableOpenTag()
    {
        StringBuilder tableOpenTag = new StringBuilder();
        tableOpenTag.append("<TABLE WIDTH=\"")
                    .append(tableWidth);
        tableOpenTag.append("\"")
                    .append(" border=")
                    .append(borderWidth)
                    .append(" borderColor= \"")
                    .append(borderColor)
                    .append("\"")
                    .append(">");
        return(tableOpenTag.toString());
    }

    //<TR bgcolor="#76B578">
    // OR
    //<TR>
    protected final String rowOpenTag()
    {
        StringBuilder rowOpenTag = new StringBuilder();
        rowOpenTag.append("\n")
                  .append("<TR");
        if (headerBgColor != null)
        {
            rowOpenTag.append(" bgcolor=\"")
                      .append(headerBgColor)
                      .append("\"");
        }
        rowOpenTag.append(">");
        return(rowOpenTag.toString());
    }

    /**
     * Emits one TH per entry of the first table row, taking colors from the first row of each
     * color grid; it returns an empty string when there is no table data.
     */
    protected final String headerRow()
    {
        // string to save header row
        StringBuilder headerRowString = new StringBuilder();

        final Vector headerRow;
        if (tableData != null && !tableData.isEmpty())
            headerRow = (Vector)tableData.firstElement();
        else
            headerRow = null;

        Vector headersForeColor = null;
        if (cellForeColor != null && !cellForeColor.isEmpty())
            headersForeColor = (Vector)cellForeColor.firstElement();

        Vector headersBackColor = null;
        if (cellBackColor != null && !cellBackColor.isEmpty())
            headersBackColor = (Vector)cellBackColor.firstElement();

        if (headerRow != null)
        {
            // Present color rows must have at least as many entries as the header row, or
            // elementAt throws.
            for(int nIdx = 0; nIdx < headerRow.size(); nIdx++)
            {//For all cells in header row

                // take the cellText from header row and cell colors from headers vectors

                String foreColor = "";
                // Without a color grid the colors stay empty strings.
                if (headersForeColor != null)
                    foreColor = (String)headersForeColor.elementAt(nIdx);

                String backColor = "";
                if (headersBackColor != null)
                    backColor = (String)headersBackColor.elementAt(nIdx);

                String cellText = (String)headerRow.elementAt(nIdx);

                // if the value of backColor is not empty then add it to the cell

                headerRowString.append("<TH")
                               .append(" ALIGN=\"")
                               .append(headerAlign + "\"");

                // An empty back color adds no attribute.
                if (!"".equals(backColor))
                    headerRowString.append("bgcolor=")
                                   .append(backColor);

                headerRowString.append(">");

                if (headerBold)
                    headerRowString.append("<B>");

                if (headerUnderline)
                    headerRowString.append("<U>");

                // Attributes are picked by priority: face when a header font is set, else size,
                // else color, so at most one of them is written.
                if (headerFont != null || fontSize != null || foreColor != null)
                {//If one of the characteristics of the font is different than to the default
                    headerRowString.append("<FONT ");

                    if (headerFont != null)
                        headerRowString.append("face=")
                                       .append(headerFont)
                                       .append(" ");
                    else
                        if (fontSize != null)
                            headerRowString.append("SIZE=")
                                           .append(fontSize)
                                           .append(" ");
                        else
                            if (foreColor != null)
                                headerRowString.append("color=")
                                               .append(foreColor);

                    headerRowString.append(">");
                }//end if (headerFont != null || fontSize != null || foreColor != null)

                // Header text is escaped like data cells.
                headerRowString.append(escapeHtml(cellText));

                // Uses the same test as the opening FONT tag so the tags stay paired.
                if (headerFont != null || fontSize != null || foreColor != null)
                    headerRowString.append("</FONT>");

                if (headerUnderline)
                    headerRowString.append("</U>");

                if (headerBold)
                    headerRowString.append("</B>");

                headerRowString.append("</TH>");
            }//end for(int nIdx = 0; nIdx < headerRow.size(); nIdx++)
        }//end if (headerRow != null)

        return(headerRowString.toString());
    }

    /**
     * Walks rows 1 onward, skipping null or empty rows, and builds each cell as a TD with
     * alignment, optional back color, optional FONT wrapper, optional bold and the escaped text.
     * Each finished row goes to endRow; the base version only appends </TR>, so here the returned
     * string holds every row.
     */
    protected final String dataRows()
    {
        final StringBuilder rowsStr = new StringBuilder();
        Vector rowData, rowForeColor, rowBackColor, rowEmphasis;

        if (tableData != null && !tableData.isEmpty())
        {
            int nIdx, nIdx2;
            rowForeColor = null;
            rowBackColor = null;
            rowEmphasis = null;

            // nIdx indexes every grid directly, so each present color or emphasis grid needs a row
            // for every table row, header included, or elementAt throws.
            for(nIdx = 1; nIdx < tableData.size(); nIdx++)
            {//For all rows after the header, save them as string
                if (cellForeColor != null && !cellForeColor.isEmpty())
                    rowForeColor = (Vector)cellForeColor.elementAt(nIdx);

                if (cellBackColor != null && !cellBackColor.isEmpty())
                    rowBackColor = (Vector)cellBackColor.elementAt(nIdx);

                if (emphasisVector != null && !emphasisVector.isEmpty())
                    rowEmphasis = (Vector)emphasisVector.elementAt(nIdx);

                // A null or empty row emits nothing, though its color and emphasis rows were
                // already read above.
                if ((rowData = (Vector)tableData.elementAt(nIdx)) != null && !rowData.isEmpty())
                {
                    rowsStr.append("<TR");
                    if (bgColor != null)
                    {
                        rowsStr.append(" bgcolor=\"")
                               .append(bgColor)
                               .append("\"");
                    }
                    rowsStr.append(">");

                    for(nIdx2 = 0; nIdx2 < rowData.size(); nIdx2++)
                    {//For all cells in this row
                        rowsStr.append("<TD ALIGN=\"");
                        rowsStr.append(cellAlign);
                        rowsStr.append("\" ");

                        if (rowBackColor != null && !((String)rowBackColor.elementAt(nIdx2)).equals(""))
                            rowsStr.append("bgcolor=")
                                   .append((String)rowBackColor.elementAt(nIdx2));
                        rowsStr.append(">");

                        // Unlike the header, face, size and color can all appear together, e.g.
                        // font Arial and size 2 give <FONT face=Arial size=2 >.
                        if (font != null || fontSize != null || rowForeColor != null)
                            rowsStr.append("<FONT ");

                        if (font != null)
                            rowsStr.append("face=")
                                   .append(font)
                                   .append(" ");

                        if ( fontSize != null )
                            rowsStr.append("size=")
                                   .append(fontSize)
                                   .append(" ");

                        if ((rowForeColor != null) && (!((String)rowForeColor.elementAt(nIdx2)).equals("")))
                            rowsStr.append("color=")
                                   .append((String)rowForeColor.elementAt(nIdx2))
                                   .append(" ");

                        if (font != null || fontSize != null || rowForeColor != null)
                            rowsStr.append(">");

                        boolean rowIsEmphasized;
                        // A cell is bold when its emphasis entry equals its own column index, e.g.
                        // emphasis row [0, -1, 2] bolds columns 0 and 2 only; an empty emphasis
                        // row bolds nothing.
                        if (rowEmphasis != null)
                            rowIsEmphasized = rowEmphasis.size() != 0 && ((Integer)rowEmphasis.elementAt(nIdx2)).intValue() == nIdx2;
                        else
                            rowIsEmphasized = false;

                        if (rowIsEmphasized)
                            rowsStr.append("<B>");

                        // An empty string becomes &nbsp; so the cell still has content; any other
                        // value must be a String for the cast.
                        if (!"".equals(rowData.elementAt(nIdx2)))
                            rowsStr.append(escapeHtml((String)rowData.elementAt(nIdx2)));
                        else
                            rowsStr.append("&nbsp;");

                        if (rowIsEmphasized)
                            rowsStr.append("</B>");

                        // Same test as the opening tag so FONT stays paired.
                        if (font != null || fontSize != null || rowForeColor != null)
                            rowsStr.append("</FONT>");

                        rowsStr.append("</TD>");
                    }//end for(nIdx2 = 0; nIdx2 < rowData.size(); nIdx2++)

                    endRow(rowsStr);
                }//end if (rowData != null)
            }//end for(nIdx = 1; nIdx < tableData.size(); nIdx++)
        }//end if (tableData != null && !tableData.isEmpty())

        return(rowsStr.toString());
    }//end protected final String dataRows()

    /**
     * Called once per data row with the shared row buffer; an override that skips super leaves the
     * row without its closing tag.
     */
    protected void endRow(StringBuilder sb)
    {
        sb.append("</TR>");
    }

    /**
     * Replaces the five HTML-special characters with entities, e.g. a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;; null comes back as null.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
            return null;
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            final char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    /**
     * For an opaque color getRGB puts alpha ff in the top byte, giving eight hex digits; dropping
     * the first two leaves RRGGBB, e.g. pure red gives ffff0000 and then #ff0000.
     */
    public static String toHexColor(Color color)
    {
        final int rgb = color.getRGB();
        final String str = Integer.toHexString(rgb);
        final String temp = new String("#");
        return(temp + str.substring(2));
    }

}//end public class HtmlTableBuilder
