/*
 * Builds and runs the main Swing window of a FIX probe that works in one of three modes: server,
 * sniffer (relaying between two endpoints) or client. Every menu item and toolbar button reports
 * to actionPerformed, which dispatches on the event source. onConnect and onDisconnect enable or
 * disable the controls and create or tear down the Server, Client and FIX service objects chosen
 * by the mode field. Window geometry, mode and the chosen ini file are written through
 * SettingsManager on exit, on setup and on switching files, and are read back in setUpWindow and
 * loadSettings. Call createGui after the constructor, because it builds the controls that every
 * handler uses.
 */
package com.syvaren.glprobe.protocols.fix.gui;

import com.syvaren.framework.connections.Client;
import com.syvaren.framework.connections.Server;
import com.syvaren.framework.connections.services.client.FixClientService;
import com.syvaren.framework.connections.services.server.FixServerService;
import com.syvaren.framework.connections.services.sniffer.FixSnifferService;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.fix.treatment.TreatMessage;
import com.syvaren.framework.protocols.xml.interfaces.ParseLoadFormatInterface;
import com.syvaren.framework.settings.Mode;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.common.settings.CardGeneral;
import com.syvaren.glprobe.common.settings.SettingsFrame;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsGUI;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.interfaces.Version;
import com.syvaren.glprobe.launcher.LoadFormat;
import com.syvaren.glprobe.protocols.fix.gui.frames.FrameInputQuerry;
import com.syvaren.glprobe.protocols.fix.gui.settings.CardConnexion;
import com.syvaren.glprobe.protocols.fix.gui.settings.CardFIX;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Main frame of the FIX probe. MODE, an inherited constant array, lists the mode values that
 * setMode accepts.
 */
public class FixProbeGui extends SettingsGUI implements ActionListener ,WindowListener, FontColorInterface, SettingsInterface, ImageInterfaces, ParseLoadFormatInterface, Version, Mode{

	/**
	 * The launcher this frame was opened from. onSwitch uses it to show the format selection
	 * again.
	 */
	private LoadFormat switchFormat;
	/**
	 * Message handler shared by Body, the services and the request frame. It is built in createGui
	 * with the mode current at that moment, and its running mode is set again on each connect.
	 */
	private  TreatMessage tm;
	
	//TOOLTIPS
	private String frameTitle = "GL PROBE V5 FIX";
	private String ttConnect = "Establish the connection";
	private String ttDisconect ="Disconnect";
	private String ttClearList = "Clear the Request List";
	private String ttExit = "Quit the Application";
	private String ttServer = "Sever Mode to simulate a server";
	private String ttSniffer = "Sniffer Mode to listen the network between two processes";
	private String ttClient = "Client Mode to simulate a client";
	private String ttSaveReq = "Send a Request";
	private String ttSwitch = "Switch Format and/or (re)load another database";
	private String ttParams = "Enter into the Setup of the -=MaTrIx=- (^o^)";
	private String ttAbout = "About the GlProbe V5";
	private String ttContact = "Send an email to the GL PROBE V5 team";
	private String ttBug = "Report a bug (Mantis)";
	private String ttEvol= "Ask for an Evolution (Pemanto)";
	private String ttListIni = "Direct access to your ini files, select one to load the parametters";
	
	//Menu
	private JMenuBar jmb = new JMenuBar();
	private JMenu jmFile = new JMenu("File");
	private JMenu jmMode = new JMenu("Mode");
	private JMenu jmRequest = new JMenu("Request");
	private JMenu jmFormat = new JMenu("Format");
	private JMenu jmSetup = new JMenu("Setup");	
	private JMenu jmHelp = new JMenu("Help");
	
	private JMenuItem jmConnect = new JMenuItem("Connect" , CONECTICON);
	private JMenuItem jmDisconnect = new JMenuItem( "Disonnect" , DISCONICON);
	private JMenuItem jmClearlist = new JMenuItem("Clear list",CLEARICON);
	private JMenuItem jmExit = new JMenuItem("Exit");
	private JRadioButtonMenuItem jmServer = new JRadioButtonMenuItem("Server" , SERVERICON);
	private JRadioButtonMenuItem jmSnif = new JRadioButtonMenuItem("Sniffer" , SNIFFICON);
	private JRadioButtonMenuItem jmClient = new JRadioButtonMenuItem("Client" , CLIENTICON);
	private JMenuItem jmSendrequest = new JMenuItem("Send Request" , SENDREQICON);
	private JMenuItem jmSwitchFormat = new JMenuItem("Switch Format" , SWITCHICON);
	private JMenuItem jmParams = new JMenuItem("Settings" , SETUPICON);
	private JMenuItem jmAbout = new JMenuItem("About" , ABOUTICON);
	private JMenuItem jmContact = new JMenuItem("Contacts" , CONTACTICON);
	private JMenuItem jmBug = new JMenuItem("Report a Bug" , BUGICON);
	private JMenuItem jmEvol = new JMenuItem("Ask for an Evolution" , EVOLICON);
	
