// Stand-in for the unserved org.atdl4j library: a choice of strategies that tells its listeners, in the
// order they were added, before and after the user picks one.
package org.atdl4j.ui.app;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.atdl4j.fixatdl.core.StrategyT;

public class StrategySelectionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final List<StrategySelectionPanelListener> listeners = new ArrayList<StrategySelectionPanelListener>();
    private final JComboBox<StrategyT> choice;

    /**
     * Offers the strategies of the list as it is now; none is selected at first.
     */
    public StrategySelectionPanel(List<StrategyT> strategies)
    {
        super(new FlowLayout(FlowLayout.LEFT));
        choice = new JComboBox<StrategyT>();
        loadStrategyList(strategies);
        choice.addActionListener(e -> select((StrategyT) choice.getSelectedItem()));
        add(choice);
    }

    /**
     * Offers the strategies of the list as it is now, none selected.
     */
    public void loadStrategyList(List<StrategyT> strategies)
    {
        DefaultComboBoxModel<StrategyT> model = new DefaultComboBoxModel<StrategyT>(strategies.toArray(new StrategyT[0]));
        model.setSelectedItem(null);
        choice.setModel(model);
    }

    public void addListener(StrategySelectionPanelListener listener)
    {
        listeners.add(listener);
    }

    private void select(StrategyT strategy)
    {
        StrategySelectionEvent event = new StrategySelectionEvent(this);
        for (StrategySelectionPanelListener listener : listeners)
            listener.beforeStrategyIsSelected(event);
        for (StrategySelectionPanelListener listener : listeners)
            listener.strategySelected(strategy);
    }
}
