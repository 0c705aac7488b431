/*
 * Shows a status bar with a connection label on the left and, on the right, a format icon and a
 * clock. A background thread rewrites the clock text about every 900 ms. The status and connection
 * interfaces feed physical-link events into four flags. Depending on runningMode, set via
 * setRunningMode, an event switches the label's icon and text, may show a warning dialog and may
 * call onDisconnect on the owner frame. Logical-link events only store their flag.
 */
package com.syvaren.glprobe.protocols.fix.gui;

import com.syvaren.framework.connections.interfaces.ClientConnectionStatus;
import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.ServerConnectionStatus;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.settings.Mode;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class Status extends JPanel implements ImageInterfaces,
							      ServerConnectionStatus,
							      ClientConnectionStatus,
							      LevelErrorStatus,
							      Mode {


    /**
     * The connection callbacks and the setStatus methods both write this label's icon and text.
     */
    private JLabel statusLabel = new JLabel("",SwingConstants.LEFT);

    private BevelBorder myBorder = new BevelBorder(BevelBorder.LOWERED);

    private JFrame myGui = null;

    /**
     * Server physical events act in modes 0 and 1, and client physical events act in modes 1 and
     * 2. Any other value, or an event outside its modes, only records the flag.
     */
    private int runningMode = 0;
    //server physical status
    private boolean serverPhysical = false;
    // serve logical status
    private boolean serverLogical = false;
    // client physical status
    private boolean clientPhysical = false;
    // client logical status
    private boolean clientLogical = false;

    /**
     * When false, a link coming up only updates its flag and the label stays as it is; links going
     * down are handled either way.
     */
    private boolean displayPsyChnOnly = true;

    private JPanel iconPanel = new JPanel();

    private JPanel timePanel = new JPanel();

    private JPanel formatPanel = new JPanel();

    public JLabel timeLabel = new JLabel();

    private JLabel formatLabel = new JLabel(ImageInterfaces.FORMAT_ICON_FIX,SwingConstants.LEFT);

    /**
     * Constructor
     *
     */
    public Status(JFrame myGui) {

	this.setLayout(new BorderLayout());

	this.myGui = myGui;

	// The inner loop refreshes timeLabel about every 900 ms. Any exception from sleep or from
	// formatting is logged, and the outer loop starts the inner one again, so the thread never
	// ends on its own.
	Thread timeThread = new Thread(new Runnable() {

		public void run() {
		    // keep the clock running even after an error
		    while(true) {
			try {
			    while(true) {
				Thread.sleep(900);
				timeLabel.setText(Log.getTime("HH:mm:ss"));
			    }
			} catch (Exception e) {
			    Log.setExceptionInfo(e);
			}
		    }
		}
	    });

	timeThread.setPriority(Thread.MIN_PRIORITY);
	timeThread.start();

	statusLabel.setBorder(myBorder);

	statusLabel.setOpaque(true);

	timePanel.add(timeLabel);

	timePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

	formatPanel.add(formatLabel);

	formatPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

	iconPanel.setLayout(new GridBagLayout());

	GBL.addComponent(formatPanel, iconPanel, 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0F, 1.0F);

	GBL.addComponent(timePanel, iconPanel, 1, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.EAST, 1.0F, 1.0F);

    // The bar starts with the off icon and the text "Disconnected" until the first callback
    // arrives.
    setDisconnected(null);

	this.add(statusLabel, BorderLayout.CENTER);

	this.add(iconPanel, BorderLayout.EAST);

    }

    public void setStatus(String msg) {
	statusLabel.setText(msg);
	statusLabel.repaint();
    }

    public void setStatusColor(Color c) {
	// Colors are matched by reference against the java.awt.Color constants, so only those exact
	// instances pick an icon. Any other color, even one with the same RGB value, becomes the label
	// background instead.
	if (c == Color.red) statusLabel.setIcon(ImageInterfaces.OFFICON);
	else if (c == Color.orange) statusLabel.setIcon(ImageInterfaces.WAITICON);
	else if (c == Color.green) statusLabel.setIcon(ImageInterfaces.ONICON);
	else statusLabel.setBackground(c);
    }

     public void setStatus(String msg, Color c) {
	 setStatus(msg);
	 setStatusColor(c);
     }

    /**
     * A null argument shows the default word; any other text replaces it entirely. The waiting and
     * disconnected variants below work the same way.
     */
    public void setConnected(String appendum) {
	statusLabel.setIcon(ImageInterfaces.ONICON);
	if (appendum != null) statusLabel.setText(appendum);
	else statusLabel.setText("Connected");
    }

    public void setWaiting(String appendum) {
	statusLabel.setIcon(ImageInterfaces.WAITICON);
	if (appendum != null) statusLabel.setText(appendum);
	else statusLabel.setText("Waiting");
    }

    public void setDisconnected(String appendum) {
	statusLabel.setIcon(ImageInterfaces.OFFICON);
	if (appendum != null) statusLabel.setText(appendum);
	else statusLabel.setText("Disconnected");
    }

    public void setRunningMode(int runningMode) {
	this.runningMode = runningMode;
    }

    public void setPhysicalCnxOnly(boolean physicalCnxOnly) {
	this.displayPsyChnOnly = physicalCnxOnly;
    }

    // ServerStatus implementation

    public void setServerPhysicalStatus(boolean status, String msg, int errorLevel) {
	serverPhysical = status;
	// The flag is stored before the switch so the client callback can test it in mode 1.
	switch (runningMode) {
	case 0:
	    if (status) {
		if (displayPsyChnOnly) {
		    setConnected(msg);
		}
	    } else {
		    // When the link goes down, a warning dialog appears only for errorLevel 0. The owner
		    // frame is then told to disconnect before the label turns off; it must be a
		    // FixProbeGui or the cast fails.
		    if (errorLevel == 0) JOptionPane.showMessageDialog(myGui,
									      msg,
									      "Warning",
									      JOptionPane.WARNING_MESSAGE);
		    ((FixProbeGui)myGui).onDisconnect(false);
		setDisconnected(msg);
	    }
	    break;
	case 1:
	    if (status) {
		if (displayPsyChnOnly) {
		    // Mode 1 shows "Sniffer ON" only when both physical links are up and the owner's
		    // server has at least one connection. For example, if the server comes up while
		    // clientPhysical is false, the label shows the waiting icon and msg followed by the
		    // client-wait suffix.
		    if (clientPhysical && !((FixProbeGui)myGui).server.connections.isEmpty()) {
			setConnected("Sniffer ON");
		    } else setWaiting(msg + " (Server) - Waiting for Client's connection");
		}
	    }else {
		System.out.println("clientPhysical" + clientPhysical);
		System.out.println("seerverPhysical" + serverPhysical);

		// Here the dialog also requires clientPhysical, so a server drop with no client linked
		// closes silently. onDisconnect receives true in mode 1 and false in mode 0.
		if (errorLevel == 0 && clientPhysical) JOptionPane.showMessageDialog(myGui,
											    msg,
											    "Warning",
											    JOptionPane.WARNING_MESSAGE);
		((FixProbeGui)myGui).onDisconnect(true);
		setDisconnected(msg);
	    }
	    break;
	}
    }

    /**
     * The logical state is only recorded; nothing in this class reads serverLogical or
     * clientLogical.
     */
    public void setServerLogicalStatus(boolean status, String msg, int errorLevel) {
	serverLogical = status;
    }

    //ClientStatus Implementation

    public void setClientPhysicalStatus(boolean status, String msg, int errorLevel) {
	clientPhysical = status;
	switch (runningMode) {
	case 1:
	    if (status) {
		if (displayPsyChnOnly) {
		    // This mirrors the server-side check in mode 1, and it shows the same waiting text
		    // whichever side comes up first.
		    if (serverPhysical && !((FixProbeGui)myGui).server.connections.isEmpty()) {
			setConnected("Sniffer ON");
		    } else setWaiting(msg + " (Server) - Waiting for Client's connection");
		}
	    } else {
		    if (errorLevel == 0) JOptionPane.showMessageDialog(myGui,
									      msg,
									      "Warning",
									      JOptionPane.WARNING_MESSAGE);
		((FixProbeGui)myGui).onDisconnect(true);
		setDisconnected(msg);
	    }
	    break;
	// Mode 2 tracks the client link alone, the way mode 0 tracks the server link.
	case 2:
	    if (status) {
		if (displayPsyChnOnly) setConnected(msg);
	    } else {
		    if (errorLevel == 0) JOptionPane.showMessageDialog(myGui,
									      msg,
									      "Warning",
									      JOptionPane.WARNING_MESSAGE);
		((FixProbeGui)myGui).onDisconnect(false);
		setDisconnected(msg);
	    }
	    break;
	}
    }

    public void setClientLogicalStatus(boolean status, String msg, int errorLevel) {
	clientLogical = status;
    }
}
