/*
 * Stop modality chooser: a label stacked above a combo box holding every OrderKind value, with
 * item changes passed to a ModelBindingListener bound to this panel and the given order ticket.
 * getSelectedModality returns the selected kind's code, and selectModality maps a code back to an
 * OrderKind through OrderInfoDescriptor.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderKind;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for choosing the stop modality.
 */
public final class StopModalityPanel extends JPanel {
    
    private static final long serialVersionUID = 7540506155949043361L;
    private final JComboBox   modalityCombo;
    
    /**
     * Creates a new StopModalityPanel.
     *
     * @param ticketPanel
     *            the order ticket panel passed to the modality listener
     */
    public StopModalityPanel(final OrderTicketPanel ticketPanel) {
        super();
        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWeights = new double[] { 0.0D, 0.0D, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0D, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        
        final JLabel stopModalityTypeLabel = new JLabel("Stop Modality");
        final GridBagConstraints gbc_lblStopModalityType = new GridBagConstraints();
        gbc_lblStopModalityType.anchor = GridBagConstraints.WEST;
        // Insets run top, left, bottom, right, so only a 5-pixel gap below the label separates it
        // from the combo in row 1.
        gbc_lblStopModalityType.insets = new Insets(0, 0, 5, 0);
        gbc_lblStopModalityType.gridx = 0;
        gbc_lblStopModalityType.gridy = 0;
        add(stopModalityTypeLabel, gbc_lblStopModalityType);
        
        modalityCombo = new JComboBox(OrderKind.values());
        final GridBagConstraints gbc_stopModalityCombo = new GridBagConstraints();
        gbc_stopModalityCombo.anchor = GridBagConstraints.NORTHWEST;
        gbc_stopModalityCombo.gridx = 0;
        gbc_stopModalityCombo.gridy = 1;
        add(modalityCombo, gbc_stopModalityCombo);
        modalityCombo.setName("STOP_MODALIT_COMBO_BOX");
        modalityCombo.addItemListener(new ModelBindingListener(this, ticketPanel));
        
        setName("STOP_MODALIT_PANEL");
    }
    
    public final boolean hasModalities() {
        // The combo is filled from OrderKind.values() and nothing here removes items, so this is
        // false only if OrderKind has no constants.
        if (modalityCombo.getItemCount() > 0)
            return true;
        return false;
    }
    
    public final void enableModality() {
        modalityCombo.setEnabled(true);
    }
    
    public final int getSelectedModality() {
        final OrderKind orderKind = (OrderKind) modalityCombo.getSelectedItem();
        // Returns the numeric code rather than the enum, the same form that selectModality
        // accepts.
        return orderKind.getCode();
    }
    
    public final void selectModality(final int modality) {
        final OrderKind orderKind = (OrderKind) OrderInfoDescriptor.getInstance().lookupEnum(Integer.valueOf(modality));
        // An unknown code leaves the current selection as it is.
        if (orderKind != null)
            modalityCombo.setSelectedItem(orderKind);
    }
    
}
