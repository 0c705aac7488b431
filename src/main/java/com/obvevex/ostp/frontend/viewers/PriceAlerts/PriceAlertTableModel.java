/*
 * Table model over a list of PriceAlert objects, one row each, with seven fixed columns.
 * getValueAt builds each cell on demand from the alert and its contract. A cell may be a styled
 * CellValue, a plain value, or one of the Swing components the table shows and edits (a price-type
 * combo box, the alert's spinner, its Start/Stop button), and setValueAt reads edits back out of
 * those components. The model registers as a market listener on each contract it adds, passes
 * every update to the matching alerts, and moves alerts that report reached to the top. The alerts
 * list is guarded by its own lock.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.CellValue;
import app.ui.Contract;
import app.ui.ContractPrice;
import app.ui.ContractMarketListener;
import app.ui.PriceSpinner2;
import app.ui.UiResources;
import app.ui.Values;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriceAlertTableModel extends DefaultTableModel 
		implements ContractMarketListener
{

    private static final long  serialVersionUID = 5821337060780684770L;

    private static final Logger LOG = LoggerFactory.getLogger(PriceAlertTableModel.class);

    private static final String[] COLUMN_NAMES = new String[] {

		    "Contract",
		    "CType",
		    "Price Monitored",
		    "Target Price",
		    "Current Price",
		    "Reached",
		    "Monitor"
    };

    /**
     * Indexed by monitoring type: 0 is Bid, 1 Offer, 2 Last.
     */
    private static final String[] PRICE_TYPE_NAMES = new String[] {

		    "Bid",
		    "Offer",
		    "Last"
    };

    private final ArrayList  alerts;

    public static String getColumnTitle(int index) {
        return COLUMN_NAMES[index];
    }

    public PriceAlertTableModel() {
        super();
        // Setting columnIdentifiers directly gives DefaultTableModel its seven columns; its own
        // row data stays empty because rows come from alerts.
        this.columnIdentifiers = new Vector(Arrays.asList(COLUMN_NAMES));
        alerts = new ArrayList();
    }

    /**
     * Create and add a new alert based on <code>contract</code>
     */
    public final PriceAlert addAlert(Contract contract, int monitoringType) {

        PriceAlert alert = new PriceAlert(contract);

        // This fires a Monitor event, but the new alert has no listeners yet.
        alert.setPriceType(monitoringType);

        synchronized (alerts) {
            alerts.add(alert);
        }

        // Registering the model on the contract is what brings in market updates for this alert.
        contract.addDepthListener(this);
        return alert;
    }

    @Override
    public Object getValueAt(int row, int col) {

        // A row or column of -1 returns null instead of indexing the list.
        if ((row == -1) || (col == -1)) {
            return null;
        }

        synchronized (alerts) {
            PriceAlert alert = (PriceAlert) alerts.get(row);

            if (alert == null) {
                return "n/a";
            }

            Contract contract = alert.getMonitoredContract();
			CellValue cellValue = null;
            // The price cell for the watched price type feeds both the Current Price and Reached
            // columns; it stays null for an unknown type.
            switch (alert.getMonitoringType()) {
                case 0 :
                    cellValue = contract.getTreeNode().getBidPriceCell();
                	break;
                case 1 :
                    cellValue = contract.getTreeNode().getAskPriceCell();
                    break;
                case 2 :
                    cellValue = contract.getTreeNode().getLastPriceCell();
                    break;

                default :

                    break;
            }
         
            switch (col) {

                case 0 :
                	// Builds "leg code maturity long-label", adding the detail label when the
                	// maturity character is P or C.
                	StringBuffer contractName = new StringBuffer(contract.getLegName());
                	contractName.append(' ');
                	contractName.append(contract.getCodeLabel());
                	contractName.append(' ');
                	contractName.append(contract.getMaturityChar());
                	contractName.append(' ');
                	contractName.append(contract.getLongLabel());
                	if (contract.getMaturityChar() == 'P' || contract.getMaturityChar() == 'C') {
                		contractName.append(' ');
                		contractName.append(alert.getMonitoredContract().getDetailLabel());
                	}
                	Color backColor = contract.getColor();
					// White text on the two UI theme colours, on red and on blue; black text on
					// any other background.
					Color fontColor = (backColor.equals(UiResources.secondaryColor)||backColor.equals(UiResources.primaryColor) || backColor.equals(java.awt.Color.red) || backColor.equals(java.awt.Color.blue)) ? Color.WHITE : Color.BLACK;
					CellValue cellVal = new CellValue(contractName.toString(),fontColor,backColor);
                    return cellVal;

                case 1 :

                    return contract.getCode();                   

                case 2 :
                    // A new combo box is built on every call, preselected to the alert's type;
                    // setValueAt reads its selected index back.
                    JComboBox<?> comboBox = new JComboBox<Object>(PRICE_TYPE_NAMES);
                    comboBox.setSelectedIndex(alert.getMonitoringType());
                    return comboBox;                    

                case 3 :
                	return alert.getTargetSpinner();

                case 4 :
                       
                    // A price cell with empty text counts as having no price.
                    if ((cellValue != null) && (!cellValue.getText().equals(""))) {
                        return cellValue;
                    }
    
                    return "Not Available";               		    

                case 5 : {

                    // Reached takes priority over the monitoring state. A monitoring alert on an
                    // open market takes the price cell's colours, or black on gray when there is
                    // no cell; every other case shows Not Monitoring.
                    if (alert.isReached()) {
                        return new CellValue( "Reached",Color.BLACK,Color.GREEN);
                    } else if (!alert.isReached() && alert.isMonitoring() && alert.isMarketOpen()) {
                    	 return new CellValue("Monitoring",(cellValue==null) ? Color.BLACK : cellValue.getForeground(),(cellValue==null) ? Color.GRAY : cellValue.getBackground());
                    } else if (alert.isMonitoring() && alert.isMarketOpen()) { 
                    	throw new IllegalStateException();
                    } 
                    else {
                    	CellValue notCell = new CellValue("Not Monitoring",Color.BLACK,Color.GRAY);
                        return notCell;                	
	                }
	            }
	
	            case 6 :
	
	                return alert.getToggleButton();
	                           
	            default:
	            	return super.getValueAt(row,col);
	        }
	    }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

        synchronized (alerts) {
            // The value is the editing component itself, not a plain value: column 2 gets a combo
            // box and column 3 the price spinner. Other columns are ignored but still fire a cell
            // update.
            PriceAlert alert = (PriceAlert) alerts.get(row);
            switch (col) {
                case 2 :
                    	alert.setPriceType(((JComboBox) value).getSelectedIndex());
                	break;

                case 3 :
                	alert.setTargetPrice(((PriceSpinner2)value).getPriceModel().getAmount());
                	break;

                default :

                    break;
            }
        }

        fireTableCellUpdated(row, col);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the price type and target columns can be edited.
        switch (column) {
            case 2 :
            case 3 :
                return true;

            default :
                return false;
        }
    }

    @Override
    public int getRowCount() {

        // The superclass constructor can call getRowCount before alerts is assigned, so a null
        // list counts as no rows.
        if (alerts == null) {
            return 0;
        }

        return alerts.size();
    }

    @Override
    public synchronized void contractMarketInfoChanged(EventObject e) {

        // The event's source is the ContractPrice that carries the new prices and the contract.
        ContractPrice event = (ContractPrice) e.getSource();
        LOG.debug(new StringBuilder("contractMarketInfoChanged for price alert contract [").append(event.getGlContract()).append("]").toString());
        if (event == null) {
            return;
        }

        Contract contract = event.getContract();
        if (contract == null) {
			return;
		}

        List updated = new ArrayList();
        synchronized (alerts) {
            
            // Only alerts on the same GL contract get the update. Adding hits at index 0 reverses
            // them, so moving each one to the front restores their original order: with alerts A,
            // B, C and hits A and C, updated is C, A and the list ends as A, C, B.
            for (PriceAlert alert : (ArrayList<PriceAlert>)alerts) {
                if (Values.equalsNullSafe(alert.getMonitoredContract().getGlContract(), contract.getGlContract()) && alert.updateFromContract(event)) {
					updated.add(0, alert);
				}
            }

            // Because reached stays set until something clears it, an alert that has hit moves to
            // the top again on every later update for its contract.
            if (updated.size() > 0) {
                for (PriceAlert alert : (List<PriceAlert>)updated) {
                    alerts.remove(alert);
                    alerts.add(0, alert);
                }
            }
        }

        // The whole table is refreshed on every update, whether or not anything hit.
        fireTableDataChanged();
    }

	@Override
	public void exchangeConnectionStatusChanged(EventObject e) {
		// nothing to do here
	}	

    /**
     * Reads without taking the alerts lock.
     */
    public final PriceAlert getAlert(int index) {
        return (PriceAlert) alerts.get(index);
    }

    public final void removeAlert(PriceAlert alert) {

        synchronized (alerts) {
            alerts.remove(alert);
        }

        fireTableDataChanged();
    }

    public static String[] getColumnTitles() {
        return COLUMN_NAMES;
    }

    /**
     * Snapshots every alert as a tag under the lock, in row order.
     */
    public final PriceAlertTag[] getAlertTags() {

        List tags = new ArrayList();

        synchronized (alerts) {
            for (PriceAlert alert : (ArrayList<PriceAlert>)alerts) {
                tags.add(new PriceAlertTag(alert));
            }
        }

        return (PriceAlertTag[]) tags.toArray(new PriceAlertTag[tags.size()]);
    }

    public final void restoreAlert(Contract contract, PriceAlertTag tag, PriceAlertListener listener) {
    	

        PriceAlert alert = new PriceAlert(contract);
        // The order matters. The type decides which current price setTargetPrice compares against
        // when it picks the direction. Monitoring is set last; on a closed market this shows a
        // warning and leaves the alert idle.
        alert.setPriceType(tag.getMonitoringType());
        alert.setTargetPrice(tag.getTargetPrice());
        alert.setMonitoring(tag.isMonitoring());
        // The listener is attached after the setup calls, so it hears none of their events.
        alert.addListener(listener);

        contract.addDepthListener(this);

        synchronized (alerts) {
            alerts.add(alert);
        }
    }

	public static void setSpinnerFont(PriceAlert alert, Font font, int row) {
		PriceSpinner2 spinner = alert.getTargetSpinner();
		// The spinner's editor must be a JSpinner.DefaultEditor; its text field gets the font one
		// point larger.
		JFormattedTextField tf = ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
		tf.setFont(font.deriveFont(Float.valueOf(font.getSize()+1).floatValue()));	
	}

}
