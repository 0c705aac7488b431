// Stand-in for the unserved org.atdl4j library: the composite panel, a strategy selection panel above one
// field per parameter of the selected strategy (a choice of enum IDs, or free text). Concrete here, as the
// stand-in has only this composite panel.
package org.atdl4j.ui.app.impl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.atdl4j.fixatdl.core.EnumPairT;
import org.atdl4j.fixatdl.core.ParameterT;
import org.atdl4j.fixatdl.core.StrategyT;
import org.atdl4j.ui.app.Atdl4jCompositePanel;
import org.atdl4j.ui.app.StrategySelectionEvent;
import org.atdl4j.ui.app.StrategySelectionPanel;
import org.atdl4j.ui.app.StrategySelectionPanelListener;
import org.atdl4j.ui.impl.SelectedStrategyDetails;

public class AbstractAtdl4jCompositePanel extends JPanel implements Atdl4jCompositePanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The tag the strategy's wire value goes under: app.ui.AlgoOrderCheck keys strategies by tag 371.
     */
    private static final int STRATEGY_TAG = 371;

    private final List<StrategyT> strategies = new ArrayList<StrategyT>();
    private final StrategySelectionPanel strategySelectionPanel;
    private final JPanel parameterPanel = new JPanel(new GridLayout(0, 2));
    private final Map<ParameterT, JComponent> parameterFields = new LinkedHashMap<ParameterT, JComponent>();
    private StrategyT selectedStrategy;

    public AbstractAtdl4jCompositePanel()
    {
        super(new BorderLayout());
        strategySelectionPanel = new StrategySelectionPanel(strategies);
        // Added first, so the selection and its fields are in place when later listeners are told.
        strategySelectionPanel.addListener(new StrategySelectionPanelListener()
        {
            @Override
            public void beforeStrategyIsSelected(StrategySelectionEvent event)
            {
            }

            @Override
            public void strategySelected(StrategyT strategy)
            {
                showStrategy(strategy);
            }
        });
        add(strategySelectionPanel, BorderLayout.NORTH);
        add(new JScrollPane(parameterPanel), BorderLayout.CENTER);
    }

    public StrategySelectionPanel getStrategySelectionPanel()
    {
        return strategySelectionPanel;
    }

    @Override
    public List<StrategyT> getStrategiesFilteredStrategyList()
    {
        return strategies;
    }

    @Override
    public StrategyT getSelectedStrategy()
    {
        return selectedStrategy;
    }

    /**
     * Builds "tag=value" fields, each ended by SOH (char 1): the strategy tag first when includeTag is
     * set, then every parameter with a value, in the strategy's order.
     */
    @Override
    public SelectedStrategyDetails getSelectedStrategyDetails(boolean includeTag)
    {
        StringBuilder fragment = new StringBuilder();
        if (includeTag)
            appendField(fragment, STRATEGY_TAG, selectedStrategy.getWireValue());
        for (Map.Entry<ParameterT, JComponent> entry : parameterFields.entrySet())
        {
            String value = valueOf(entry.getValue());
            if (value != null && !value.isEmpty())
                appendField(fragment, entry.getKey().getFixTag().intValue(), value);
        }
        return new SelectedStrategyDetails(fragment.toString());
    }

    private void showStrategy(StrategyT strategy)
    {
        selectedStrategy = strategy;
        parameterFields.clear();
        parameterPanel.removeAll();
        if (strategy != null)
            for (ParameterT parameter : strategy.getParameter())
            {
                JComponent field = parameter.getEnumPair().isEmpty() ? new JTextField()
                        : new JComboBox<EnumPairT>(parameter.getEnumPair().toArray(new EnumPairT[0]));
                parameterFields.put(parameter, field);
                parameterPanel.add(new JLabel(parameter.getName()));
                parameterPanel.add(field);
            }
        parameterPanel.revalidate();
        parameterPanel.repaint();
    }

    /**
     * The wire value of the chosen enum pair, or the trimmed text.
     */
    private static String valueOf(JComponent field)
    {
        if (field instanceof JComboBox)
        {
            EnumPairT pair = (EnumPairT) ((JComboBox<?>) field).getSelectedItem();
            return pair == null ? null : pair.getWireValue();
        }
        return ((JTextField) field).getText().trim();
    }

    private static void appendField(StringBuilder fragment, int tag, String value)
    {
        fragment.append(tag).append('=').append(value).append('\u0001');
    }
}
