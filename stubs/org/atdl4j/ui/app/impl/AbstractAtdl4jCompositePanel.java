// Stand-in for the unserved org.atdl4j library: the composite panel, a strategy selection panel above one
// field per entered parameter of the selected strategy (a choice of enum IDs, or free text). It reads the
// strategies from a FIXatdl file (the Strategies element's strategyIdentifierTag, each Strategy's name,
// uiRep and wireValue, and its Parameters with their EnumPairs) with the JDK's XML parser. Concrete here, as
// the stand-in has only this composite panel.
package org.atdl4j.ui.app.impl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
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
import javax.xml.parsers.DocumentBuilderFactory;

import org.atdl4j.fixatdl.core.EnumPairT;
import org.atdl4j.fixatdl.core.ParameterT;
import org.atdl4j.fixatdl.core.StrategyT;
import org.atdl4j.ui.app.Atdl4jCompositePanel;
import org.atdl4j.ui.app.StrategySelectionEvent;
import org.atdl4j.ui.app.StrategySelectionPanel;
import org.atdl4j.ui.app.StrategySelectionPanelListener;
import org.atdl4j.ui.impl.SelectedStrategyDetails;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AbstractAtdl4jCompositePanel extends JPanel implements Atdl4jCompositePanel
{
    private static final long serialVersionUID = 1L;

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * The tag of the strategy's wire value when the file names none: app.ui.AlgoOrderCheck keys strategies
     * by tag 371.
     */
    private static final int DEFAULT_STRATEGY_TAG = 371;

    private final List<StrategyT> strategies = new ArrayList<StrategyT>();
    private final StrategySelectionPanel strategySelectionPanel;
    private final JPanel parameterPanel = new JPanel(new GridLayout(0, 2));
    private final Map<ParameterT, JComponent> parameterFields = new LinkedHashMap<ParameterT, JComponent>();
    private int strategyTag = DEFAULT_STRATEGY_TAG;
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
        // At the top of the scroll pane, so the fields keep their height.
        JPanel fields = new JPanel(new BorderLayout());
        fields.add(parameterPanel, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(fields);
        // Room for the fields of a strategy selected after the panel is laid out.
        scroll.setPreferredSize(new Dimension(360, 200));
        add(scroll, BorderLayout.CENTER);
    }

    public StrategySelectionPanel getStrategySelectionPanel()
    {
        return strategySelectionPanel;
    }

    @Override
    public void parseFixatdlFile(String location)
    {
        Document document;
        try (InputStream in = open(location))
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("cannot read FIXatdl strategies from " + location + ": " + e, e);
        }
        Element root = document.getDocumentElement();
        String tag = root.getAttribute("strategyIdentifierTag");
        strategyTag = tag.isEmpty() ? DEFAULT_STRATEGY_TAG : Integer.parseInt(tag);
        strategies.clear();
        for (Element strategyElement : children(root, "Strategy"))
        {
            String uiRep = strategyElement.getAttribute("uiRep");
            StrategyT strategy = new StrategyT(uiRep.isEmpty() ? strategyElement.getAttribute("name") : uiRep,
                    strategyElement.getAttribute("wireValue"));
            for (Element parameterElement : children(strategyElement, "Parameter"))
            {
                ParameterT parameter = new ParameterT(parameterElement.getAttribute("name"),
                        new BigInteger(parameterElement.getAttribute("fixTag")),
                        parameterElement.getAttributeNS(XSI, "type"),
                        "required".equals(parameterElement.getAttribute("use")),
                        attribute(parameterElement, "minValue"), attribute(parameterElement, "maxValue"),
                        attribute(parameterElement, "constValue"));
                for (Element pair : children(parameterElement, "EnumPair"))
                    parameter.getEnumPair().add(new EnumPairT(pair.getAttribute("enumID"), pair.getAttribute("wireValue")));
                strategy.getParameter().add(parameter);
            }
            strategies.add(strategy);
        }
        strategySelectionPanel.loadStrategyList(strategies);
        showStrategy(null);
    }

    private static InputStream open(String location) throws Exception
    {
        try
        {
            return new URL(location).openStream();
        }
        catch (MalformedURLException e)
        {
            return Files.newInputStream(Paths.get(location));
        }
    }

    private static List<Element> children(Element parent, String localName)
    {
        List<Element> result = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
            if (child instanceof Element && localName.equals(child.getLocalName()))
                result.add((Element) child);
        return result;
    }

    /**
     * Null when the element does not have the attribute.
     */
    private static String attribute(Element element, String name)
    {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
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
     * set, then every parameter with a value (a constant one's or the entered one), in the strategy's
     * order. Every parameter is checked first; the problems found are thrown together.
     */
    @Override
    public SelectedStrategyDetails getSelectedStrategyDetails(boolean includeTag)
    {
        StringBuilder fragment = new StringBuilder();
        List<String> problems = new ArrayList<String>();
        if (includeTag)
            appendField(fragment, strategyTag, selectedStrategy.getWireValue());
        for (ParameterT parameter : selectedStrategy.getParameter())
        {
            String value = parameter.getConstValue() != null ? parameter.getConstValue() : valueOf(parameterFields.get(parameter));
            String problem = parameter.check(value);
            if (problem != null)
                problems.add(problem);
            else if (!value.isEmpty())
                appendField(fragment, parameter.getFixTag().intValue(), value);
        }
        if (!problems.isEmpty())
            throw new IllegalArgumentException(selectedStrategy + ": " + String.join("; ", problems));
        return new SelectedStrategyDetails(fragment.toString());
    }

    /**
     * Constant parameters get no field.
     */
    private void showStrategy(StrategyT strategy)
    {
        selectedStrategy = strategy;
        parameterFields.clear();
        parameterPanel.removeAll();
        if (strategy != null)
            for (ParameterT parameter : strategy.getParameter())
            {
                if (parameter.getConstValue() != null)
                    continue;
                JComponent field;
                if (parameter.getEnumPair().isEmpty())
                    field = new JTextField();
                else
                {
                    JComboBox<EnumPairT> choice = new JComboBox<EnumPairT>(parameter.getEnumPair().toArray(new EnumPairT[0]));
                    choice.setSelectedIndex(-1);
                    field = choice;
                }
                field.setName(parameter.getName());
                parameterFields.put(parameter, field);
                parameterPanel.add(new JLabel(parameter.getName()));
                parameterPanel.add(field);
            }
        parameterPanel.revalidate();
        parameterPanel.repaint();
    }

    /**
     * The wire value of the chosen enum pair, or the trimmed text; empty when none.
     */
    private static String valueOf(JComponent field)
    {
        if (field instanceof JComboBox)
        {
            EnumPairT pair = (EnumPairT) ((JComboBox<?>) field).getSelectedItem();
            return pair == null ? "" : pair.getWireValue();
        }
        return ((JTextField) field).getText().trim();
    }

    private static void appendField(StringBuilder fragment, int tag, String value)
    {
        fragment.append(tag).append('=').append(value).append('\u0001');
    }
}