	//ToolBar
	private JToolBar jtb = new JToolBar("GL Probe V5 Tool Bar");
	private JToggleButton jtbConnect = new JToggleButton(CONECTICON);
	private JToggleButton jtbServer = new JToggleButton(SERVERICON);
	private JToggleButton jtbSniff = new JToggleButton(SNIFFICON);
	private JToggleButton jtbClient = new JToggleButton(CLIENTICON);
	private JButton jbClearList = new JButton(CLEARICON);
	private JButton jbSendRequest = new JButton(SENDREQICON );
	private JButton jbSwitchFormat = new JButton(SWITCHICON);
	private JButton jbParams = new JButton(SETUPICON);
	/**
	 * Holds the names of the ini files in the settings folder, without their extension and without
	 * the default file. Picking one by hand loads it through onSettingsList.
	 */
	private JComboBox settingsList = new JComboBox();
	
	
	/**
	 * Width of the gap placed between groups of toolbar buttons.
	 */
	private static Dimension separator = new Dimension(15,0);
	// 0 = server, 1 = sniffer, 2 = client
	private int mode = 1;
		
	/**
	 * Only the services of the mode that last connected are set; the others stay null or keep
	 * older values. onSendRequest reads them to choose where requests go.
	 */
	private FixServerService servservice = null;
	private FixClientService clientservice = null;
	private FixSnifferService snifferservice = null;
	
	/**
	 * Used in both server and sniffer mode; in sniffer mode it is the listening side of the relay.
	 */
	public Server server = null;
	private Client client = null;
	
	
	private Body body;
	
	/**
	 * Created on the first send request and then reused, so later requests only show it again.
	 */
	private FrameInputQuerry sendReq = null;
        
	private SettingsFrame settingsFrame = null;
	
	/**
	 * Name of the ini file loaded last. onSettingsList saves the current state under this name
	 * before it reads the newly selected file.
	 */
	private String previousSettings = "";

	
	/**
	 * Sets only the icon, the title and the launcher. No component is built or shown until
	 * createGui runs.
	 */
	public FixProbeGui(LoadFormat loadFormat)	{
		
		super();
		this.setIconImage(PRODUCTLOGO.getImage());
		this.setTitle(frameTitle);
		this.switchFormat=loadFormat;					
	}
	
	
/**
 * The order of steps matters. The menu bar and toolbar must exist before onStartUp changes their
 * state. Body receives the clear button and clear menu item. TreatMessage receives Body's list and
 * the current mode. setUpWindow sizes the frame, may call setMode and makes it visible. The
 * settings frame is built last. A BadParametersException from it is only logged, and the method
 * still returns true.
 */
public boolean createGui(){
	getContentPane().setLayout(new BorderLayout());
	addWindowListener(this);
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	createMenuBar();
	createToolBar();
	onStartUp();
	body = new Body(this,getClearButton(),getClearMenu());
	tm = new TreatMessage(body.infoBody.list, mode);
	body.transfert(tm);
	getContentPane().add(body);
	setUpWindow();
	
	try {
		settingsFrame = new SettingsFrame(this);
		settingsFrame.addCard(new CardConnexion(),"Connection");
		settingsFrame.addCard(new CardGeneral(),"General");
		settingsFrame.addCard(new CardFIX(),"FIX");
		// Loads the cards and then saves straight away, so the values read from the settings are
		// written back through the frame once at start.
		settingsFrame.load();
		settingsFrame.save();
		settingsFrame.getButtonOk().addActionListener(this);
		settingsFrame.getButtonCancel().addActionListener(this);
		
	}catch (BadParametersException e)	{
		Log.setExceptionInfo(e);
	}
	
	return true;
}
	
