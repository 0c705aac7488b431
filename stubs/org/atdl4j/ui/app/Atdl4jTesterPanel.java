// Stand-in for the unserved org.atdl4j library: the Swing tester panel, a composite panel (strategy choice
// and parameter fields) above OK and Cancel buttons that notify the panel's listeners. OK first validates
// the selected strategy's parameters and, when one does not suit, shows why instead.
package org.atdl4j.ui.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.atdl4j.config.Atdl4jOptions;
import org.atdl4j.ui.app.impl.AbstractAtdl4jCompositePanel;

public class Atdl4jTesterPanel
{
    private final List<Atdl4jTesterPanelListener> listeners = new ArrayList<Atdl4jTesterPanelListener>();
    private AbstractAtdl4jCompositePanel compositePanel;

    public void addListener(Atdl4jTesterPanelListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Builds a new composite panel and returns the whole panel for the caller to place; the parent
     * window and the options are not used by this stand-in.
     */
    public JPanel buildAtdl4jTesterPanel(Object parent, Atdl4jOptions options)
    {
        compositePanel = new AbstractAtdl4jCompositePanel();

        JPanel panel = new JPanel(new BorderLayout());
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            try
            {
                if (compositePanel.getSelectedStrategy() != null)
                    compositePanel.getSelectedStrategyDetails(true);
                notifyListeners(true);
            }
            catch (IllegalArgumentException invalid)
            {
                JOptionPane.showMessageDialog(panel, invalid.getMessage(), "Strategy", JOptionPane.ERROR_MESSAGE);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> notifyListeners(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        panel.add(compositePanel, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    private void notifyListeners(boolean ok)
    {
        for (Atdl4jTesterPanelListener listener : listeners)
        {
            if (ok)
                listener.okButtonSelected();
            else
                listener.cancelButtonSelected();
        }
    }

    /**
     * Null until buildAtdl4jTesterPanel runs.
     */
    public Atdl4jCompositePanel getAtdl4jCompositePanel()
    {
        return compositePanel;
    }
}
