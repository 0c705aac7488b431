package com.syvaren.glprobe.protocols.fix.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.GBL;
import com.syvaren.framework.tools.TableSorter;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.fix.gui.interfaces.MyTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <p>Description: FIX Tooltip - Used to Get Information on Tags Included in Loaded XML</p>
 *
 */


public class FixToolTip implements ImageInterfaces,FIXInterface,WindowListener {
    /**
     * Java frame call jf
     *
     */
    public static final JFrame jf = new JFrame("ToolTip - Thanks For Saving the Trees");
    
    /**
     * Column use for table
     *
     */
    private static final String[] rangeInfo={"id".toUpperCase(),"description".toUpperCase()},
                                     colInfoNames={"bit".toUpperCase(),"name".toUpperCase(),"required".toUpperCase(),"format".toUpperCase()};
    /**
     * Display title
     *
     */
    private static final Border descTitle = 
            BorderFactory.createTitledBorder(null,"description".toUpperCase(),TitledBorder.CENTER,0 );
    
    /**
     * Display a title
     *
     */
    private static final Border rangeTitle = 
            BorderFactory.createTitledBorder(null,"range".toUpperCase(),TitledBorder.CENTER,0 );
    /**
     * Created a model for this information
     *
     */
    private static MyTableModel myCommonModel = new MyTableModel(colInfoNames,1);
    
    /**
     * Model that will hold the range information for this fix tag
     *
     */
    private static MyTableModel myRangeModel;
    
    /**
     * Tables for the common information and the range information
     *
     */
    private static JTable table = new JTable(myCommonModel),
                   range;
    
    
    /**
     * Description text area
     *
     */
    private static JTextArea jta= new JTextArea(4,4);
    
    /**
     * Table sorter
     *
     */
    private static TableSorter sorter;

    /**
     * Scrol for description area
     *
     */
    private static JScrollPane sdesc;
    
    /**
     * Use for range information
     *
     */
    
    private static JScrollPane srange;

	

    /**
     * Constructor to get information on the required field via a panel display on top right
     */
    public FixToolTip() {
        // The frame and every component are static and shared, so each construction adds the
        // header, table and description to the same content pane again.
        jf.setIconImage(ABOUTICON.getImage());
        jf.setResizable(false);
        jf.getContentPane().setLayout(new GridBagLayout());

        table.setEnabled(false);

        setUpColumn(table.getColumnModel().getColumn(0));
        setUpColumn(table.getColumnModel().getColumn(1));
        setUpColumn(table.getColumnModel().getColumn(2));
        setUpColumn(table.getColumnModel().getColumn(3));

        // Width is fixed and the frame is not resizable; pack() in showToolTip recomputes the
        // final size.
        jf.setSize(306,0);

	jta.setLineWrap(true);
	jta.setWrapStyleWord(true);
	jta.setEditable(false);


        sdesc = new JScrollPane(jta);
	sdesc.setBorder(descTitle);

        // Grid rows 1 to 3 hold header, table and description; the range pane goes into row 4 when
        // a field has ranges.
        GBL.addComponent(table.getTableHeader(),jf.getContentPane(),0,1,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1);
        GBL.addComponent(table,jf.getContentPane(),0,2,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1);
	GBL.addComponent(sdesc,jf.getContentPane(),0,3,1,1,GridBagConstraints.HORIZONTAL,GridBagConstraints.CENTER,1,1);
        
        CenterFrame.setToUpperRight(jf);
    }
    
    /**
     * Set Tool tip bit attribute
     * @param id
     */
    public static void setBitInfo(String id) {
        myCommonModel.setDataAt(id,0,0);

    }

    /**
     * Set the tool tip name attribute
     * @param name field name
     */
    public static void setNameInfo(String name) {
        myCommonModel.setDataAt(name,0,1);

    }

