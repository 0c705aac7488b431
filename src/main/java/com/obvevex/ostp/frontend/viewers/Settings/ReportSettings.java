/*
 * Holds report and blotter preferences as strings: CSV and HTML report locations, several "1"/"0"
 * flags, the export option, and the date, time and date-time formats. applySetting maps the first
 * token of a component name to a field and notifies listeners with an index for each setting.
 * getWorkSpaces writes all eleven values out under the names that applySetting tests.
 * actionPerformed takes values from Swing controls by action command and notifies no one. The
 * getters turn the flags into booleans by testing for a leading "1".
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TimeFormatType;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.DateTimeFormats;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public final class ReportSettings extends ColumnSettings2 implements ActionListener 
{

	private String csvReportLocation = "";
	private String htmlReportLocation = "";
	/**
	 * The internal status panel, fill highlight, blotter colours and inbox popup flags start on
	 * ("1"); the export option and the selected-rows flag start at "0", and locations and formats
	 * start empty.
	 */
	private String internalStatusPanel = "1";
	private String fillHighlight = "1";
	private String blotterColours = "1";
	private String exportOption = "0";
	private String selectedRowsOnly = "0";
	private String inboxPopup = "1";
	private String dateFormat = "";
	private String timeFormat = "";
	private String dateTimeFormat = "";
	
	
	public ReportSettings (String id ) 
	{
		super(id);
	}
	
	
	public final String getCsvReportLocation()
	{
		return csvReportLocation;
	}
	
	public final void setCsvReportLocation(String report) {
		this.csvReportLocation = report;
		// Index 0 tells listeners the CSV location changed; setHtmlReportLocation uses 1.
		notifyListeners(new PrefChangeEvent(this,csvReportLocation,0));
	}
	
	public final String getHtmlReportLocation() {
		return htmlReportLocation;
	}
	
	public final void setHtmlReportLocation(String report) {
		this.htmlReportLocation = report;
		notifyListeners(new PrefChangeEvent(this,htmlReportLocation,1));
	}

	
	
	@Override
	protected final void applySetting(String value, String match) {
		// Branches are tried in order, and each tests whether a saved name starts with match, the
		// name's first token. "SELECTED_ROWS_ONLY_" arrives as "SELECTED", while
		// "INTERNAL-STATUS-PANEL" has no "_" and arrives whole. A match that is a prefix of
		// several names takes the earliest branch.
		if (match.indexOf("PREFS") != -1) {
			super.applySetting(value, match);
		} else if ("CFRL_".startsWith(match)) {
			setCsvReportLocation(value);
		} else if ("HFRL_".startsWith(match)) {
			setHtmlReportLocation(value);
		} else if ("INTERNAL-STATUS-PANEL".startsWith(match)) {
			internalStatusPanel = value;
			// Indexes 0,1,4-9 identify each setting to listeners; date and time formats use
			// TimeFormatType.getType(), which must not collide with these.
			notifyListeners(new PrefChangeEvent(this, internalStatusPanel, 4));
		} else if ("FILL-HIGHLIGHT".startsWith(match)) {
			fillHighlight = value;
			notifyListeners(new PrefChangeEvent(this, value, 5));
		} else if ("BLOTTER-COLOURS-RB".startsWith(match)) {
			blotterColours = value;
			notifyListeners(new PrefChangeEvent(this, value, 6));
		} else if ("EXOP_".startsWith(match)) {
			setExportOption(value);
		} else if ("IBPP_".startsWith(match)) {
			inboxPopup = value;
			notifyListeners(new PrefChangeEvent(this, value, 8));
		} else if ("SELECTED_ROWS_ONLY_".startsWith(match)) {
			setSelectedRowsOnly(value);
		} else if (DateTimeFormats.dateFormat.startsWith(match)) {
			// The three format names come from DateTimeFormats; if a name's first token is also a
			// prefix of a name tested above, that earlier branch takes it instead.
			setDateFormat(value);
		} else if (DateTimeFormats.timeFormat.startsWith(match)) {
			setTimeFormat(value);
		} else if (DateTimeFormats.dateTimeFormat.startsWith(match)) {
			setDateTimeFormat(value);
		}
	}
	
	@Override
	public final WorkSpace[] getWorkSpaces() {
		// Uses the same names that applySetting tests, with the three formats listed in a
		// different order.
		Vector v = new Vector();
		v.addElement(createWorkSpace("CFRL_", csvReportLocation));
		v.addElement(createWorkSpace("HFRL_", htmlReportLocation));
		v.addElement(createWorkSpace("INTERNAL-STATUS-PANEL", internalStatusPanel));
		v.addElement(createWorkSpace("FILL-HIGHLIGHT", fillHighlight));
		v.addElement(createWorkSpace("BLOTTER-COLOURS-RB", blotterColours));
		v.addElement(createWorkSpace("EXOP_",exportOption ));
		v.addElement(createWorkSpace("IBPP_",inboxPopup ));
		v.addElement(createWorkSpace("SELECTED_ROWS_ONLY_",selectedRowsOnly));
		
		v.addElement(createWorkSpace(DateTimeFormats.dateTimeFormat, dateTimeFormat));
		v.addElement(createWorkSpace(DateTimeFormats.dateFormat, dateFormat));
		v.addElement(createWorkSpace(DateTimeFormats.timeFormat, timeFormat));

		WorkSpace[] retval = new WorkSpace[v.size()];
		v.copyInto(retval);
		return retval;
	}

	
	@Override
	public final void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();
		
		// Text fields fire this on Enter; values taken here go straight into the fields without
		// notifying listeners, unlike the setters.
		if ( ( source instanceof JTextField ) && e.getActionCommand().equalsIgnoreCase("CSV_FILL_REPORT") ) 
		{
			JTextField tf = (JTextField)e.getSource();
			csvReportLocation = tf.getText();
		}
		else if ( ( source instanceof JTextField ) && e.getActionCommand().equalsIgnoreCase("HTML_FILL_REPORT") ) 
		{
			JTextField tf = (JTextField)e.getSource();
			htmlReportLocation = tf.getText();
		}
		else if ( ( source instanceof JCheckBox) && e.getActionCommand().equalsIgnoreCase("INTERNAL_STATUS_PANEL") ) 
		{
			JCheckBox tf = (JCheckBox)e.getSource();
			internalStatusPanel = tf.isSelected() ? "1" : "0";
		}
		else if ( ( source instanceof JCheckBox) && e.getActionCommand().equalsIgnoreCase("FILL_HIGHLIGHT") ) 
		{
			JCheckBox hl = (JCheckBox)e.getSource();
			fillHighlight = hl.isSelected() ? "1" : "0" ;
		}
		else if ( ( source instanceof JCheckBox) && e.getActionCommand().equalsIgnoreCase("FILLS_COLUMN_COLOURS") ) 
		{
			JCheckBox cb = (JCheckBox)e.getSource();
			blotterColours = cb.isSelected() ? "1" : "0" ;
		}
		else if ( ( source instanceof JComboBox ) && e.getActionCommand().equalsIgnoreCase("EXPORT_OPTION_ACTION_COMMAND") ) 
		{
			JComboBox cb = (JComboBox)e.getSource();
			// getSelectedIndex returns -1 when nothing is selected, and that is stored as "-1".
			exportOption = String.valueOf(cb.getSelectedIndex());
		}
		else if ( ( source instanceof JCheckBox) && e.getActionCommand().equalsIgnoreCase("INBOX_POPUP") ) 
		{
			JCheckBox cb = (JCheckBox)e.getSource();
			inboxPopup = cb.isSelected() ? "1" : "0" ;
		}
		else if ( ( source instanceof JCheckBox) && e.getActionCommand().equalsIgnoreCase("SELECTED_ROWS_ONLY") ) 
		{
			JCheckBox cb = (JCheckBox)e.getSource();
			selectedRowsOnly = cb.isSelected() ? "1" : "0" ;
		}
	}


	public final boolean isInternalStatusPanel() 
	{
		// Any value starting with "1" counts as on, so "10" is true and "" is false.
		if ( internalStatusPanel.startsWith("1") )
			return true;
		else
			return false;
	}


	/**
	 * Public setter that applySetting also uses; it announces the option under index 7, and
	 * setSelectedRowsOnly uses 9.
	 */
	public final void setExportOption(String value) {
		exportOption = value;
		notifyListeners(new PrefChangeEvent(this, exportOption, 7));
	}
	

	public final void setSelectedRowsOnly(String value) {
		selectedRowsOnly = value;
		notifyListeners(new PrefChangeEvent(this, selectedRowsOnly, 9));
	}	
	
	/**
	 * Routes to the private setter for the type, and each setter announces the new format under
	 * that TimeFormatType's own index; a null type throws NullPointerException at the switch.
	 */
	public final void setFormat(TimeFormatType type, String format)
	{
		switch (type)
		{
		case DATE:
			setDateFormat(format);
			break;
		case TIME:
			setTimeFormat(format);
			break;
		case DATE_TIME:
			setDateTimeFormat(format);
			break;
		default:
			// Only reached if TimeFormatType gains a value not handled here.
			throw new IllegalArgumentException("Unknown type "+type);
		}
	}
	
	/**
	 * Returns the stored string, which stays empty until a format is set or loaded.
	 */
	public final String getFormat(TimeFormatType type)
	{
		switch (type)
		{
		case DATE:
			return this.dateFormat;
		case TIME:
			return this.timeFormat;
		case DATE_TIME:
			return this.dateTimeFormat;
		default:
			throw new IllegalArgumentException("Unknown type "+type);
		}
	}
	
	private void setDateFormat(String format)
	{
		this.dateFormat = format;
		notifyListeners(new PrefChangeEvent(this, this.dateFormat, TimeFormatType.DATE.getType()));
	}
	
	private void setTimeFormat(String format)
	{
		this.timeFormat = format;
		notifyListeners(new PrefChangeEvent(this, this.timeFormat, TimeFormatType.TIME.getType()));
	}
	
	private void setDateTimeFormat(String format)
	{
		this.dateTimeFormat = format;
		notifyListeners(new PrefChangeEvent(this, this.dateTimeFormat, TimeFormatType.DATE_TIME.getType()));
	}
	
	public final int getExportOption() 
	{
    	// Parses the stored option, so "2" from a combo box index gives 2; an empty or non-numeric
    	// value is logged and read as 0, while "-1" parses to -1.
    	try
    	{
        	return Integer.valueOf(exportOption);
    	}
    	catch ( NumberFormatException ex )
    	{
    		logger.error("invalid export option: "+exportOption);
    		return 0;
    	}
	}
	
	public final boolean isSelectedRowsOnly() 
	{
    	return selectedRowsOnly.startsWith("1");
	}	
	
	public final boolean isInboxPopup()
	{
		if ( inboxPopup.startsWith("1") )
			return true;
		else
			return false;
	}
}
