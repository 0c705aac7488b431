/*
 * Dispatches menu actions by comparing the action command string against a fixed set of command
 * names and calling the matching TraderApp or WorkspaceManager operation. Commands that match
 * nothing do nothing.
 */
package com.obvevex.ostp.frontend;

import app.ui.TraderApp;
import app.ui.ContextHolder;
import app.ui.Values;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuActionListener implements ActionListener {
    static private final Logger logger = LoggerFactory.getLogger(MenuActionListener.class);

    @Override
    public void actionPerformed(ActionEvent e) {
        // The command must be non-null, since it is compared with command.equals.
        String command = e.getActionCommand();
        TraderApp app = TraderApp.getInstance();
        
        
        // Matching is exact and case-sensitive for every branch except Order_Import, which ignores
        // case.
        if (command.equals("Manage Workspaces")) {
            final WorkspaceManager workspaceManager = app.getWorkspaceManager();
            workspaceManager.resetWorkspaceState();
        }
        else if (command.equals("Save workspace")) {
            final WorkspaceManager workspaceManager = app.getWorkspaceManager();
            workspaceManager.saveWorkspace(false);
        } 
        else if (command.equals("Save As Workspace")) {
            final WorkspaceManager workspaceManager = app.getWorkspaceManager();
            workspaceManager.saveWorkspaceAs();
        } 
        else if (command.equals("Open workspace")) {
            WorkspaceManager workspaceManager = app.getWorkspaceManager();
        	
        	// The user picks a workspace name from a prompt titled Open workspace.
        	String workspaceName = workspaceManager.selectWorkspace("Open workspace");
        	
        	// A null or blank name, as when nothing is chosen, ends the action without opening
        	// anything.
        	if (!Values.isNotBlank(workspaceName)) return;

        	OpenWorkspaceTask owt = new OpenWorkspaceTask(workspaceManager, workspaceName);
        	
        	// The workspace is opened on a new thread, so the loading runs off the thread that
        	// delivered the menu event.
        	Thread t = new Thread(owt);
        	t.start();
        }
        else if (command.equals("CMD_ADD_INSTRUMENT_VIEWER")) { 
        	app.openInstrumentViewer(false);
        }
        else if (command.equals("CMD_ADD_ORDER_BOOK")) { 
        	app.openOrderBook(false, false);
        }
        else if (command.equals("CMD_ADD_ORDER_BOOK_Inbox")) { 
            // Only one inbox order book may be open. While getInboxSelected() is non-zero, a
            // message dialog is shown instead of opening a second one.
            if (app.getInboxSelected() == 0) {
                app.openOrderBook(false, true);
            } else {
                JOptionPane.showMessageDialog((Component) ContextHolder.getContext(), "Max window instances count (1) reached");
            }
        }
        else if (command.equals("CMD_ADD_ARCHIVE")) { 
        	app.openArchiveWindow();
        }
        else if (command.equals("CMD_ADD_OUTSTANDING_EXECUTIONS")) { 
        	app.showExecutions(null, app.getFillEvents());
        }
        else if (command.equals("Messages")) { 
        	// The connection window is positioned and shown only when it is not already visible,
        	// so an open window keeps its place.
        	if (!app.getConnection().isVisible()) {
        		app.getConnection().setLocationRelativeTo(app.getMainFrame());
        		app.getConnection().setVisible(true);
        		app.getConnection().toFront();
        	}
        }
        else if (command.equals("Price Alert Viewer")) { 
        	app.openPriceAlertViewer(0,0,0,0);
        }
        else if (command.equals("LME Contract Selector")) {
        	app.openLmeContractSelector();
        }
        else if (command.equals("Positions")) { 
        	app.openPositions(0,0,0,0);
        }
        else if (command.equalsIgnoreCase("Order_Import")) {
        	app.placeAuxiliaryViewer(0,0,0,0);
        }
        else if (command.equals("CMD_ETICKET_VIEWER")) {
        	app.placeETicket(0,0,0,0);
        }
        else if (command.equals("NEW_KOE")) {
        	// NEW_KOE and CMD_ORDER_TICKET both open the order ticket at 0, 0.
        	app.openOrderTicket(0, 0);
        }
        else if (command.equals("FIX ATDL")) {
        	TraderApp.launchTesterApp();
        }
        else if (command.equals("Strategy Creator")) {
        	app.openStrategyCreator(null);
        }
        else if (command.equals("Combo Creator")) {
        	app.showNoContract();
        }
        else if (command.equals("CMD_ORDER_TICKET")) { 
            app.openOrderTicket(0,0);           
        }

    }

}
