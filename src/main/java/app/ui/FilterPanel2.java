/*
 * Builds the order book's filter bar: status check boxes (All, Working, Filled, Cancelled, Held),
 * then My Orders and Child Algo, with an expand/collapse control and toolbar on the right. All
 * seven boxes report to one SelectionToggleListener, which gets the panel itself. Initial
 * selections and visibility come from OrderBookFilterPanelSettings, and saveSettings writes the
 * current selections back to the same settings object.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.orderbook.OrderBookFilterPanelSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;

/** Provides filter buttons for the order book */
public final class FilterPanel2 extends JPanel
{
    private static final long serialVersionUID = 8073364170305273605L;
    JCheckBox allBox;
    JCheckBox myOrdersBox;
    JCheckBox childAlgoBox;
    /**
     * Declared as toggle buttons, but the constructor fills them with JCheckBox instances.
     */
    JToggleButton workingButton;
    JToggleButton cancelledButton;
    JToggleButton filledButton;
    JToggleButton heldButton;

    private final OrderBookFilterPanelSettings settings;

    private FastFilterPanel model;

    public ExpandCollapsePanel contractPanel;

    /**
     * Taken from the owner panel and shared with the contract expand/collapse control.
     */
    final OrderBookTable table;
    private final OrderBookPanel owner;
    private SelectionToggleListener listener;

    private final FilterContext context;

    public FilterPanel2(final OrderBookPanel owner, final OrderBookFilterPanelSettings settings, final FilterContext context)
    {
        super();
        AppUtils.requireNonNull(context);
        this.context = context;
        this.table = owner.getTable();
        this.owner = owner;
        this.settings = settings;
        myOrdersBox = new JCheckBox("My Orders");
        myOrdersBox.setActionCommand("My Orders");
        myOrdersBox.setToolTipText("Toggles between showing ONLY your orders and every order that shares your account");
        allBox = new JCheckBox("All");
        allBox.setName("All");
        workingButton = new JCheckBox("Working");
        workingButton.setActionCommand("Working");
        workingButton.setName("Working");
        cancelledButton = new JCheckBox("Cancelled");
        cancelledButton.setActionCommand("Cancelled");
        cancelledButton.setName("Cancelled");
        filledButton = new JCheckBox("Filled");
        filledButton.setActionCommand("Filled");
        filledButton.setName("Filled");
        heldButton = new JCheckBox("Held");
        heldButton.setActionCommand("Held");
        heldButton.setName("Held");
        childAlgoBox = new JCheckBox("Child Algo");
        childAlgoBox.setActionCommand("Child Algo");
        childAlgoBox.setName("Child Algo");

        workingButton.setEnabled(true);
        cancelledButton.setEnabled(true);
        filledButton.setEnabled(true);
        heldButton.setEnabled(true);
        // One listener instance handles item changes from every box, and the action commands and
        // names set above tell the sources apart.
        listener = new SelectionToggleListener(this);
        childAlgoBox.addItemListener(listener);
        myOrdersBox.addItemListener(listener);
        allBox.addItemListener(listener);
        workingButton.addItemListener(listener);
        cancelledButton.addItemListener(listener);
        filledButton.addItemListener(listener);
        heldButton.addItemListener(listener);
        // Boxes are separated by small gaps, with large gaps before My Orders and Child Algo so
        // those sit apart from the status group.
        final JPanel panel = UiResources.createHorizontalPanel(false);
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.add(allBox);
        panel.add(Box.createRigidArea(UiResources.gapSmall));
        panel.add(workingButton);
        panel.add(Box.createRigidArea(UiResources.gapSmall));
        panel.add(filledButton);
        panel.add(Box.createRigidArea(UiResources.gapSmall));
        panel.add(cancelledButton);
        panel.add(Box.createRigidArea(UiResources.gapSmall));
        panel.add(heldButton);
        panel.add(Box.createRigidArea(UiResources.gapLarge));
        panel.add(myOrdersBox);
        panel.add(Box.createRigidArea(UiResources.gapLarge));
        panel.add(childAlgoBox);
        panel.add(Box.createRigidArea(UiResources.gapMedium));
        setBorder(new CompoundBorder(UiResources.hairlineBorder, UiResources.etchedBorder));

        final Toolkit tk = Toolkit.getDefaultToolkit();
        final Dimension dim = tk.getScreenSize();
        if (dim.width > 800)
        {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        }
        else
        {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        }

        // Children are placed by BorderLayout: the filter row in the centre, and the contract
        // control with toolbar to the east.
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);

        final JPanel panel2 = new JPanel(new BorderLayout());
        contractPanel = new ExpandCollapsePanel(this.table);

        panel2.add(contractPanel, BorderLayout.WEST);
        panel2.add(Box.createRigidArea(UiResources.gapSmall));
        // The toolbar gets the same owner and filter context as this panel.
        panel2.add(new OrderBookToolBar(this.owner, this.context), BorderLayout.CENTER);

        add(panel2, BorderLayout.EAST);

        // Saved selections are applied after the listener is attached. Any box whose state changes
        // here sends an item event to the listener during construction.
        allBox.setSelected(settings.isAllSelected());
        workingButton.setSelected(settings.isWorkingSelected());
        filledButton.setSelected(settings.isFilledSelected());
        cancelledButton.setSelected(settings.isCancelledSelected());
        heldButton.setSelected(settings.isHeldSelected());
        myOrdersBox.setSelected(settings.isMyOrdersSelected());
        childAlgoBox.setSelected(settings.isChildAlgoSelected());
        setVisible(settings.isVisible());
        setName("FilterPanel");
    }

    public final FastFilterPanel getModel()
    {
        return model;
    }

    /**
     * Writes back only the seven selection flags. Visibility is read in the constructor but not
     * saved here.
     */
    public final void saveSettings()
    {
        settings.setAllSelected(allBox.isSelected());
        settings.setWorkingSelected(workingButton.isSelected());
        settings.setFilledSelected(filledButton.isSelected());
        settings.setCancelledSelected(cancelledButton.isSelected());
        settings.setHeldSelected(heldButton.isSelected());
        settings.setMyOrdersSelected(myOrdersBox.isSelected());
        settings.setChildAlgoSelected(childAlgoBox.isSelected());
    }

    public final void selectChildAlgo(final boolean isSelected)
    {
        childAlgoBox.setSelected(true);
    }

}
