/*
 * Builds a preferences panel that picks the order book piloting mode, with one radio button per
 * OrderBookPilotingMode and, beside one of them, a combo of piloted-by modes. Both controls are
 * seeded from OrderBookIndividualSettings. Radio clicks are handled here and combo selections by
 * PilotedByItemListener; each writes into the same settings object and then notifies the
 * OrderBookPanel3 callback.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.OrderBookPilotingMode;
import com.obvevex.ostp.clientserver.settings.executionbook.PilotMode;
import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookIndividualSettings;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class OrderBookPilotingPanel extends JPanel implements ActionListener {

    private final JComboBox pilotedByCombo;
    private final OrderBookIndividualSettings settings;
    private final OrderBookPanel3 callback;

    public OrderBookPilotingPanel(OrderBookIndividualSettings settings, OrderBookPanel3 callback) {
        pilotedByCombo = new JComboBox(PilotMode.getOrderBookPilotedByModes());

        AppUtils.requireNonNull(settings);
        AppUtils.requireNonNull(callback);
        this.settings = settings;
        this.callback = callback;

        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        JPanel panel = new JPanel(new GridBagLayout());
        ButtonGroup bg = new ButtonGroup();
        // Each radio's grid row is its mode's ordinal, so the combo placed at row 1 sits beside
        // whichever mode has ordinal 1.
        for (OrderBookPilotingMode mode : OrderBookPilotingMode.values()) {
            String name = mode.getDescription();
            JRadioButton button = new JRadioButton(name);
            button.setName(name);
            bg.add(button);
            // Only the button for the stored mode is selected; a null stored mode leaves every
            // button unselected.
            button.setSelected(Values.equalsNullSafe(mode, settings.getOrderBookPilotingMode()));
            // The description doubles as the action command, which actionPerformed compares
            // against each mode's description.
            button.setActionCommand(name);
            button.addActionListener(this);
            panel.add(button, new GridBagConstraints(0, mode.ordinal(), 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        }
        pilotedByCombo.setName("OB_PILOTING_SETTINGS_PILOTED_BY_COMBOBOX");
        panel.add(pilotedByCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        // Seeding the combo before attaching its listener keeps this initial selection from being
        // written back or reaching the callback.
        pilotedByCombo.setSelectedItem(settings.getOrderBookPilotedByMode());
        pilotedByCombo.addItemListener(new PilotedByItemListener(this, settings, callback));

        add(panel);
        setName("OB_PREF_ORDER_BOOK_PILOTING_SETTINGS_PANEL");
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        if (!(o instanceof JRadioButton))
            return;
        // Reselecting the current mode returns before the callback is refreshed; a null stored
        // mode matches no button.
        if (settings.getOrderBookPilotingMode() != null && Values.equalsNullSafe((Object) e.getActionCommand(), (Object) settings.getOrderBookPilotingMode().getDescription()))
            return;
        // Commands are compared against each known mode's description, ignoring case; a command
        // that matches none changes no setting but still reaches the refresh below.
        if (Values.equalsIgnoreCaseNullSafe(e.getActionCommand(), OrderBookPilotingMode.NO_PILOT.getDescription()))
            settings.setOrderBookPilotingMode(OrderBookPilotingMode.NO_PILOT);
        else if (Values.equalsIgnoreCaseNullSafe(e.getActionCommand(), OrderBookPilotingMode.PILOTING.getDescription()))
            settings.setOrderBookPilotingMode(OrderBookPilotingMode.PILOTING);
        else if (Values.equalsIgnoreCaseNullSafe(e.getActionCommand(), OrderBookPilotingMode.PILOTED.getDescription())) {
            settings.setOrderBookPilotingMode(OrderBookPilotingMode.PILOTED);
            // Switching to PILOTED also stores the combo's current choice, which covers a combo
            // that was never changed and whose listener therefore never stored it.
            settings.setOrderBookPilotedByMode((PilotMode) pilotedByCombo.getSelectedItem());
        }
        callback.refreshPiloting();
    }
}
