/*
 * Row of filter checkboxes and a clear button that drive an ExecutionBookTab's
 * ExecutionBookFilterEditor. Every box and the button share one ExecutionFilterActionListener,
 * which passes the clicked component to applyFilter. applyFilter picks the editor setter by
 * comparing that component's identity against each field. setFilterOption loads saved options into
 * the boxes, hiding some according to user settings, and then replays applyFilter for each box;
 * getFilterOption reads the boxes back into an ExecutionFilterOption. The table is looked up
 * through the model on each applyFilter call, so the model must have a table before any box is
 * used.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.executionbook.ExecutionFilterOption;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A widget for book filter checkboxes.
 * 
 */
public final class ExecutionFilterPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JCheckBox completedBox;
    private final JCheckBox myOrdersBox;
    private final JCheckBox todayBox;
    private final JCheckBox myHubBox;
    private final JCheckBox myLocBox;
    private final JCheckBox childBox;
    private final JCheckBox parentBox;
    private final JCheckBox outrightsBox;
    private final JCheckBox stratHeadBox;
    private final JCheckBox stratLegsBox;
    private final JCheckBox exchangeBox;
    private final JCheckBox childAlgoBox;
    private final JCheckBox comboLLBox;
    private final JButton clearButton = new JButton("Clear Filters");
    private final ExecutionBookTab model;

    public ExecutionFilterPanel(ExecutionBookTab model)
    {
        AppUtils.requireNonNull(model);

        this.model = model;

        setLayout(new BorderLayout(0, 0));

        // Boxes flow left to right in the creation order below, which differs from the field
        // declaration order.
        final JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));

        add(leftPanel, BorderLayout.WEST);

        // One shared listener; applyFilter tells the boxes and the button apart by reference, so
        // each component must be its own field.
        ExecutionFilterActionListener listener = new ExecutionFilterActionListener(this);
        clearButton.addActionListener(listener);

        completedBox = createCheckBox("Completed", leftPanel, listener);
        myOrdersBox = createCheckBox("My Orders", leftPanel, listener);
        todayBox = createCheckBox("Today", leftPanel, listener);
        outrightsBox = createCheckBox("Outrights", leftPanel, listener);
        stratHeadBox = createCheckBox("Strat Head", leftPanel, listener);
        stratLegsBox = createCheckBox("Strat Legs", leftPanel, listener);
        myHubBox = createCheckBox("My Hub", leftPanel, listener);
        myLocBox = createCheckBox("My Loc", leftPanel, listener);
        parentBox = createCheckBox("Parent", leftPanel, listener);
        childBox = createCheckBox("Child", leftPanel, listener);
        exchangeBox = createCheckBox("Exchange", leftPanel, listener);
        childAlgoBox = createCheckBox("Child Algo", leftPanel, listener);
        comboLLBox = createCheckBox("ComboLL", leftPanel, listener);
        add(clearButton, BorderLayout.EAST);
    }

    /**
     * Wraps the box in a CheckBoxPanel, adds that holder to the panel and registers the listener,
     * returning the bare box for identity checks.
     */
    private static JCheckBox createCheckBox(String text, JPanel panel, ActionListener listener)
    {
        JCheckBox output = new JCheckBox(text);
        CheckBoxPanel holder = new CheckBoxPanel(output);
        panel.add(holder);
        output.addActionListener(listener);
        return output;
    }

    /**
     * Only a selected box is touched: it is unselected and its filter re-applied directly, because
     * setSelected does not fire action events.
     */
    private void clearBox(JCheckBox checkBox)
    {
        if (checkBox.isSelected())
        {
            checkBox.setSelected(false);
            applyFilter(checkBox);
        }
    }

    /**
     * Called both from user clicks and from code; a source that matches none of the fields only
     * reaches the final setExcludeOwnerFlagged call.
     */
    void applyFilter(final Object source)
    {
        ExecutionBookFilterEditor editor = model.getTable().getMatcher();

        if (source == clearButton)
        {
            // For each box that was selected, clearBox re-enters applyFilter with that box,
            // pushing false to its setter before the table's filters are reset as a whole.
            clearBox(completedBox);
            clearBox(myOrdersBox);
            clearBox(todayBox);
            clearBox(myHubBox);
            clearBox(myLocBox);
            clearBox(childBox);
            clearBox(parentBox);
            clearBox(outrightsBox);
            clearBox(stratHeadBox);
            clearBox(stratLegsBox);
            clearBox(exchangeBox);
            clearBox(childAlgoBox);
            clearBox(comboLLBox);

            model.getTable().resetFilters();
        }
        else if (source == completedBox)
        {
            editor.setFilterCompleted(completedBox.isSelected());
        }
        else if (source == myOrdersBox)
        {
            editor.setFilterOriginator(myOrdersBox.isSelected());
        }
        else if (source == todayBox)
        {
            editor.setFilterToday(todayBox.isSelected());
        }
        else if (source == myHubBox)
        {
            editor.setFilterHub(myHubBox.isSelected());
        }
        else if (source == myLocBox)
        {
            editor.setFilterDesk(myLocBox.isSelected());
        }
        else if (source == childBox)
        {
            editor.setFilterChildren(childBox.isSelected());
        }
        else if (source == parentBox)
        {
            editor.setFilterParents(parentBox.isSelected());
        }
        else if (source == outrightsBox)
        {
            // From here the box labels and the editor setter names diverge, for example outrights
            // to setExcludeFlagged and exchange to setExcludeParents; these branches alone define
            // the pairing.
            editor.setExcludeFlagged(outrightsBox.isSelected());
        }
        else if (source == stratHeadBox)
        {
            editor.setRequireOwnerFlag(stratHeadBox.isSelected());
        }
        else if (source == stratLegsBox)
        {
            editor.setRequireContractFlag(stratLegsBox.isSelected());
        }
        else if (source == exchangeBox)
        {
            editor.setExcludeParents(exchangeBox.isSelected());
        }
        else if (source == childAlgoBox)
        {
            editor.setAllowChildAlgos(childAlgoBox.isSelected());
        }
        else if (source == comboLLBox)
        {
            editor.setExcludeLegs(comboLLBox.isSelected());
        }
        // Fills owned by a strategy contract are excluded for every source, including unknown ones.
        editor.setExcludeOwnerFlagged(true);
    }

    /**
     * Returns the selected options.
     */
    public final ExecutionFilterOption getFilterOption()
    {
        // The booleans are positional, so their order must follow the ExecutionFilterOption
        // constructor; it differs from the order in which the boxes are laid out.
        return new ExecutionFilterOption(completedBox.isSelected(), myOrdersBox.isSelected(), todayBox.isSelected(),
                myHubBox.isSelected(), myLocBox.isSelected(), childBox.isSelected(), parentBox.isSelected(),
                outrightsBox.isSelected(), stratHeadBox.isSelected(), stratLegsBox.isSelected(),
                exchangeBox.isSelected(), childAlgoBox.isSelected(), comboLLBox.isSelected());
    }

    /**
     * Clears before hiding, so a hidden box always reports false to applyFilter and
     * getFilterOption; with no arguments nothing happens.
     */
    private static void hideBoxes(JCheckBox... boxes)
    {
        for (JCheckBox box : boxes)
        {
            box.setSelected(false);
            box.setVisible(false);
        }
    }

    /**
     * Sets the option boxes to reflect the state of <code>option</code>.
     */
    public final void setFilterOption(final ExecutionFilterOption option)
    {
        // some boxes are hidden and cleared instead of being set
        completedBox.setSelected(option.isCompleted());
        myOrdersBox.setSelected(option.isMyOrders());
        todayBox.setSelected(option.isToday());
        myHubBox.setSelected(option.isMyHub());
        myLocBox.setSelected(option.isMyLoc());
        childAlgoBox.setSelected(option.isChildAlgo());
        outrightsBox.setSelected(option.isOutrights());
        // The strat head box is hidden and cleared for every option, so its saved value is never
        // restored.
        hideBoxes(stratHeadBox);
        stratLegsBox.setSelected(option.isStrategyLegs());

        /*
         * The parent/child filters are only available when parent/child is enabled.
         */
        if (UserSettings.getInstance().isParentChildEnabled())
        {
            childBox.setSelected(option.isChild());
            parentBox.setSelected(option.isParent());
            exchangeBox.setSelected(option.isExchange());
        }
        else
        {
            // Hidden boxes end unselected, so the later applyFilter calls switch those filters
            // off.
            hideBoxes(childBox, parentBox, exchangeBox);
        }

        // When this setting is off, the ComboLL box is hidden and its filter is later pushed as
        // false.
        if (UserSettings.getInstance().COMBO_CREATE_MARKET_ENABLED)
        {
            comboLLBox.setSelected(option.isComboLL());
        }
        else
        {
            hideBoxes(comboLLBox);
        }

        // push the box states to the matcher
        applyFilter(completedBox);
        // Needed because the setSelected calls above fire no action events; each call also repeats
        // setExcludeOwnerFlagged(true).
        applyFilter(myOrdersBox);
        applyFilter(todayBox);
        applyFilter(myHubBox);
        applyFilter(myLocBox);
        applyFilter(childBox);
        applyFilter(parentBox);
        applyFilter(outrightsBox);
        applyFilter(stratHeadBox);
        applyFilter(stratLegsBox);
        applyFilter(childAlgoBox);
        applyFilter(comboLLBox);
        applyFilter(exchangeBox);
    }
}