	/**
	 * Builds the menus. Each item reports to this frame's actionPerformed, and most items get a
	 * tooltip and some a keyboard shortcut.
	 */
	public void createMenuBar()	{
		jmFile.setMnemonic(KeyEvent.VK_F);
		
		jmFile.add(jmConnect);
		jmConnect.setToolTipText(ttConnect);
		jmConnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		jmConnect.addActionListener(this);
		
		jmFile.add(jmDisconnect);
		jmDisconnect.setToolTipText(ttDisconect);
		jmDisconnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK));
		jmDisconnect.addActionListener(this);
		
		jmFile.addSeparator();
		
		jmFile.add(jmClearlist);
		jmClearlist.setToolTipText(ttClearList);
		jmClearlist.addActionListener(this);
		
		jmFile.addSeparator();
		
		jmFile.add(jmExit);
		jmExit.setToolTipText(ttExit);
		jmExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.ALT_MASK));
		jmExit.addActionListener(this);
		
		jmb.add(jmFile);
		

		jmMode.add(jmServer);
		// The KeyStroke is built from the key's text name, so VK_F5 becomes the string "F5", which
		// KeyStroke.getKeyStroke(String) parses back into a key.
		jmServer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F5)));
		jmServer.setToolTipText(ttServer);
		jmServer.addActionListener(this);		
		
		jmMode.add(jmSnif);
		jmSnif.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F6)));
		jmSnif.setToolTipText(ttSniffer);
		jmSnif.addActionListener(this);
		
		jmMode.add(jmClient);
		jmClient.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F7)));
		jmClient.setToolTipText(ttClient);
		jmClient.addActionListener(this);
		
		// The three mode radio items share one ButtonGroup, so selecting one in the menu clears
		// the other two.
		ButtonGroup group = new ButtonGroup();
		group.add(jmSnif);
		group.add(jmServer);
		group.add(jmClient);
		
		jmb.add(jmMode);
		
		
		jmSendrequest.setToolTipText(ttSaveReq);
		jmSendrequest.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.CTRL_MASK));
		jmSendrequest.addActionListener(this);
		jmRequest.add(jmSendrequest);
		jmb.add(jmRequest);
		
		
		jmFormat.add(jmSwitchFormat);
		jmSwitchFormat.setToolTipText(ttSwitch);
		jmSwitchFormat.addActionListener(this);
		
		jmb.add(jmFormat);
		
		
		jmSetup.add(jmParams);
		jmParams.setToolTipText(ttParams);
		jmParams.addActionListener(this);
		
		jmb.add(jmSetup);

		
		
		jmHelp.add(jmAbout);
		jmAbout.setToolTipText(ttAbout);
		jmAbout.addActionListener(this);
		
		jmHelp.addSeparator();
		
		jmHelp.add(jmContact);
		jmContact.setToolTipText(ttContact);
		jmContact.addActionListener(this);
		
		jmHelp.add(jmBug);
		jmBug.setToolTipText(ttBug);
		jmBug.addActionListener(this);
		
		jmHelp.add(jmEvol);
		jmEvol.setToolTipText(ttEvol);
		jmEvol.addActionListener(this);
		
		jmb.add(jmHelp);
		
		
		
		this.setJMenuBar(jmb);	
		
	}
	
	/**
	 * Builds a toolbar that cannot be dragged off. The mode toggle buttons are in no ButtonGroup,
	 * so onServer, onSniff and onClient clear the other toggles by hand.
	 */
	public void createToolBar(){
		jtb.setFloatable(false);
		jtbConnect.setToolTipText(ttConnect);
		jtbConnect.addActionListener(this);
		jtb.add(jtbConnect);
		
		jtb.addSeparator();
		
		jbClearList.setToolTipText(ttClearList);
		jbClearList.addActionListener(this);
		jtb.add(jbClearList);
		
		jtb.addSeparator(separator);
		
		jtbServer.setToolTipText(ttServer);		
		jtbServer.addActionListener(this);
		jtb.add(jtbServer);
		
		jtbSniff.setToolTipText(ttSniffer);
		jtbSniff.addActionListener(this);
		jtb.add(jtbSniff);
		
		jtbClient.setToolTipText(ttClient);	
		jtbClient.addActionListener(this);
		jtb.add(jtbClient);
		
		jtb.addSeparator(separator);
		jbSendRequest.setToolTipText(ttSaveReq);
		jbSendRequest.addActionListener(this);
		jtb.add(jbSendRequest);
		
		jtb.addSeparator(separator);
		
		jbSwitchFormat.setToolTipText(ttSwitch);
		jbSwitchFormat.addActionListener(this);
		jtb.add(jbSwitchFormat);
		
		jtb.addSeparator(separator);
		
		jbParams.setToolTipText(ttParams);
		jbParams.addActionListener(this);
		jtb.add(jbParams);
		
		
		
		jtb.addSeparator(separator);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// The combo box is filled before its listener is added, so filling it does not reach
		// actionPerformed.
		initSettingsList();
		JLabel label = new JLabel("Settings :   ");
		label.setFont(FontColorInterface.MASKEDLABEL);
		label.setToolTipText(ttListIni);
		GBL.addComponent(label,panel,1,0,1,1,GridBagConstraints.NONE,GridBagConstraints.EAST,100,1);
		GBL.addComponent(settingsList,panel,2,0,1,1,GridBagConstraints.NONE,GridBagConstraints.EAST,0.1,1);
		settingsList.setPreferredSize(new Dimension(100,20));
		settingsList.setToolTipText(ttListIni);
		panel.add(settingsList);
		// Registered last; even after this, actionPerformed reacts only when the combo box has
		// focus.
		settingsList.addActionListener(this);
		jtb.add(panel);
		
		getContentPane().add(jtb, BorderLayout.NORTH);
		
	}

	/**
	 * Empties the combo box and refills it from the settings directory; for example "fix_test.ini"
	 * is listed as "fix_test". The directory must exist and be readable, since the result of
	 * listFiles is looped over directly.
	 */
	public void initSettingsList() {
		((DefaultComboBoxModel)settingsList.getModel()).removeAllElements();
 		File dir = new File(SettingsManager.getCurrentPath());
 		File[] list = dir.listFiles();
 		String file;
 		for (int i=0; i<list.length; i++)  {
 			if (list[i].getAbsolutePath().endsWith(".ini") && !list[i].getName().equals(SettingsManager.getDefaultFileName()))	{
 				// The name is cut at the first ".ini", so "a.ini.ini" is listed as "a".
 				file=list[i].getName().substring(0,list[i].getName().indexOf(".ini"));
				((DefaultComboBoxModel)settingsList.getModel()).addElement(file);
				file=null;
			}
		}	
		// The list is enabled only if at least one file was found and no connection is open; an
		// enabled Connect item means the probe is disconnected.
		settingsList.setEnabled(settingsList.getModel().getSize() > 0 && jmConnect.isEnabled());
		// The current settings file name must contain ".ini", because substring is called with the
		// index returned by indexOf.
		String currentSetting = SettingsManager.getCurrentFileName();
		int ind = currentSetting.indexOf(".ini");
		currentSetting = currentSetting.substring(0, ind);
		settingsList.setSelectedItem(currentSetting);
	}
	
	/**
	 * Single listener for menus, toolbar and combo box. The checks are separate if statements, and
	 * each source matches only one of them. Connect, Disconnect and the connect toggle all go to
	 * one branch, which chooses the action from the state of jmConnect.
	 */
	public void actionPerformed(ActionEvent e)	{

		if (e.getSource() == jmConnect || e.getSource() == jmDisconnect || e.getSource() == jtbConnect)	{
			if (jmConnect.isEnabled()) onConnect();
			else onDisconnect(true);
		}
		
		if(e.getSource() == jmServer || e.getSource() == jtbServer)	{
			setMode(0);
		}
		if (e.getSource() == jmSnif || e.getSource() == jtbSniff)	{
			setMode(1);
		}
		if (e.getSource() == jmClient || e.getSource() == jtbClient)	{
			setMode(2);
		}
		if(e.getSource() == jmSwitchFormat || e.getSource() == jbSwitchFormat) onSwitch();
		if(e.getSource() == jmClearlist || e.getSource() == jbClearList)onClear();
		if(e.getSource() == jmParams || e.getSource() == jbParams) onSetup();
		if(e.getSource() == jbSendRequest || e.getSource() == jmSendrequest) onSendRequest();
		// Only a change made by the user, while the box has focus, reloads settings. The
		// setSelectedItem calls made in code leave the loaded settings alone.
		if(e.getSource() == settingsList && settingsList.hasFocus()) onSettingsList();
		if(e.getSource() == jmAbout) onAbout();
		if(e.getSource() == jmContact) onContact();
		if(e.getSource() == jmBug) onReportBug();
		if(e.getSource() == jmEvol) onAskEvolution();
		if(e.getSource() == jmExit) onExit();
		
	}
	
	
	/**
	 * Clears the message list and locks the mode, format and settings controls before any network
	 * object is made. On most failures it logs the error, shows a dialog and calls
	 * onDisconnect(false), which unlocks the controls without shutting anything down.
	 */
	private void onConnect(){
		
		onClear();		
		jtbConnect.setIcon(DISCONICON);
		jtbConnect.setToolTipText(ttDisconect);
		jtbConnect.setSelected(true);
		jtbClient.setEnabled(false);
		jtbSniff.setEnabled(false);
		jtbServer.setEnabled(false);
		jbSwitchFormat.setEnabled(false);
		
		jmConnect.setEnabled(false);
		jmDisconnect.setEnabled(true);
		jbSendRequest.setEnabled(true);
		jmClient.setEnabled(false);
		jmSnif.setEnabled(false);
		jmServer.setEnabled(false);
		jmSwitchFormat.setEnabled(false);
		settingsFrame.setEditable(false);
		settingsList.setEnabled(false);
		
		
		// The status bar is told the mode before the connection starts.
		body.sts.setRunningMode(mode);
		switch(mode){
			
			case 0:
				try{
		        	tm.setRunningMode(0);
		        	Log.setConfigInfo(getTitle() + SettingsManager.getProperties("FIX SERVER"));
		        	server = new Server(1, body.sts);
					servservice = new FixServerService(server,body.sts,tm);
					// A "Listen port" value that is not a number throws NumberFormatException. The
					// catch below handles it, which rolls the controls back.
					int port = Integer.parseInt(SettingsManager.getProperty("FIX SERVER", "Listen port"));
		        	server.addService(servservice, port);		        	
		        	Log.setInfo("Server Mode activated");
		        	jbSendRequest.setEnabled(true);
		        	jmSendrequest.setEnabled(true);
		        	// If the server is not yet on, it waits 50 ms first. Either way the flag comes
		        	// from FIX AUTO MODIF / Auto_Admin, where a case-insensitive "true" gives true
		        	// and any other value gives false.
		        	if (server.serverOn)	{
		        		tm.setAutoAdmin((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF","Auto_Admin"))).booleanValue());
		        	}
		        	else	{
		        		Thread.sleep(50L);	
		        		tm.setAutoAdmin((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF","Auto_Admin"))).booleanValue());
		        	}
		        	
				}
				catch(Exception e){
					Log.setExceptionInfo(e);
					settingsFrame.setEditable(true);
					this.onDisconnect(false);
					JOptionPane.showMessageDialog(this,"An Error Occured","Error",JOptionPane.ERROR_MESSAGE);
					
				}
			break;
			case 1:
				
				try{
					
		        	// In sniffer mode auto admin is off. The probe first connects out to the
		        	// sniffed host and port, then listens on its own port; FixSnifferService ties
		        	// the client service to that server.
		        	tm.setRunningMode(1);
		        	tm.setAutoAdmin(false);
		        	Log.setConfigInfo(getTitle() + SettingsManager.getProperties("FIX SNIFFER"));
					clientservice = new FixClientService(body.sts,tm);
					clientservice.setIssniffer(true);
					try{
						client = new Client(body.sts,SettingsManager.getProperty("FIX SNIFFER","Host"),
						Integer.parseInt(SettingsManager.getProperty("FIX SNIFFER","Port to connect")),clientservice);
						// Sending requests is disabled in sniffer mode, so the probe only relays
						// and displays.
						jbSendRequest.setEnabled(false);
		        		jmSendrequest.setEnabled(false);
					}catch(BadParametersException b){
						Log.setExceptionInfo(b);
						break;
					}
					// If the outbound socket is missing or not connected, an error is logged, the
					// client reference is dropped and the listening side is not started.
					if (client == null || client.clientSocket == null || !client.clientSocket.isConnected()){
						Log.setError("The client could not connect to the server");
						client = null;
						break;
					}
					server = new Server(1, body.sts);
					snifferservice = new FixSnifferService(clientservice,server,tm,body.sts,body.sts);
					clientservice.setIssniffer(true);
		        	server.addService(snifferservice, Integer.parseInt(SettingsManager.getProperty("FIX SNIFFER","Listen port")));
		        	Log.setInfo("Sniffer Mode activated");
		        	
				}
				catch(Exception e){
					Log.setExceptionInfo(e);
					settingsFrame.setEditable(true);
					JOptionPane.showMessageDialog(this,"An Error Occured","Error",JOptionPane.ERROR_MESSAGE);
					onDisconnect(false);
				}
			break;
			case 2:
		        try{
		        	// Client mode opens one outbound connection to FIX CLIENT Host and "Port to
		        	// connect", and request sending is enabled.
		        	tm.setRunningMode(2);
		        	Log.setConfigInfo(getTitle() + SettingsManager.getProperties("FIX CLIENT"));
					clientservice = new FixClientService(body.sts,tm);
					client = new Client(body.sts,SettingsManager.getProperty("FIX CLIENT","Host"),
					Integer.parseInt(SettingsManager.getProperty("FIX CLIENT","Port to connect")),clientservice);
					
		        	Log.setInfo("Client Mode activated");
		        	jbSendRequest.setEnabled(true);
		        	jmSendrequest.setEnabled(true);
		        	// Same 50 ms wait as in server mode when the client is not yet running before
		        	// the auto admin flag is applied.
		        	if (client.isRunning())	{
		        		tm.setAutoAdmin((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF","Auto_Admin"))).booleanValue());
		        	}
		        	else	{
		        		Thread.sleep(50L);
		        		tm.setAutoAdmin((new Boolean(SettingsManager.getProperty("FIX AUTO MODIF","Auto_Admin"))).booleanValue());
		        	}
				}
				catch(Exception e){
					this.onDisconnect(false);
					settingsFrame.setEditable(true);
					JOptionPane.showInternalMessageDialog(this.getContentPane(),"An Error Occured","Error",JOptionPane.ERROR_MESSAGE);
					Log.setExceptionInfo(e);
				}
			break;
		}
	}
	
	
	/**
	 * Unlocks the controls, then releases the network objects of the current mode. isAction is
	 * true when the user asked to disconnect, and only then is a live server or client shut down.
	 * The error paths pass false, so only the references are dropped.
	 */
	public void onDisconnect(boolean isAction){
		
		jmConnect.setEnabled(true);
		jmDisconnect.setEnabled(false);
		jmClient.setEnabled(true);
		jmSnif.setEnabled(true);
		jmServer.setEnabled(true);
		jmSwitchFormat.setEnabled(true);
		
		
		jtbConnect.setIcon(CONECTICON);
		jtbConnect.setToolTipText(ttConnect);
		jtbConnect.setSelected(false);
		jtbClient.setEnabled(true);
		jtbSniff.setEnabled(true);
		jtbServer.setEnabled(true);
		jbSwitchFormat.setEnabled(true);
		settingsFrame.setEditable(true);
		settingsList.setEnabled(true);
		jbSendRequest.setEnabled(false);
		jmSendrequest.setEnabled(false);
		
		switch(mode){
			
			case 0:
				
				// Server mode also stops the heartbeat of the message handler.
				if (isAction) server.shutDownServer();
				servservice = null;
				server = null;
				tm.stopHeartBeat();
			break;
			
			case 1:
			
				// The null checks in sniffer mode are needed because onConnect can stop after the
				// client step and before a server exists.
				if (client != null && !client.clientSocket.isClosed()) {
					client.stopClient();
					client = null;
				}
				if (server != null && server.serverOn){
					if (isAction) server.shutDownServer();
					server = null;
				}
				// The sniffer service is shut down only when the user disconnects and the service
				// was created.
				if (isAction && snifferservice != null) snifferservice.shutDownSniffer();
			break;
			
			case 2:
				
				// Client mode expects client to be set when isAction is true; the heartbeat is
				// stopped as in server mode.
				if (isAction) client.stopClient();
				clientservice = null;
				client = null;
				tm.stopHeartBeat();
			break;
			
		}
	}
	/**
	 * Saves everything through exit() before ending the JVM with status 0.
	 */
	private void onExit() {
		exit();
		System.exit(0);
	}


	/**
	 * Puts the mode in the title and marks server in both the menu and the toolbar, because the
	 * toolbar toggles are not grouped.
	 */
	private void onServer()	{
		setTitle(frameTitle + " - SERVER MODE");
		jmServer.setSelected(true);
		jmSnif.setSelected(false);
		jmClient.setSelected(false);
		jtbServer.setSelected(true);
		jtbSniff.setSelected(false);
		jtbClient.setSelected(false);
		
	}
	
	/**
	 * Same as onServer, for sniffer mode.
	 */
	private void onSniff()	{
		setTitle(frameTitle + " - SNIFFER MODE");
		jmServer.setSelected(false);
		jmSnif.setSelected(true);
		jmClient.setSelected(false);
		jtbServer.setSelected(false);
		jtbSniff.setSelected(true);
		jtbClient.setSelected(false);
		
	}
	
	/**
	 * Same as onServer, for client mode.
	 */
	private void onClient()	{
		setTitle(frameTitle + " - CLIENT MODE");
		jmServer.setSelected(false);
		jmSnif.setSelected(false);
		jmClient.setSelected(true);
		jtbServer.setSelected(false);
		jtbSniff.setSelected(false);
		jtbClient.setSelected(true);
		
	}
	
	/**
	 * Saves the settings, hands control back to the launcher, then drops the message handler and
	 * disposes of this frame.
	 */
	private void onSwitch(){
		SettingsManager.save();
		switchFormat.showLauncher(1,switchFormat.getDefaultFormat(),this);
		tm = null;
		this.dispose();
		this.removeAll();
		
	}
	
	/**
	 * Starts with sniffer selected, matching the default value of mode, and with Disconnect and
	 * Send Request disabled. The last used ini name is read from DISPLAY / "last setting" and
	 * selected in the combo box.
	 */
	private void onStartUp(){
		jtbClient.setEnabled(true);
		jtbServer.setEnabled(true);
		jmClient.setEnabled(true);
		jmServer.setEnabled(true);
		jmDisconnect.setEnabled(false);
		jmSnif.setSelected(true);
		jtbClient.setSelected(false);
		jtbServer.setSelected(false);
		jbSendRequest.setEnabled(false);
		jmSendrequest.setEnabled(false);
		jtbSniff.setSelected(true);
		previousSettings = SettingsManager.getProperty("DISPLAY","last setting");
		settingsList.setSelectedItem(previousSettings);
	}
	
	private void onAbout()	{
		JOptionPane.showMessageDialog(this, 
		"Copyright (c) Example Corp 2003 " + "\nVersion 1.5.1-0", "About!",JOptionPane.INFORMATION_MESSAGE,GLLOGO);
	}
	
	/**
	 * Opens the default mail handler through rundll32, which needs Windows; any failure is only
	 * logged.
	 */
	private void onContact()	{
	
		try	{
		Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler mailto:probe.support@support.example");
		
		}
		catch(Exception ex)	{
			Log.setExceptionInfo(ex);
		}
	}
	
	/**
	 * The COMMON / BU property is parsed as a boolean to choose which command opens the bug report
	 * page; any failure is only logged.
	 */
	private void onReportBug()	{
		
		try	{
			if (new Boolean(SettingsManager.getProperty("COMMON","BU")).booleanValue())
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://bugtracker.example/Test/Mantis/set_project.php?f_ref=%2FTest%2FMantis%2Freport_bug_advanced_page.php&f_product_server_id=78&f_product_place_id=107");
			else
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://bugtracker.example/Test/Mantis/set_project.php?f_ref=%2FTest%2FMantis%2Freport_bug_advanced_page.php&f_product_server_id=78&f_product_place_id=107");
		}catch(Exception ex)	{
			Log.setExceptionInfo(ex);
		}
		
	}
	
	/**
	 * Opens the evolution request page through rundll32; any failure is only logged.
	 */
	private void onAskEvolution()	{
		
		try	{
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://extranet.example/extra/jsp/pemantov2/DEinsert.jsp");
		}catch(Exception ex)	{
			Log.setExceptionInfo(ex);
		}
		
	}
	
	/**
	 * Saves the window state first, so the settings frame shows the current geometry and mode.
	 */
	private void onSetup(){
		saveDisplay();
		settingsFrame.display();		
	}
	
	private void onClear(){
		body.infoBody.list.clearList();    
	}
	
	
	/**
	 * The first call only builds the request frame; later calls show it again. After that it
	 * points the frame at the service of the current mode, which is null until a connect in that
	 * mode has built it.
	 */
	private void onSendRequest(){
            if(sendReq == null)	{
	
	            	try {
	            		sendReq = new FrameInputQuerry(tm);
	            	} catch (BadParametersException bpe)	{
	            		Log.setExceptionInfo(bpe);
	            	}	
	            }
	        else {
					sendReq.setVisible(true);
	        }
	        
		switch(mode){
			
			case 0:
				sendReq.setServiceToUse(servservice);
				break;
			case 1:
				sendReq.setServiceToUse(snifferservice);
				break;
			case 2:
				sendReq.setServiceToUse(clientservice);
				break;
			default:
				Log.setError("Can't send the resquest, the service to use is not available");
				break;
		}		
	}

	/**
	 * The order of steps matters. When switching from "a" to "b", the current state is saved to
	 * "a", previousSettings becomes "b", "b" is read, and then the window and body apply the new
	 * values. Any failure is logged and the remaining steps are skipped.
	 */
	private void onSettingsList(){
		try{
			saveDisplay();
			body.saveDisplaySettings();
			SettingsManager.save(previousSettings);
			previousSettings = settingsList.getSelectedItem().toString();
			SettingsManager.read(previousSettings);
			this.setUpWindow();
			body.setDisplaySettings();
		}catch(Exception e){
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * windowClosed and windowClosing both save through exit(). With EXIT_ON_CLOSE, windowClosing
	 * runs before the JVM ends.
	 */
	public void windowClosed(WindowEvent event) {
		exit();
	}
	public void windowClosing(WindowEvent event) {
		exit();
	}
	public void windowActivated(WindowEvent event) {}
	public void windowDeactivated(WindowEvent event) {}
	public void windowIconified(WindowEvent event) {}
	public void windowDeiconified(WindowEvent event) {}
	public void windowOpened(WindowEvent event) {}

	/**
	 * Stores the display state, saves under the selected ini name if one is chosen, saves the
	 * settings frame, and then saves the default settings.
	 */
	private void exit(){
		
		saveDisplay();
		body.saveDisplaySettings();
		if (settingsList.getSelectedItem() != null) SettingsManager.save(settingsList.getSelectedItem().toString());
		settingsFrame.save();
		SettingsManager.save();
		Log.setInfo("Config has been saved");
	}
	

	/**
	 * Every value is stored as a string; for example a width of 1024 becomes "1024". The mode goes
	 * under COMMON / "FIX runningMode".
	 */
	private void saveDisplay(){
		if (settingsList.getSelectedItem() != null) SettingsManager.setProperty("DISPLAY", "last setting", settingsList.getSelectedItem().toString());
		SettingsManager.setProperty("DISPLAY","x",(new Integer(this.getLocation().x)).toString());
		SettingsManager.setProperty("DISPLAY","y",(new Integer(this.getLocation().y)).toString());
		SettingsManager.setProperty("DISPLAY","w",(new Integer(this.getWidth())).toString());
		SettingsManager.setProperty("DISPLAY","h",(new Integer(this.getHeight())).toString());
		SettingsManager.setProperty("COMMON","FIX runningMode",(new Integer(mode)).toString());
	}

	/**
	 * Uses the stored w and h if both exist, otherwise it packs the frame. It uses the stored x
	 * and y if both exist, otherwise it centres the frame. It then applies the stored mode and
	 * shows the frame. A stored value that is not a number throws NumberFormatException.
	 */
	public void setUpWindow(){
		if (SettingsManager.getProperty("DISPLAY","w") != null && 
			SettingsManager.getProperty("DISPLAY","h") != null){
			
			this.setSize(Integer.parseInt(SettingsManager.getProperty("DISPLAY","w")),
			Integer.parseInt(SettingsManager.getProperty("DISPLAY","h")));
			
		}
		else this.pack();
								
		if (SettingsManager.getProperty("DISPLAY","x") != null &&
			SettingsManager.getProperty("DISPLAY","y") !=null){
			
			this.setLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY","x")),
			Integer.parseInt(SettingsManager.getProperty("DISPLAY","y")));
			
		}
		else CenterFrame.center(this);
					
							
		if (SettingsManager.getProperty("COMMON","FIX runningMode") != null) setMode(Integer.parseInt(SettingsManager.getProperty("COMMON","FIX runningMode")));
		setVisible(true);
		
	}
	
	/**
	 * A value not found in MODE leaves the current mode unchanged, but the controls are still
	 * refreshed. For example, setMode(7) while in client mode runs onClient again.
	 */
	private void setMode(int mode){
		
		for (int i=0; i<MODE.length; i++){
			if (MODE[i] == mode){
				this.mode = mode;
				break;
			}
		}
		
		switch(this.mode){
			case 0:
				onServer();
			break;
			case 1:
				onSniff();
			break;
			case 2:
				onClient();
			break;
		}
	}
	
	/**
	 * Updates only the mode controls for the stored mode. The mode field itself is set only
	 * through setUpWindow when allSettings is true. A value that is not a number falls back to 1
	 * with a debug message, and a number outside 0 to 2 selects nothing. Any other failure is
	 * logged.
	 */
	public void loadSettings(boolean allSettings){
		try{
			String modeString = SettingsManager.getProperty("COMMON","FIX runningMode");
			int mode = 1;
			if (modeString != null)
			{
				try
				{
					mode = Integer.parseInt(modeString);
				}
				catch (Exception e)
				{
					Log.setDebugInfo("no valid FIX runningMode defined in the ini file");
				}
			}
			
			switch(mode)
			{
				case 0:
				{
					onServer();
				} break;
				case 1:
				{
					onSniff();
				} break;
				case 2:
				{
					onClient();
				} break;
			}	
			
			settingsList.setSelectedItem(previousSettings);
			if (allSettings){
				body.setDisplaySettings();
				setUpWindow();
				}
		}catch(Exception e){
			Log.setExceptionInfo(e);
		}
	}

	
	/**
	 * Given to Body in createGui together with the clear menu item.
	 */
	public JButton getClearButton(){
		return jbClearList;
	}
	public JMenuItem getClearMenu(){
		return jmClearlist;
	}
	
}
