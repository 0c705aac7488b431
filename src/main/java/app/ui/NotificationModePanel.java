/*
 * Shows one titled row of four mutually exclusive radio buttons for a single event code and maps
 * NotificationMode values onto them. Button names are set at construction from the group name and
 * mode label, e.g. "Client Orders_Bring To Front". Action commands are set only by
 * registerListener, from the enum constant name and the event code, e.g. "BRINGTOFRONT_22".
 */
package app.ui;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class NotificationModePanel extends JPanel {
    private static final long serialVersionUID = -5405696960536623938L;

    final JRadioButton popupButton;
    final JRadioButton disableButton;
    final JRadioButton bringToFrontButton;
    final JRadioButton regularButton;

    private final ButtonGroup buttonGroup;

    /**
     * Kept only to build action commands in registerListener.
     */
    private final int eventCode;

    public NotificationModePanel(EventGroupPanel eventGroupPanel, int eventCode, String title) {
        this.eventCode = eventCode;

        popupButton = new JRadioButton(NotificationMode.POPUP.getDescription());
        popupButton.setName(eventGroupPanel.groupName + "_" + NotificationMode.POPUP.getDescription());

        disableButton = new JRadioButton(NotificationMode.DISABLE.getDescription());
        disableButton.setName(eventGroupPanel.groupName + "_" + NotificationMode.DISABLE.getDescription());

        bringToFrontButton = new JRadioButton(NotificationMode.BRINGTOFRONT.getDescription());
        bringToFrontButton.setName(eventGroupPanel.groupName + "_" + NotificationMode.BRINGTOFRONT.getDescription());

        regularButton = new JRadioButton(NotificationMode.REGULAR.getDescription());
        regularButton.setName(eventGroupPanel.groupName + "_" + NotificationMode.REGULAR.getDescription());

        // Grouping makes selecting one button clear the others; the row displays them in a
        // different order: Disable, Regular, Bring To Front, PopUp.
        buttonGroup = new ButtonGroup();
        setBorder(BorderFactory.createTitledBorder(title));
        buttonGroup.add(popupButton);
        buttonGroup.add(disableButton);
        buttonGroup.add(regularButton);
        buttonGroup.add(bringToFrontButton);
        add(disableButton);
        add(regularButton);
        add(bringToFrontButton);
        add(popupButton);
    }

    /**
     * preference must not be null, since switching on a null enum throws NullPointerException;
     * NONE matches no case and leaves the current selection as it is.
     */
    public void selectMode(NotificationMode preference) {
        switch (preference) {
            case POPUP:
                popupButton.setSelected(true);
                break;
            case BRINGTOFRONT:
                bringToFrontButton.setSelected(true);
                break;
            case DISABLE:
                disableButton.setSelected(true);
                break;
            case REGULAR:
                regularButton.setSelected(true);
                break;
        }
    }

    /**
     * Until this runs the buttons have no listener and no action command. The listener is added
     * before Regular is selected, so that selection sends an item event to it whenever Regular was
     * not already selected.
     */
    public void registerListener(ETicketSettings listener) {
        popupButton.addItemListener(listener);
        popupButton.setActionCommand(NotificationMode.POPUP + "_" + String.valueOf(eventCode));
        disableButton.addItemListener(listener);
        disableButton.setActionCommand(NotificationMode.DISABLE + "_" + String.valueOf(eventCode));
        bringToFrontButton.addItemListener(listener);
        bringToFrontButton.setActionCommand(NotificationMode.BRINGTOFRONT + "_" + String.valueOf(eventCode));
        regularButton.addItemListener(listener);
        regularButton.setActionCommand(NotificationMode.REGULAR + "_" + String.valueOf(eventCode));
        regularButton.setSelected(true);
    }
}