    /**
     * Set required attribute for this field
     * @param requiered required flag, "?" is shown when empty
     */
    public static void setRequiered(String requiered) {
        // A null or blank flag is shown as "?" so the cell is never left empty.
        if(requiered == null || requiered.trim().length() == 0)
            myCommonModel.setDataAt("?",0,2);
        else
            myCommonModel.setDataAt(requiered,0,2);


    }

    /**
     * Set format attribute for this field
     * @param format field format
     */
    public static void setFormatInfo(String format) {
        myCommonModel.setDataAt(format,0,3);
    }

    /**
     * Set a description for this field
     * @param desc
     */
    public static void setDescriptionInfo(String desc) {
	if(desc == null || desc.trim().length() == 0){
		jta.setText("No Information Available");
	}
	else{
		jta.setText(desc);
		// Moving the caret to the start keeps a long description scrolled to its top instead of
		// its end.
		jta.setCaretPosition(0);
	}
	
    }

    public static void setRangeInfo(Object[] ranges){

	String[] temp;
	// The range table, its sorter and scroll pane are built on the first call only; later calls
	// just resize the existing model to the number of entries.
	if(range == null){

		myRangeModel = new MyTableModel(rangeInfo,ranges.length);
		sorter = new TableSorter(myRangeModel);
		range = new JTable(sorter);

		//add sorter
		sorter.setTableHeader(range.getTableHeader());

		srange = new JScrollPane(range);
		srange.setBorder(rangeTitle);

		srange.setPreferredSize(new Dimension(200,300));
		range.setEnabled(false);
	}else{
		myRangeModel.setDataSize(ranges.length);
	}
	
	// each entry is shown as "key=value"
	for(int i = 0;i<ranges.length;i++){
		// Entries come from Map.Entry.toString as "key=value"; splitting on every '=' keeps only
		// the first two pieces, and a value without '=' leaves temp[1] missing and throws.
		temp = ranges[i].toString().split("=");
		myRangeModel.setDataAt(temp[0],i,0);
		myRangeModel.setDataAt(temp[1],i,1);
	}

	temp =null;

	setUpColumn(range.getColumnModel().getColumn(0));
	setUpColumn(range.getColumnModel().getColumn(1));	

	// The range pane is added again on every call; removeRangeTable takes it out beforehand so
	// only one copy stays.
	GBL.addComponent(srange,jf.getContentPane(),0,4,1,1,GridBagConstraints.BOTH,GridBagConstraints.CENTER,1,1);

	// Rows are sorted on the id column after the new data is written.
	sorter.setSortingStatus(0,1);
	
	



    }
    /**
     * Remove range table
     * 
     */
    public static void removeRangeTable(){
    	try{
	    // Four children means the range pane is present at index 3, after header, table and
	    // description; with three, nothing is removed.
	    if(jf.getContentPane().getComponentCount() == 4){
		    jf.getContentPane().remove(3);
		    jf.repaint();
	    }
    	}catch(Exception e){
    		/**
    		 * Log exception
    		 **/
    		Log.setExceptionInfo(e);
    	}
    }

    /**
     * Display tool tip information
     *
     */

    public static void showToolTip(){
        // The common model is written through setDataAt, so the table is told to refresh before
        // the frame is sized and shown.
        myCommonModel.fireTableDataChanged();
        jf.pack();
        jf.show();
    }
    

    /**
     * Clear the common information table
     *
     */
    public static void clear(){
        myCommonModel.clearTable();
    }

    /**
     * Hide tool tip frame
     *
     */
    public static void hideToolTip(){
        jf.hide();
    }



    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    /**
     * Closing only hides the shared frame so it can be shown again with new data.
     */
    public void windowClosing(WindowEvent e) {
        hideToolTip();
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

	/**
	 * Allow tooltip to be center in each column
	 * 
	 * @param column
	 */
	private static void setUpColumn(TableColumn column) {
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(JLabel.CENTER);
		column.setCellRenderer(renderer);

	}
}
