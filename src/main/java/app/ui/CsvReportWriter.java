/*
 * Writes a report as comma-separated text, doing all the work inside the constructor. It calls
 * populate on the ReportData, reads the title, date, page number and a TableData from its settings
 * map, and then writes a short preamble, the header row and the data rows. Row 0 of the TableData
 * is the header and the later rows are data. The stream is flushed but never closed, so the caller
 * still owns it.
 */
package app.ui;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

public final class CsvReportWriter
{
	private String title; // report title
	private PrintWriter writer;
	private Date reportDate; // optional
	private int pageNum; // optional
	private TableData tableData;

	public CsvReportWriter(OutputStream outputStream, ReportData data)
	{
		// get data
		data.populate();

		// get parameters
		Map params = data.getSettings();

		// start writing csv file
		writer = new PrintWriter(outputStream);

		// get essential parameters
		title = (String) params.get("TITLE");
		// The settings keys are fixed strings, and a value of another type fails its cast with a
		// ClassCastException.
		reportDate = (Date) params.get("REPORTDATE");
		tableData = (TableData) params.get("TABLE_DATA");

		// set page number
		Integer pNum = (Integer) params.get("PAGENUM");
		// A value of -1 marks PAGENUM as absent, so no page line is written; page 0 still prints.
		if(pNum != null)
			pageNum = pNum.intValue();
		else
			pageNum = -1;

		// write report date
		writer.println("");

		if(reportDate != null)
		{
			writer.print("Date: ");
			writer.print(DateFormat.getDateInstance(DateFormat.MEDIUM).format(reportDate));
			writer.println("");
		}
		// write page numb
		if(pageNum >= 0)
		{
			writer.print("Page: ");
			writer.print(pageNum);
		}

		// writer title
		if(title != null)
		{
			writer.println(title);
		}

		writer.println("");
		writer.println("");

		// write header line
		printHeader();

		// blank line
		writer.println("");

		// write the data rows
		printRows();
		writer.flush();
	}

	private void printRows()
	{
		String data = new String();

		// A missing or empty table writes no rows at all.
		if(tableData == null || tableData.isEmpty())
			return;

		// write data
		int rowCount = tableData.size();
		// skip header
		for(int row = 1; row < rowCount; row++)
		{
			Vector rowData = (Vector) tableData.elementAt(row);
			// Null or empty rows are skipped and leave no blank line behind.
			if(rowData == null || rowData.isEmpty())
				continue;

			int colCount = rowData.size();
			for(int col = 0; col < colCount; col++)
			{
				String rowElement = (String) rowData.elementAt(col);
				// Cells that Values.isNotBlank rejects are written as empty text.
				if(Values.isNotBlank(rowElement))
					data = rowElement;
				else
					data = "";

				writer.print(data);
				// Every cell, the last one included, is followed by a comma, so the row [a, b]
				// writes "a,b," while the same header writes "a,b".
				writer.print(",");
			}

			writer.println("");
			writer.flush();
		}
	}

	private void printHeader()
	{
		Vector header = null;
		if(tableData != null && !tableData.isEmpty())
			header = (Vector) tableData.firstElement();

		// A missing or empty table means no header line is written.
		if(header == null)
			return;

		int line = 0;
		int len = header.size();
		for(line = 0; line < len; line++)
		{
			String elem = (String) header.elementAt(line);

			boolean last = (line == (len - 1));

			// A null header cell prints as the text null.
			writer.print(elem);
			if(last)
				writer.println("");
			else
				writer.print(',');
		}
	}
}
