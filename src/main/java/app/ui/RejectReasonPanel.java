/*
 * Builds the reject input from a reason combo and a free-text field. Each sits in its own row
 * panel, and user settings decide whether each row is visible. The reasons come from
 * RejectMessages: labels when the order has an OMS event, otherwise texts. A RejectReasonListener
 * keeps the text field in step with the chosen reason. Callers read the result through getReason
 * and getText, which both turn empty strings into null, and can check the text length first with
 * isTextValid.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.OmsEventUtil;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class RejectReasonPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JComboBox reasonCombo = new JComboBox();
    private final JLabel reasonLabel = new JLabel("Reason");
    private final JPanel reasonPanel = new JPanel(new GridBagLayout());
    /**
     * Package-visible so RejectReasonListener can clear and enable it.
     */
    final JTextField textField = new JTextField();
    private final JLabel textLabel = new JLabel("Text");
    private final JPanel textPanel = new JPanel(new GridBagLayout());
    private final OrderInfo orderInfo;
    /**
     * The list behind the combo model, chosen once in initComponents.
     */
    private EventList reasons;

    public RejectReasonPanel(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        initComponents();
    }

    private void initComponents() {
        // Both rows start hidden and are then set from settings, so a row shows only when its
        // setting is on.
        reasonPanel.setVisible(false);
        textPanel.setVisible(false);

        final UserSettings userSettings = UserSettings.getInstance();
        reasonPanel.setVisible(userSettings.FIX_REJECT_REASON_ENABLED);
        textPanel.setVisible(userSettings.FIX_REJECT_FREETEXT_ENABLED);

        setLayout(new GridBagLayout());

        GridBagConstraints finalConstraints = new GridBagConstraints();
        finalConstraints.fill = GridBagConstraints.BOTH;
        finalConstraints.anchor = GridBagConstraints.WEST;
        finalConstraints.gridx = 0;
        finalConstraints.gridy = 0;

        GridBagConstraints reasonLabelConstraints = new GridBagConstraints();
        reasonLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        reasonLabelConstraints.insets = new Insets(0, 0, 5, 0);
        reasonLabelConstraints.gridx = 0;
        reasonLabelConstraints.gridy = 0;

        GridBagConstraints textLabelConstraints = new GridBagConstraints();
        textLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        textLabelConstraints.insets = new Insets(0, 0, 15, 0);
        textLabelConstraints.gridx = 0;
        textLabelConstraints.gridy = 0;

        reasonCombo.setName("REJECT_REASON_COMBO");
        // The combo's minimum size takes the text field's height, so both rows shrink to the same
        // height.
        reasonCombo.setPreferredSize(new Dimension(260, reasonCombo.getPreferredSize().height));
        reasonCombo.setMinimumSize(new Dimension(200, textField.getPreferredSize().height));
        final RejectMessages rejectMessages = RejectMessages.getInstance();
        reasons = OmsEventUtil.hasOmsEvent(orderInfo) ? rejectMessages.getRejectLabels() : rejectMessages.getRejectTexts();
        reasonCombo.setModel( new EventComboBoxModel( reasons));
        reasonCombo.setActionCommand("REJECT_LIST");
        // The first entry is selected before the listener is added, so this initial choice neither
        // clears nor disables the text field. The reason list must not be empty, or
        // setSelectedIndex(0) throws.
        reasonCombo.setSelectedIndex(0);
        reasonCombo.addActionListener( new RejectReasonListener(this));

        reasonPanel.setName("REJECT_REASON_PANEL");
        reasonPanel.add(reasonLabel, reasonLabelConstraints);

        // The same constraints object is reused for the combo, moved to column 1 with a 5-pixel
        // left gap. GridBagLayout copies constraints on add, so the label keeps its own.
        reasonLabelConstraints.insets = new Insets(0, 5, 5, 0);
        reasonLabelConstraints.gridx = 1;
        reasonLabelConstraints.gridy = 0;
        reasonPanel.add(reasonCombo, reasonLabelConstraints);        

        textField.setName("REJECT_REASON_TEXT");
        textField.setPreferredSize(new Dimension(260, textField.getPreferredSize().height));
        textField.setMinimumSize(new Dimension(200, textField.getPreferredSize().height));
        textField.setText("");
        textField.setEditable(true);
        // Starts enabled, but the listener may disable it once a reason with a nonempty key is
        // chosen.
        textField.setEnabled(true);

        textPanel.setName("TEXT_REASON_PANEL");
        textPanel.add(textLabel, textLabelConstraints);

        // Column 1 with an 18-pixel left gap, so the text field sits beside its label.
        textLabelConstraints.insets = new Insets(0, 18, 15, 0);
        textLabelConstraints.gridx = 1;
        textLabelConstraints.gridy = 0;
        textPanel.add(textField, textLabelConstraints);            

        // Reason row at gridy 0 and text row below at gridy 1, each filled both ways.
        add(reasonPanel, finalConstraints);

        finalConstraints.gridx = 0;
        finalConstraints.gridy = 1;
        add(textPanel, finalConstraints);
    }

    /**
     * Accepts text of up to 32 characters. For example, 32 passes, while 33 shows an error dialog
     * over this panel and returns false.
     */
    public boolean isTextValid() {
        final String text = textField.getText();
        if ((text.isEmpty() && text == null) || text.length() <= 32)
            return true;
        String message = "Max size allowed is 32 characters";
        String title = "Reject";
        JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * A reason with an empty key is returned as null, so callers get null when no reason code is
     * chosen.
     */
    public String getReason() {
        NamedValue selectedReason = (NamedValue) reasonCombo.getSelectedItem();
        String reason = selectedReason.getKey();
        return reason.isEmpty() ? null : reason;
    }

    /**
     * Empty text is returned as null. Whitespace-only text is returned as typed.
     */
    public String getText() {
        String text = textField.getText();
        return text.isEmpty() ? null : text;
    }

}
