/*
 * Stacks four single-row InstructionEntryPanels for sales, dealing, settlement and internal
 * instructions. Each has its own component name, so each loads its own workspace instruction list.
 * getInstruction reads one value at a time by numeric field id. setFromOrder writes all four
 * values together, and clearFields empties them.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel containing multiple instruction entry fields.
 * 
 */
public class InstructionsPanel extends JPanel 
{
    private final static Logger log = LoggerFactory.getLogger(InstructionsPanel.class);
    private static final long serialVersionUID = -53151666123146563L;
    
    private final InstructionEntryPanel salesInstructionField;
           
    private final InstructionEntryPanel dealingInstructionField;
    
    private final InstructionEntryPanel settlementInstructionField;

    private final InstructionEntryPanel internalInstructionField;

    public InstructionsPanel() 
    {
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	setName("CLIENT_ORDER_ID_");
		
	    salesInstructionField = new InstructionEntryPanel(false, new JLabel(MessagesDatabase.MSG_1000626.getMessage() + ":"), 
	                                                                                 "SALES_INSTRUCTION_ID_");
        add(salesInstructionField);
		
        dealingInstructionField = new InstructionEntryPanel(false, new JLabel(MessagesDatabase.MSG_1000627.getMessage() + ":"), 
                "DEALING_INSTRUCTION_ID_");
        add(dealingInstructionField);
        settlementInstructionField = new InstructionEntryPanel(false, new JLabel(MessagesDatabase.MSG_1000628.getMessage() + ":"), 
                "SETTLE_INSTRUCTION_ID_");
        add(settlementInstructionField);
        internalInstructionField = new InstructionEntryPanel(false, new JLabel(MessagesDatabase.MSG_1000629.getMessage() + ":"), 
                "INTERNAL_INSTRUCTION_ID_");
        add(internalInstructionField);
    }
	
    public final void clearFields()
    {
        // Clearing sets empty text rather than null, matching what getValue returns when nothing
        // is selected.
        salesInstructionField.setValue("");
        dealingInstructionField.setValue("");
        settlementInstructionField.setValue("");
        internalInstructionField.setValue("");
    }
    
    /**
     * @param field is a v5 field
     * @return instruction with the specified field.
     */
    public final String getInstruction(final int field) 
    {
	    InstructionEntryPanel source;
	    // Only ids 405, 406, 407 and 1180 map to a field. Any other id logs an error and returns
	    // null, which callers can tell apart from the empty string of an empty field.
	    switch (field)
	    {
        case 405:
            source = salesInstructionField;
            break;
        case 406:
            source = dealingInstructionField;
            break;
        case 407:
            source = settlementInstructionField;
            break;
        case 1180:
            source = internalInstructionField;
            break;
        default:
            log.error("No instruction panel for v5 field = " + field);
            source = null;
            break;
	    }
	    if (source == null)
		    return null;
	    return source.getValue();
    }

    /**
     * Set all fields from the given order.
     */
    public final void setFromOrder(OrderInfo order) 
    {
        // A null order is ignored and the fields keep their current text. Otherwise each getter's
        // result goes straight to setValue, so a null value clears that combo's selection.
        if (order != null) 
        {
            salesInstructionField.setValue(order.getSalesInstruction());
            dealingInstructionField.setValue(order.getDealingInstruction());
            settlementInstructionField.setValue(order.getSettlementInstruction());
            internalInstructionField.setValue(order.getInternalInstruction());
        }
    }
}
