package com.obvevex.ostp.frontend.PostTradeAllocation;

import app.ui.AccountCellList;
import app.ui.ContractSelectorPanel;
import app.ui.Values;

import javax.swing.table.TableColumnModel;

/**
 * Table model whose column names are the account names: the display text of the
 * selected account, or the allocation's account names in allocation mode.
 * <p/>
 * Outside allocation mode every cell update also refreshes the matching column header
 * of the 'true average' accounts table.
 */
final class AccountColumnModel extends AllocationTableModel2
{
    private static final long serialVersionUID = 1L;

    private AllocationPanel viewer2;

    AccountColumnModel(AllocationPanel source, AllocationPanel viewer2, int columns)
    {
        // The superclass constructor runs initValues while viewer2 is still null, so those first
        // writes take the plain path with no header refresh.
        super(source, columns);
        this.viewer2 = viewer2;
        // the superclass constructor filled the cells before the panel was set;
        // fill them again so the column headers are updated as well
        initValues();
    }

    @Override
	public final void setValueAt(Object aValue, int row, int column)
    {
        // Null only during superclass construction; every later call uses the panel.
        if (viewer2 == null)
        {
            super.setValueAt(aValue, row, column);
            return;
        }
        // a non-zero value in row 1 is replaced by the average price of the fill list
        if (row == 1)
        {
            // Zero is stored as given so a cleared column shows zero rather than the fill list
            // average.
            if (!aValue.equals(new Double(0.0)))
            {
                super.setValueAt(viewer2.fillManager.getFillList().getAverage(),
                        row, column);
            }
            else
            {
                super.setValueAt(aValue, row, column);
            }
        }
        else
        {
            super.setValueAt(aValue, row, column);
        }
        if (viewer2.parentWindow.isAllocated() == false)
        {
            TableColumnModel trueAvgTabModel = viewer2.trueAverageAccountsTable.getColumnModel();

            // Guards getColumn, which would fail while the 'true average' table has no columns
            // yet.
            if (trueAvgTabModel.getColumnCount() != 0)
            {
                trueAvgTabModel.getColumn(column).setHeaderValue(getColumnName(column));
            }
            viewer2.trueAverageAccountsTable.getTableHeader().repaint();
        }
    }
    @Override
	public final String getColumnName(int column)
    {
    	AccountCellList accounts;
    	// An allocIndex of 0 reads names from the panel's own account cells; any other index reads
    	// them from row 0 of the parent window.
    	if(viewer2.allocIndex == 0){
    		accounts = (viewer2.accountCells);
    	}else{
    		accounts = (viewer2.parentWindow.getLeg(0).getAccountCells());
    	}    	
        if (!viewer2.parentWindow.isAllocated())
        {
            String retVal;
            if(accounts != null){
            	ContractSelectorPanel accountPanel = accounts.getCell(column);
            	 if (Values.isNotBlank(retVal = accountPanel.getDisplayText()))
            	 {
            		 return retVal;
            	 } else
            	 {
            		 return super.getColumnName(column);
            	 }
            }else {
            	return super.getColumnName(column);
            }
        } else
        {
            // In allocation mode the names come from the first allocation, whatever the
            // allocIndex.
            return viewer2.getAllocation(0).getAllocation().getAccountName(column);
        }
    }
}
