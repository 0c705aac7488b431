package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.Config;

import javax.swing.table.AbstractTableModel;

/**
 * Maintains a two dimensional (rows by columns) array of <code>Double</code>s or
 * <code>Integer</code>s.
 * <br><br>
 * This class is used to maintain 2 <code>JTable</code>s, the allocation summary table
 * <i>and</i> the 'true average' accounts table.
 * <br><br>
 * <i>rows:</i>
 * <br><br>
 * row 0 is used to store allocated quantities;
 * row 1 is used to store prices or ratios, formatted as prices.
 */
public class AllocationTableModel2 extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private Object[][] values;

    private String[] columnNames;

    private final AllocationPanel viewer;

    /**
     * Creates an <code>AllocationTableModel2</code> with the specified number of columns. The
     * number of rows is fixed at 2.
     * 
     * @param numberOfColumns default number of columns for the model
     */
    public AllocationTableModel2(AllocationPanel viewer2, int numberOfColumns)
    {
        this.viewer = viewer2;
        this.columnNames = new String[numberOfColumns];
        // Always two rows: 0 holds quantities as Integer, 1 holds prices or ratios.
        this.values = new Object[2][numberOfColumns];
        initValues();
    }

    /**
     * Initializes rows 0 and 1 of every column to <code>0</code>
     */
    public final void initValues()
    {
        // Subclasses may override setValueAt, and it runs here during construction, before their
        // own fields are set.
        for (int ii = 0; ii < this.getColumnCount(); ii++)
        {
            this.setValueAt(new Integer(0), 0, ii);
            this.setValueAt(new Double(0.0), 1, ii);
        }
    }
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex)
    {
        // Returns null unless a subclass supplies the names.
        return null;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        return values.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {        
        return values[rowIndex][columnIndex];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
     */
    @SuppressWarnings("boxing")
    public void setValueAt(Object valToSet, int rowIndex, int columnIndex)
    {
    	Object tempValToSet = valToSet;
        // Only Double values in row 1 are turned into formatted price text, so after this row 1
        // holds whatever the converter returns, not a Double.
        if ((valToSet != null) && tempValToSet instanceof Double && (rowIndex == 1))
        {
            // doubles in row 1 are stored formatted as prices

        	tempValToSet = Config.getPriceConverter().formatDouble(viewer.getContractInfoValue(),
                    (Double) tempValToSet);            
        }
       
        values[rowIndex][columnIndex] = tempValToSet;        
        fireTableCellUpdated(rowIndex, columnIndex);       
    }

    public final int getQuantity(int columnIndex)
    {
        Object value = this.getValueAt(0, columnIndex);

        // Row 0 must hold an Integer; any other value in row 0 throws ClassCastException.
        return ((Integer) value).intValue();
    }

    public final void setQuantity(int columnIndex, int intToSet)
    {
        Integer value = new Integer(intToSet);
        this.setValueAt(value, 0, columnIndex);
    }

    public final void setRatio(int columnIndex, double doubleToSet)
    {
        Double value = new Double(doubleToSet);
        this.setValueAt(value, 1, columnIndex);
    }

    public final int getTotal()
    {
        int retVal = 0;
        // The int sum can overflow with very large quantities.
        for (int ii = 0; ii < this.getColumnCount(); ii++)
        {
            retVal += this.getQuantity(ii);
        }
        return retVal;
    }
    
    /**
     * This grows the model by one column, with quantity 0 and price 0.0, and then fires the
     * event. Existing column names are not kept.
     */
    public void fireTableStructureChanged() 
    {

        Object[][] temp = new Object[this.getRowCount()][this.getColumnCount() + 1];

        for(int x = 0; x < this.getRowCount() ; x++ )
        {
            for(int y = 0;y < this.getColumnCount(); y++)
            {                      
                temp[x][y] = values[x][y];
            }                    
        }              
  
        temp[0][this.getColumnCount()] =  new Integer(0) ;
      
        temp[1][this.getColumnCount()] = new Double(0.0) ;
       
        values = temp;
        
        // Column count is read from the old names array here, so this yields old count + 1.
        columnNames = new String[this.getColumnCount()+1];
        super.fireTableStructureChanged();

    }
}
