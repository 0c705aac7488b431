/*
 * Checkbox strip that switches the order table's filter between strategy, outright and view-only
 * modes for parent selection. The ContractNotes holding the current selection decide whether View
 * Only starts ticked, and their note values become the filter when it is ticked. Strategy,
 * Outright and Reset are shown only when multi-parent selection is enabled; View Only is always
 * shown. After a view-only change the host refreshes its buttons, so a ParentSelectionDialog host
 * disables Select while View Only is ticked.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

/**
 * Trading mode control panel. Switch between modes
 * for viewing and selecting parents.
 * 
 *
 */
public final class TradingModePanel extends JPanel implements ItemListener {

	private static final long serialVersionUID = 3055063606185990947L;
	
	private final ViewerPanel host;
	/**
	 * Every checkbox change acts on this table's order filter.
	 */
	private final OrderBookTable settingsSource;
	private final ContractNotes selection;
    private final JCheckBox outrightBox, strategyBox, viewOnlyBox;

	/**
	 * Constructor.
	 * 
	 * @param target target component
	 * @param orderTable order table used for setting view modes
	 * @param source note object
	 */
	public TradingModePanel(final ViewerPanel target, final OrderBookTable orderTable,
				final ContractNotes source) {
		super();

		this.host = target;
        this.settingsSource = orderTable;
        this.selection = source;
        

        JPanel checkBoxPanel = UiResources.createHorizontalPanel(false);
        checkBoxPanel.add(Box.createRigidArea(UiResources.gapMedium));
        viewOnlyBox = createCheckBox("View Only", "View Only", checkBoxPanel, this, true);
        strategyBox = createCheckBox("Strategy", "Strategy", checkBoxPanel, this, UserSettings.getInstance().MULTI_PARENT_ENABLED);
        outrightBox = createCheckBox("Outright", "Outright", checkBoxPanel, this, UserSettings.getInstance().MULTI_PARENT_ENABLED);

        checkBoxPanel.add(Box.createGlue());

        final JButton resetButton = new JButton("Reset");
        resetButton.setVisible(UserSettings.getInstance().MULTI_PARENT_ENABLED);
        resetButton.addActionListener(new ResetListener(this));
        checkBoxPanel.add(resetButton);

        add(checkBoxPanel, BorderLayout.NORTH);
        
        setBorder(new CompoundBorder(UiResources.hairlineBorder,
        		UiResources.etchedBorder));

        // Listeners are attached in createCheckBox before this call. If notes exist, this first
        // reset therefore ticks View Only and already applies the notes to the filter.
        resetSelections();
	}

	private static JCheckBox createCheckBox(
			final String label, final String command,
			final JPanel panel, final ItemListener listener,
			boolean visible) {
		final JCheckBox box = new JCheckBox(label);
		box.setActionCommand(command);
		box.addItemListener(listener);
		box.setVisible(visible);
        // Each box is wrapped in a CheckBoxPanel and followed by a small gap, so it takes two
        // slots in the strip.
        panel.add(new CheckBoxPanel(box));
        panel.add(Box.createRigidArea(UiResources.gapSmall));
        return box;
	}

	/**
	 * Reset checkbox selections.
	 */
	protected final void resetSelections() {
        strategyBox.setSelected(false);
        outrightBox.setSelected(false);
        viewOnlyBox.setSelected(selection.hasNotes());
	}

    /*-----------------------------------------------------------------
     * 		event handlers
     *-----------------------------------------------------------------*/

    @Override
    public final void itemStateChanged(final ItemEvent ev) {
        final Object source = ev.getSource();
        final int eventType = ev.getStateChange();

        // Strategy and Outright exclude each other. Ticking one unticks the other, and that untick
        // re-enters this method as a DESELECTED event. The event clears the other box's filter
        // before the new filter is set.
        if (source == strategyBox && eventType == ItemEvent.DESELECTED) {
        	settingsSource.getOrderFilter().clearStrategy();
        } else if (source == strategyBox && ev.getStateChange() == ItemEvent.SELECTED) {
            if (outrightBox.isSelected()) {
            	outrightBox.setSelected(false);
            }
        	settingsSource.getOrderFilter().setStrategy(true);
        } else if (source == outrightBox && eventType == ItemEvent.DESELECTED) {
        	settingsSource.getOrderFilter().clearOutright();
        } else if (source == outrightBox && ev.getStateChange() == ItemEvent.SELECTED) {
        	if (strategyBox.isSelected()) {
        		strategyBox.setSelected(false);
        	}
        	settingsSource.getOrderFilter().setOutright(true);
        } else if (source == viewOnlyBox && ev.getStateChange() == ItemEvent.SELECTED) {
            // Ticking View Only without notes leaves the filter and buttons unchanged. Unticking
            // it always clears the view-only filter and refreshes the buttons.
            if (selection.hasNotes()) {
            	settingsSource.getOrderFilter().applyNotes(selection.getNoteValues());
                host.refreshButtons();
            }
        } else if (source == viewOnlyBox && ev.getStateChange() == ItemEvent.DESELECTED) {
        	settingsSource.getOrderFilter().clearViewOnly();
            host.refreshButtons();
        }
    }

    /**
     * Returns whether the view only setting is selected.
     * 
     * @return whether the view only setting is selected
     */
    public final boolean isViewOnly() {
    	return viewOnlyBox.isSelected();
    }
}
