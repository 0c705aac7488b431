/*
 * Opens a window that shows a contract's legs in a ContractDetailsPanel, with a Preferences menu
 * leading to font settings. The split divider is restored from ContractDetailsSettings looked up
 * under the same key the settings class writes. Layout changes flow back into those settings
 * through accept and through the resize listener, which reads the settings and legTable fields
 * directly.
 */
package app.ui;

import java.awt.BorderLayout;
import java.util.HashSet;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.LoggerFactory;

public class ContractDetailsFrame extends GatorWindow implements IndexCallback, ListSelectionListener
{
    private static final long serialVersionUID = -2408585656011229284L;
    
    /**
     * Package-visible so ContractDetailsResizeListener can write position and size into it.
     */
    final ContractDetailsSettings settings;

    private final Contract contract;

    /**
     * Package-visible so the resize listener can read the current divider position.
     */
    ContractDetailsPanel legTable;

    static
    {
        LoggerFactory.getLogger(ContractDetailsFrame.class);
        new HashSet<>();
    }

    /**
     * Shared with FontSettingsAction, which passes it to the preferences page.
     */
    protected static String getTitlePrefix()
    {
        return "Contract Details: ";
    }

    public ContractDetailsFrame(Contract contract)
    {
        super(null);
        this.contract = contract;
        
        // The title uses the leg description when it has text, and falls back to the contract's
        // mnemonic otherwise.
        if (Values.isNotBlank(contract.getLegDescription()))
        {
            this.setTitle(getTitlePrefix() + contract.getLegDescription());
        }
        else
        {
            this.setTitle(getTitlePrefix() + contract.getGlContract().getMnemo());
        }

        final JPanel controlPanel = new JPanel(new BorderLayout(0, 0));
        
        JMenuBar menu = new JMenuBar();
        menu.setLayout(new BorderLayout());
        
        JMenu preferencesMenu = new JMenu("Preferences");
        JMenuItem item = new JMenuItem("Font Settings");
        item.addActionListener(new FontSettingsAction(this));
        preferencesMenu.add(item);
        
        // With the menu bar in BorderLayout, LINE_END pushes the Preferences menu to the trailing
        // edge.
        menu.add(preferencesMenu, BorderLayout.LINE_END);       
        controlPanel.add(menu, BorderLayout.PAGE_START);
        
        this.add(controlPanel, BorderLayout.NORTH);
        legTable = new ContractDetailsPanel(this);
        legTable.showContract(contract);
        this.add(legTable);
        
        settings = (ContractDetailsSettings) TraderApp.getViewerSettings()
        .getWorkSpace("CONTRACT-DETAILS-PREF");
        
        // The divider is set after the contract is shown, and from the stored settings, so the
        // window reopens with the last saved split.
        legTable.setDividerPosition(settings.getDividerLocation());
        
        // add listeners for resizing and moving
        addComponentListener(new ContractDetailsResizeListener(this));
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    { 
    }               

    @Override
    public final void accept(int location)
    {
        settings.setDividerLocation(location);
    }
}
