/*
 * Builds the E-Ticket settings tab and keeps its controls in step with the ETicketSettings object
 * fetched from the viewer settings. User edits flow out to eTicketFonts as item events from
 * checkboxes and radio buttons, and as key releases in the two time fields. Changes flow back in
 * through onPrefChanged, for which the panel registers itself with eTicketFonts.
 * ETICKET_EXTERNAL_WINDOW_ENABLED decides at construction which viewer checkboxes and whether the
 * notification tabs appear, and the time fields appear only with parent/child enabled. Every
 * control is built regardless, so the reset listener and onPrefChanged can touch any of them.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ETicketSettingsPanel extends JPanel implements PrefChangeListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(ETicketSettingsPanel.class);

    private static final long serialVersionUID = -4835440133675994601L;

    /**
     * Read only during construction, so later changes to the singleton's flags do not rebuild this
     * layout.
     */
    private final UserSettings userSettings = UserSettings.getInstance();

    private final JPanel viewerPanel = new JPanel(new GridLayout(1, 3));
    /**
     * Checkbox and text fields are package-private so the reset and key listeners in this package
     * can read and set them directly.
     */
    final JCheckBox showOrderNumberBox = new JCheckBox("Show Order Number", true);
    final JCheckBox showContractDetailsBox = new JCheckBox("Show Contract Details");
    final JCheckBox showOrderStatusBox = new JCheckBox("Show Order Status");

    private final JButton resetButton = new JButton("Reset to default");
    private final FontChooser settingsHelper = new FontChooser();

    private final JPanel notificationPanel = new JPanel(new GridLayout());

    final JCheckBox hideWhenClearedBox = new JCheckBox("Hide When E-Tickets Cleared");
    final JCheckBox showTradersFilterBox = new JCheckBox("Show Traders Filter");
    final JCheckBox showComboChildBox = new JCheckBox("Show combo/algo child");

    private final JLabel warningLabel = new JLabel("Waiting for Acknowledgement warning (s)");
    private final JLabel criticalLabel = new JLabel("Waiting for Acknowledgement critical (s)");
    final JTextField warningTimeField = new JTextField(3);
    final JTextField criticalTimeField = new JTextField(3);

    private final JButton soundsButton = new JButton("Sounds");

    /**
     * Checked for null before each wiring step in the constructor; when null, the controls keep
     * their built-in defaults.
     */
    final ETicketSettings eTicketFonts;

    final EventGroupPanel ordersPanel = new EventGroupPanel("Orders");
    final EventGroupPanel clientOrdersPanel = new EventGroupPanel("Client Orders");
    final EventGroupPanel blockTradePanel = new EventGroupPanel("Block Trade Events");

    public ETicketSettingsPanel() {
        // Fetched by key and cast, so whatever is registered under this key must be an
        // ETicketSettings or the cast throws ClassCastException.
        eTicketFonts = (ETicketSettings) TraderApp.getViewerSettings().getWorkSpace("ETICKET-FONTS_");

        if (eTicketFonts != null) {
            // Two-way link: eTicketFonts is registered as a font listener on the chooser, and the
            // chooser is handed back to it as its font target.
            settingsHelper.addFontListener(eTicketFonts);
            eTicketFonts.setFontTarget(settingsHelper);
            // Registers this panel so onPrefChanged receives the settings object's change events.
            eTicketFonts.addListener(this);
        }

        // Kept disabled, so the order-number option can be changed by settings or reset but not by
        // clicking.
        showOrderNumberBox.setEnabled(false);
        viewerPanel.setBorder(BorderFactory.createTitledBorder("E-Ticket Viewer"));
        notificationPanel.setBorder(BorderFactory.createTitledBorder("E-Ticket Notification"));

        final JTabbedPane notificationTabbedPanel = new JTabbedPane();
        notificationTabbedPanel.setName("E-Ticket Notification SETTINGS");

        setName("ETICKET");

        final JPanel settingsPanel = new JPanel(new BorderLayout());
        settingsPanel.add(viewerPanel, BorderLayout.NORTH);
        settingsPanel.add(notificationPanel, BorderLayout.SOUTH);

        // External-window mode shows the hide, traders-filter and combo-child boxes plus three
        // notification tabs; otherwise it shows the order number, contract details and order
        // status boxes and no tabs.
        if (userSettings.ETICKET_EXTERNAL_WINDOW_ENABLED) {
            if (eTicketFonts != null) {
                // Registering also selects Regular in each row after the listener is attached, so
                // eTicketFonts gets one selection event per row.
                ordersPanel.registerListener(eTicketFonts);
                clientOrdersPanel.registerListener(eTicketFonts);
                blockTradePanel.registerListener(eTicketFonts);

                // Each box is set from eTicketFonts before its item listener is attached, so this
                // initial setSelected sends no event back into the settings.
                hideWhenClearedBox.setSelected(eTicketFonts.isHideWhenCleared());
                hideWhenClearedBox.addItemListener(eTicketFonts);
                showTradersFilterBox.setSelected(eTicketFonts.isShowTradersFilter());
                showTradersFilterBox.addItemListener(eTicketFonts);
                showComboChildBox.setSelected(eTicketFonts.isShowComboChild());
                showComboChildBox.addItemListener(eTicketFonts);

            }

            // The boxes are added even when eTicketFonts is null; they then show unchecked and
            // notify nobody.
            viewerPanel.add(hideWhenClearedBox);
            viewerPanel.add(showTradersFilterBox);
            viewerPanel.add(showComboChildBox);

            notificationTabbedPanel.add("Orders", ordersPanel);
            notificationTabbedPanel.add("Client Orders", clientOrdersPanel);
            notificationTabbedPanel.add("Block Trade Events", blockTradePanel);
            notificationPanel.add(notificationTabbedPanel);
        } else {
            if (eTicketFonts != null) {
                showOrderNumberBox.setSelected(eTicketFonts.isShowOrderNumber());
                showOrderNumberBox.addItemListener(eTicketFonts);

                showContractDetailsBox.setSelected(eTicketFonts.isShowContractDetails());
                showContractDetailsBox.addItemListener(eTicketFonts);

                showOrderStatusBox.setSelected(eTicketFonts.isShowOrderStatus());
                showOrderStatusBox.addItemListener(eTicketFonts);
            }
            else {
                // Without settings the box stays checked, matching its constructor default.
                showOrderNumberBox.setSelected(true);
            }

            viewerPanel.add(showOrderNumberBox);
            viewerPanel.add(showContractDetailsBox);
            viewerPanel.add(showOrderStatusBox);
        }

        final JPanel resetSettingsPanel = new JPanel(new FlowLayout());
        resetSettingsPanel.add(resetButton);

        // BorderLayout for this panel: the settings block goes north and the reset row centre,
        // added at the end of the constructor.
        setLayout(new BorderLayout());

        // Reset restores defaults on every checkbox and group, including those not added in the
        // current mode.
        resetButton.addActionListener(new ResetButtonListener2(this));

        // The acknowledgement time fields read eTicketFonts directly. With parent/child enabled
        // and no settings, the fields are left empty.
        if (UserSettings.getInstance().isParentChildEnabled()) {
            warningTimeField.setActionCommand("Acknowledgement warning Time");
            criticalTimeField.setActionCommand("Acknowledgement critical Time");

            final JPanel timeSettingsPanel = new JPanel(new GridBagLayout());

            timeSettingsPanel.add(warningLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            // The key listener is attached before the initial text is set; setText raises no key
            // events, so loading the stored value does not write it back.
            warningTimeField.addKeyListener(new WarningTimeKeyListener(this));
            if (eTicketFonts != null) {
                // The warning field shows the value that WarningTimeKeyListener stores through
                // setOrdersColumn, so the getter and setter form its read/write pair.
                warningTimeField.setText(String.valueOf(eTicketFonts.getOrdersColumn()));
            }
            timeSettingsPanel.add(warningTimeField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

            timeSettingsPanel.add(criticalLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            criticalTimeField.addKeyListener(new CriticalTimeKeyListener(this));
            if (eTicketFonts != null) {
                // Likewise the critical field pairs with setClientOrdersColumn in
                // CriticalTimeKeyListener.
                criticalTimeField.setText(String.valueOf(eTicketFonts.getClientOrdersColumn()));
            }
            timeSettingsPanel.add(criticalTimeField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));

            // The listener is attached even when the button is left out below, in which case it
            // never fires.
            soundsButton.addActionListener(new SoundsButtonListener(this));

            if (UserSettings.getInstance().SOUNDS_ENABLED) {
                timeSettingsPanel.add(soundsButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
            }
            // Takes the west slot, between the viewer panel at north and the notification panel at
            // south.
            settingsPanel.add(timeSettingsPanel, BorderLayout.WEST);
        }

        add(settingsPanel, BorderLayout.NORTH);
        add(resetSettingsPanel, BorderLayout.CENTER);
    }

    @Override
    public final void onPrefChanged(final PrefChangeEvent prefChangeEvent) {
        // Dispatches on the value's runtime type, and the index means something different for each
        // type; unknown indexes and value types are ignored.
        if (prefChangeEvent.getValue() instanceof Boolean) {
            final boolean value = (Boolean) prefChangeEvent.getValue();
            
            if (prefChangeEvent.getIndex() == 0) {
                // setSelected fires the box's item listener only when the state actually changes,
                // so echoing a value the box already shows produces no event, while a real change
                // reaches any attached listener, including eTicketFonts.
                showOrderNumberBox.setSelected(value);
            }
            else if (prefChangeEvent.getIndex() == 3) {
                showContractDetailsBox.setSelected(value);
            }
            else if (prefChangeEvent.getIndex() == 2) {
                showOrderStatusBox.setSelected(value);
            }
            else if (prefChangeEvent.getIndex() == 6) {
                hideWhenClearedBox.setSelected(value);
            }
            else if (prefChangeEvent.getIndex() == 7) {
                showTradersFilterBox.setSelected(value);
            }
            else if (prefChangeEvent.getIndex() == 10) {
                showComboChildBox.setSelected(value);
            }
        }
        else if (prefChangeEvent.getValue() instanceof KeyedEventMap) {
            // The map's name picks the group tab and the event index becomes the event code for
            // applyMode, e.g. name "Orders" with index 13 updates the Fill row; unknown names are
            // dropped.
            final KeyedEventMap keyedEventMap = (KeyedEventMap) prefChangeEvent.getValue();

            switch (keyedEventMap.getName()) {
                case "Orders":
                    ordersPanel.applyMode(keyedEventMap.getEntries(), prefChangeEvent.getIndex());
                    break;
                case "Client Orders":
                    clientOrdersPanel.applyMode(keyedEventMap.getEntries(), prefChangeEvent.getIndex());
                    break;
                case "Block Trade Events":
                    blockTradePanel.applyMode(keyedEventMap.getEntries(), prefChangeEvent.getIndex());
                    break;
            }
        } else if (prefChangeEvent.getValue() instanceof Integer) {
            // Index 8 fills the warning field and 9 the critical field; setText fires no key
            // event, so these updates are not written back through the key listeners.
            final int columnSize = (Integer) prefChangeEvent.getValue();

            if (prefChangeEvent.getIndex() == 8) {
                warningTimeField.setText(String.valueOf(columnSize));
            }
            else if (prefChangeEvent.getIndex() == 9) {
                criticalTimeField.setText(String.valueOf(columnSize));
            }
        }
    }
}
