/*
 * Builds and drives the price alert viewer's menus. The Contracts menu holds Add, a Monitor
 * submenu (start/stop plus two contract actions) and Remove; there is also a Settings menu and a
 * right-click popup with start/stop and remove. The alert these act on is held in selectedAlert:
 * the popup sets it from the clicked row, MenuClickListener sets it from the table selection, and
 * PriceAlertActionHandler reads it when an item fires. updateState must run after each selection
 * change so that labels, commands and enabled flags match that alert.
 */
package com.obvevex.ostp.frontend.viewers.PriceAlerts;

import app.ui.TraderApp;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.frontend.ContractDetailsAction;
import com.obvevex.ostp.frontend.ViewInDictionaryAction;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class PriceAlertMenu implements MouseListener
{
	    /**
	     * Package-visible, like context and selectedAlert, so the handler and MenuClickListener
	     * can reach it.
	     */
	    final PriceAlertViewer viewer;

	    final TraderApp context;

	    private final JMenu   contractsMenu;
	    private final JMenuItem addContractItem;
	    private final JMenu   monitorMenu;

	    private final JMenuItem   startItem;
	    private final JMenuItem   removeItem;
	    private final JMenuItem   popupStartItem;
	    private final JMenuItem   popupRemoveItem;

	    private final JMenuItem	contractItemOne;
	    private final JMenuItem	contractItemTwo;


	    private final JMenu   settingsMenu;
	    private final JMenuItem   viewSettingsItem;

	    private final JPopupMenu  popupMenu;

	    /**
	     * May be null; the handler then ignores Start, Stop and Remove.
	     */
	    PriceAlert selectedAlert = null;

	    private final PriceAlertActionHandler handler;

	    public PriceAlertMenu(PriceAlertViewer viewer) {
	        this.viewer = viewer;
	        context = TraderApp.getInstance();
	        popupMenu = new JPopupMenu();
	        UserSettings.getInstance();
	        // The handler is created first because every item below registers it as its action
	        // listener.
	        handler = new PriceAlertActionHandler(this);

	        contractsMenu = new JMenu("Contracts");
	        contractsMenu.addMouseListener(new MenuClickListener(this));
	        monitorMenu = new JMenu("Monitor");

	        addContractItem = new JMenuItem("Add Contract");
	        addContractItem.setActionCommand("ADD_GL_CONTRACT");
	        addContractItem.addActionListener(handler);
	        contractsMenu.add(addContractItem);
	        contractsMenu.add(monitorMenu);

	        startItem = new JMenuItem("Start Monitoring");
	        startItem.setActionCommand("Start Monitoring");
	        startItem.addActionListener(handler);

	        removeItem = new JMenuItem("Remove Contract");
	        // No action command is set, so Swing reports the text "Remove Contract", which is the
	        // string the handler matches.
	        removeItem.addActionListener(handler);

	        contractItemOne = TraderApp.getInstance().getFrameFactory().createMenuItem(new ContractDetailsAction(viewer, null));
	        contractItemTwo = TraderApp.getInstance().getFrameFactory().createMenuItem(new ViewInDictionaryAction(viewer, null));

	        monitorMenu.add(startItem);
	        contractsMenu.add(removeItem);
	        monitorMenu.add(contractItemOne);
	        monitorMenu.add(contractItemTwo);

	        popupStartItem = new JMenuItem("Start Monitoring");
	        popupStartItem.setActionCommand("Start Monitoring");
	        popupStartItem.addActionListener(handler);

	        popupRemoveItem = new JMenuItem("Remove Contract");
	        popupRemoveItem.addActionListener(handler);

	        popupMenu.add(popupStartItem);
	        popupMenu.add(popupRemoveItem);

	        settingsMenu = new JMenu("Settings");

	        viewSettingsItem = new JMenuItem("View Settings");
	        viewSettingsItem.setActionCommand("Display settings");
	        viewSettingsItem.addActionListener(handler);

	        settingsMenu.add(viewSettingsItem);

	        // Starts with nothing selected: the remove items are disabled and the start items read
	        // Start Monitoring.
	        updateState(null);
	    }

	    final void updateState(PriceAlert alert) {

	        boolean hasSelection = (alert != null);

	        removeItem.setEnabled(hasSelection);
	        popupRemoveItem.setEnabled(hasSelection);

	        // Each start item carries both the label and the command, so a single item switches
	        // between starting and stopping the selected alert.
	        boolean monitoring = (alert == null) ? false : alert.isMonitoring();

	        if (!monitoring) {
	            startItem.setActionCommand("Start Monitoring");
	            startItem.setText("Start Monitoring");
	            popupStartItem.setActionCommand("Start Monitoring");
	            popupStartItem.setText("Start Monitoring");
	        } else {
	            startItem.setActionCommand("Stop Monitoring");
	            startItem.setText("Stop Monitoring");
	            popupStartItem.setActionCommand("Stop Monitoring");
	            popupStartItem.setText("Stop Monitoring");
	        }

	        // The start items stay enabled even with no selection; the handler then does nothing.
	        startItem.setEnabled(true);
	        popupStartItem.setEnabled(true);

	        // The two contract actions need exactly one selected row, and they stay off until the
	        // table exists.
	        boolean isEnabled = (viewer.getTable() == null) ? false : (viewer.getTable().getSelectedRows().length == 1);

	        contractItemOne.setEnabled(isEnabled);

	        contractItemTwo.setEnabled(isEnabled);

	    }

	    /**
	     * The popup is handled on whichever of press or release the platform reports as the
	     * trigger; a click outside any row leaves selectedAlert null,
	     * which disables remove.
	     */
	    @Override
	    public final void mouseReleased(MouseEvent e) {

	        if (e.isPopupTrigger()) {
	            Point point = e.getPoint();
	            // The selection is taken from the row under the pointer, not from the table
	            // selection. It is set before the popup appears so the popup's items reflect that
	            // row.
	            selectedAlert = viewer.getAlertAt(point);
	            updateState(selectedAlert);
	            popupMenu.show(e.getComponent(), e.getX(), e.getY());
	        }
	    }

	    public final PriceAlertActionHandler getHandler() {
	        return handler;
	    }

	    @Override
	    public final void mouseClicked(MouseEvent e) {}

	    @Override
	    public final void mouseEntered(MouseEvent e) {}

	    @Override
	    public final void mouseExited(MouseEvent e) {}

	    @Override
	    public final void mousePressed(MouseEvent e) { mouseReleased(e); }

	    private JMenuBar menuBar;

	    public final JMenuBar getMenuBar() {
	        // Each call builds a new bar. Adding the menus moves them out of any earlier bar,
	        // because a Swing component can have only one parent.
	        menuBar = new JMenuBar();
	        menuBar.add(contractsMenu);
	        menuBar.add(settingsMenu);
	        return menuBar;
	    }

}
