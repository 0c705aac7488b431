/*
 * Supplies the table layout for a contract list: column headers and, for each contract and column,
 * a CellValue holding the text and colours. getColumnCount reads UserSettings on every call, so
 * the fifth column (the suffix) appears only while ENABLE_BLOOMBERG_COLUMN is set. getColumnName
 * and createCell use the same index order, 0 to 4.
 */
package app.ui;

import ca.odell.glazedlists.gui.TableFormat;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.Color;

final class ColumnFormat2 implements TableFormat {
    private ColumnFormat2(ContractListPanel2 listPanel) {}
    
    @Override   
    public final int getColumnCount() {
    	return UserSettings.getInstance().ENABLE_BLOOMBERG_COLUMN ? 5 : 4;
    }
    @Override
    public final String getColumnName(int column) {
        switch (column) {
        case 0:  return Contract.FLAG_LABEL;
        case 1:  return Contract.DISPLAY_NAME_LABEL;
        case 2:  return Contract.DESCRIPTION_LABEL;
        case 3:  return Contract.BASE_LABEL;
        case 4:  return Contract.SUFFIX_LABEL;
        
        default: return null;
        }
    }
    
    /**
     * Column 1 is the only one with contract-specific colours; the others use black text on white.
     * An exception from any getter is logged and yields a null cell, so one bad contract does not
     * stop the table from drawing.
     */
    private static Object createCell(Contract contract, int column) {
        Object cell = null;
        try {
        	switch (column) {
            case 0:  cell = new CellValue(contract.getLegFlag(), Color.BLACK, Color.WHITE); break;
            case 1:  cell = new CellValue(contract.getDisplayName(), contract.getLegColor(), contract.getColor()); break;
            case 2:  cell = new CellValue(contract.getLegDescription(), Color.BLACK, Color.WHITE); break;
            case 3:  cell = new CellValue(contract.getLegBase(), Color.BLACK, Color.WHITE); break;
            case 4:  cell = new CellValue(contract.getLegSuffix(), Color.BLACK, Color.WHITE); break;
            
            default: cell = null; break;
            }
        } 
        catch (Exception e) {
            AbstractContractPanel.logger.info(e.getMessage() + ", " + e.getLocalizedMessage());
            AbstractContractPanel.logger.error(e.getMessage(), e);
        }
        
        return cell;
    }
    
    @Override   
    public final Object getColumnValue(Object baseObject, int column) {
        return createCell((Contract)baseObject, column);
    }
    
    ColumnFormat2(ContractListPanel2 listPanel, byte marker) {
        this(listPanel);
    }
}
