/*
 * Main window of the GL probe. It builds the menu bar, tool bar and body, and it switches between
 * the server, sniffer and client running modes. It opens and closes the network links for the
 * chosen mode, and it sends GL frames built from XML files, binary files or an interactive query
 * form. Every menu item, tool button and dialog OK button reports to actionPerformed, which
 * dispatches to the on* handlers; dialog references are kept in fields so their OK buttons can be
 * recognised. All persistent state goes through SettingsManager, and createGui must follow the
 * constructor because body, which most handlers dereference, is only created there.
 */
package com.syvaren.glprobe.protocols.gl.gui;

import com.syvaren.framework.connections.Client;
import com.syvaren.framework.connections.Server;
import com.syvaren.framework.connections.ServerConnection;
import com.syvaren.framework.connections.services.client.GLClientService;
import com.syvaren.framework.connections.services.server.GLServerService;
import com.syvaren.framework.connections.services.sniffer.GLSnifferService;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.GLFrame;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.FrameFileDialog;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.glprobe.common.settings.CardGeneral;
import com.syvaren.glprobe.common.settings.SettingsFrame;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsGUI;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.interfaces.Version;
import com.syvaren.glprobe.launcher.LoadFormat;
import com.syvaren.glprobe.protocols.gl.gui.frames.FrameClientChoice;
import com.syvaren.glprobe.protocols.gl.gui.frames.FrameInputQuery;
import com.syvaren.glprobe.protocols.gl.gui.frames.FrameLoadFile;
import com.syvaren.glprobe.protocols.gl.gui.frames.FrameSendChoice;
import com.syvaren.glprobe.protocols.gl.gui.list.GLDataList;
import com.syvaren.glprobe.protocols.gl.gui.queryInput.GLQueryForm;
import com.syvaren.glprobe.protocols.gl.gui.settings.CardConnexion;
import com.syvaren.glprobe.protocols.gl.gui.settings.CardExportData;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
import javax.swing.WindowConstants;

/**
 * Implements the window, action and settings listeners itself, so every component registers this
 * same instance and the handlers tell event sources apart by identity.
 */
public final class GLProbeGui extends SettingsGUI implements DataInterface, ActionListener, FontColorInterface, WindowListener, SettingsInterface, ImageInterfaces, Version
{
    /**
     * Format description used to build frames, queries and services; the constructor casts its
     * untyped db argument to this type, and onSwitch drops it when another format is chosen.
     */
    private LoadGLXML loadGLXML = null;
    /**
     * Launcher that onSwitch reopens so another format can be chosen.
     */
    private LoadFormat switchFormat;
    private String ttConnect = "Establish the connection";
    private String ttDisconect = "Disconnect";
    private String ttClearList = "Clear the Request List";
    private String ttExit = "Quit the Application";
    private String ttServer = "Sever Mode to simulate a server";
    private String ttSniffer = "Sniffer Mode to listen the network between two processes";
    private String ttClient = "Client Mode to simulate a client";
    private String ttSaveReq = "Send a Request";
    private String ttSwitch = "Switch Format and/or (re)load another database";
    private String ttParams = "Enter into the Setup of the -=MaTrIx=-";
    private String ttAbout = "About the GlProbe V5";
    private String ttContact = "Send an email to the GL PROBE V5 team";
    private String ttBug = "Report a bug (Mantis)";
    private String ttEvol = "Ask for an Evolution (Pemanto)";
    private String ttListIni = "Direct access to your ini files, select one to load the parametters";

    private JMenuBar jmb =  new JMenuBar();

    private JMenu 
        jmFile = new JMenu("File"),
        jmMode = new JMenu("Mode"),
        jmRequest= new JMenu("Request"),
        jmFormat = new JMenu("Format"), 
        jmSetup = new JMenu("Setup"), 
        jmHelp =  new JMenu("Help");
    
    /**
     * Holds the names of the .ini files in the settings directory, without extension; a pick made
     * by the user swaps the whole configuration through onSettingsList.
     */
    private JComboBox settingsList = new JComboBox();

    /**
     * The enabled state of jmConnect doubles as the connection flag: enabled means disconnected.
     * actionPerformed, initSettingsList and onSendRequest read it to decide what to do.
     */
    private JMenuItem jmConnect =  new JMenuItem("Connect", CONECTICON),
        jmDisconnect =  new JMenuItem("Disonnect", DISCONICON),
        jmClearlist =  new JMenuItem("Clear list", CLEARICON),
        jmExit =  new JMenuItem("Exit");

    /**
     * Mode radios, put into one ButtonGroup by createMenuBar; connect reads which one is selected
     * to choose the kind of link to open.
     */
    private JRadioButtonMenuItem 
        jmServer = new JRadioButtonMenuItem("Server", SERVERICON),
        jmSnif = new JRadioButtonMenuItem("Sniffer", SNIFFICON),
        jmClient = new JRadioButtonMenuItem("Client", CLIENTICON);

    private JMenuItem
        jmSendrequest = new JMenuItem("Send Request", SENDREQICON),
        jmSwitchFormat = new JMenuItem("Switch Format", SWITCHICON),
        jmParams = new JMenuItem("Settings", SETUPICON),
        jmAbout = new JMenuItem("About", ABOUTICON),
        jmContact = new JMenuItem("Contacts", CONTACTICON),
        jmBug = new JMenuItem("Report a Bug", BUGICON),
        jmEvol = new JMenuItem("Ask for an Evolution",EVOLICON);

    private JToolBar jtb = new JToolBar("GL Probe V5 Tool Bar");
    /**
     * Tool bar toggles that onServer, onSniff and onClient keep in step by hand, since they are
     * not in the menu's ButtonGroup.
     */
    private JToggleButton 
        jtbConnect = new JToggleButton(CONECTICON),
        jtbServer = new JToggleButton(SERVERICON),
        jtbSniff = new JToggleButton(SNIFFICON),
        jtbClient = new JToggleButton(CLIENTICON);

    private JButton
        jbClearList = new JButton(CLEARICON),
        jbSendRequest = new JButton(SENDREQICON),
        jbSwitchFormat = new JButton(SWITCHICON),
        jbParams = new JButton(SETUPICON);
    
    /**
     * Created in createGui. Its status object carries the running mode and connection flags, and
     * its list receives the frames that are sent and received.
     */
    private Body body;
    private JOptionPane about = null;
    /**
     * Open dialogs of the send chain, kept so actionPerformed can match their OK buttons; each is
     * set back to null once its step is done.
     */
    private FrameInputQuery frameInputQuery = null;
    private GLQueryForm queryForm = null;
    private FrameSendChoice frameSendChoice = null;
    /**
     * Settings dialog holding the connection, export and general cards; onConnect makes it
     * read-only while a link is up.
     */
    private SettingsFrame settingsFrame = null;
    /**
     * Listening side, used by server mode and by the sniffer to accept the process that talks to
     * the probe; the size of its connections set decides where frames go.
     */
    private Server server = null;
    /**
     * Outgoing link to a remote host; it is replaced on each connect and cleared by disconnect.
     */
    private Client client = null;
    private GLServerService serverService = null;
    private GLClientService clientService = null;
    private GLSnifferService snifferService = null;
    /**
     * Export targets set by loadSettings, of which at most one is non-null: the open binary stream
     * for Mode BIN or the file name for Mode XML. Each service receives them when it is created.
     */
    private OutputStream exportStream = null;
    private String exportXML = null;
    /**
     * Name of the ini file in use before the selection changes, so that onSettingsList can save
     * into it before reading the new one.
     */
    private String previousSettings = "";

    /**
     * Width of the gaps between tool bar groups: 15 pixels wide, with no height.
     */
    private static Dimension separator = new Dimension(15,0);
    
    /**
     * Takes the format description and launcher, reads the settings and builds the settings
     * dialog; no window is shown until createGui runs. Any exception, including a
     * ClassCastException when db is not a LoadGLXML, is only logged, and the fields set up to that
     * point stay as they are.
     */
    public GLProbeGui(
        Object db,
        LoadFormat lf)
    {
        if (
            db == null)
        {
            BadParametersException e =  new BadParametersException("parameter db is null");
        }
        
        if (
            lf == null)
        {
            BadParametersException e =  new BadParametersException("parameter lf is null");
        }
        
        try
        {
            this.setIconImage(PRODUCTLOGO.getImage());            
            this.setTitle("GL PROBE V5 GL");
         
            this.loadGLXML= (LoadGLXML) db;
            
            this.switchFormat = lf;
            
            // Configuration Manager
            SettingsManager.read();
            
            // Create settings Frame
            this.settingsFrame = new SettingsFrame(this);
            // The cards are added before load so that load can fill each one from the settings;
            // save then writes their values back.
            this.settingsFrame.addCard(new CardConnexion(), "Connection");
            this.settingsFrame.addCard(new CardExportData(this.settingsFrame), "Export data");
	        this.settingsFrame.addCard(new CardGeneral(), "General");
	        this.settingsFrame.load();
	        this.settingsFrame.save();
            
       		// Kept so that loadSettings and createGui can reselect the same entry in the settings
       		// list.
       		this.previousSettings = SettingsManager.getProperty("DISPLAY", "last setting");
        	
            
        	// Logging
        	Log.setInfo("***** GL GUI LOADED *****");
        }
        
        //Whatever happens, register the error
        catch (
            Exception e) 
        {
            Log.setExceptionInfo(
                e);
        }
    }
    
    /**
     * Builds and shows the window, returning true, or logs the exception and returns false. The
     * order matters. The menus must exist before the tool bar, because initSettingsList reads
     * jmConnect. Both must exist before onStartUp sets their state. body must exist before
     * loadSettings, whose mode handlers use body's status.
     */
    public boolean createGui()
    {
        try
        {
            // Create Layout
            this.getContentPane().setLayout(new BorderLayout() );  
            
            // Create listener to close window
            this.addWindowListener(this);
            // Closing the window ends the JVM; windowClosing still runs exit first, so the
            // settings are saved.
            this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            
            // Menu
            this.createMenuBar();
            this.createToolBar();
            this.onStartUp();
            
            // Body
            this.body = new Body(this, this.loadGLXML);
            
            this.getContentPane().add(this.body);

            // Load parameters
            this.loadSettings(true);
            
            // Size and place the window
            this.setUpWindow();
            
            // Reselects the last used ini entry. The combo box has no focus at this point, so
            // actionPerformed does not reload the settings.
            this.settingsList.setSelectedItem(SettingsManager.getProperty("DISPLAY", "last setting"));
            
            return true;
        }
        
        catch (
            Exception ex) 
        {
            Log.setExceptionInfo(
                ex);
            return false;
        }
	}
    
    /**
     * Fills the menu bar and registers this instance on every item. The accelerators are Ctrl+C
     * for connect, Ctrl+D for disconnect, Alt+Q for exit and Ctrl+R for send request; F5 to F7
     * select the three modes.
     */
    public void createMenuBar()
    {
            
        //J'assigne les raccourcis clavier

        //On crée maintenant le menu
        this.jmFile.setMnemonic(KeyEvent.VK_F);
        
        this.jmFile.add(this.jmConnect);
        this.jmConnect.setToolTipText(this.ttConnect);
        this.jmConnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
        this.jmConnect.addActionListener(this);
        
        this.jmFile.add(this.jmDisconnect);
        this.jmDisconnect.setToolTipText(this.ttDisconect);
        this.jmDisconnect.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
        this.jmDisconnect.addActionListener(this);
        
        this.jmFile.addSeparator();
        this.jmFile.add(this.jmClearlist);
        this.jmClearlist.setToolTipText(this.ttClearList);
        this.jmClearlist.addActionListener(this);
        
        this.jmFile.addSeparator();
        this.jmFile.add(this.jmExit);
        this.jmExit.setToolTipText(this.ttExit);
        this.jmExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.ALT_MASK));
        this.jmExit.addActionListener(this);

        this.jmb.add(this.jmFile);
        
        this.jmMode.add(this.jmServer);
        this.jmServer.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F5)));
        this.jmServer.setToolTipText(this.ttServer);
        this.jmServer.addActionListener(this);
        
        this.jmMode.add(this.jmSnif);
        this.jmSnif.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F6)));
        this.jmSnif.setToolTipText(this.ttSniffer);
        this.jmSnif.addActionListener(this);
        
        this.jmMode.add(this.jmClient);
        this.jmClient.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F7)));
        this.jmClient.setToolTipText(this.ttClient);
        this.jmClient.addActionListener(this);
        
        // Group radio button
        ButtonGroup group =  new ButtonGroup();
        group.add(this.jmSnif);
        group.add(this.jmServer);
        group.add(this.jmClient);
        
        this.jmb.add(this.jmMode);
        
        this.jmSendrequest.setToolTipText(this.ttSaveReq);
        this.jmSendrequest.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        this.jmSendrequest.addActionListener(this);
        this.jmRequest.add(this.jmSendrequest);
        this.jmb.add(this.jmRequest);
        
        this.jmFormat.add(this.jmSwitchFormat);
        this.jmSwitchFormat.setToolTipText(this.ttSwitch);
        this.jmSwitchFormat.addActionListener(this);
        this.jmb.add(this.jmFormat);
        
        this.jmSetup.add(this.jmParams);
        this.jmParams.setToolTipText(this.ttParams);
        this.jmParams.addActionListener(this);
        this.jmb.add(this.jmSetup);
        
        this.jmHelp.add(this.jmAbout);
        this.jmAbout.setToolTipText(this.ttAbout);
        this.jmAbout.addActionListener(this);
        this.jmHelp.addSeparator();
        this.jmHelp.add(this.jmContact);
        this.jmContact.setToolTipText(this.ttContact);
        this.jmContact.addActionListener(this);
        
        this.jmHelp.add(this.jmBug);
        this.jmBug.setToolTipText(this.ttBug);
        this.jmBug.addActionListener(this);
        
        this.jmHelp.add(this.jmEvol);
        this.jmEvol.setToolTipText(this.ttEvol);
        this.jmEvol.addActionListener(this);
        
        this.jmb.add(this.jmHelp);
        
        this.setJMenuBar(this.jmb);
    }
    
    /**
     * Builds the tool bar in this order: connect toggle, clear button, three mode toggles, then
     * the send, switch and settings buttons, and finally a panel holding the settings list. An
     * exception is logged, and the tool bar stays as far as it was built.
     */
    public void createToolBar()
    {
        try
        {
            //On met des infos-bulles sur nos boutons
            this.jtb.setFloatable(false);
            
            this.jtbConnect.setToolTipText(this.ttConnect);
            this.jtbConnect.addActionListener(this);
            this.jtb.add(this.jtbConnect);
            
            this.jtb.addSeparator();
            this.jbClearList.setToolTipText(this.ttClearList);
            this.jbClearList.addActionListener(this);
            this.jtb.add(this.jbClearList);
            
            this.jtb.addSeparator(separator);
            this.jtbServer.setToolTipText(this.ttServer);
            this.jtbServer.addActionListener(this);
            this.jtb.add(this.jtbServer);
            
            this.jtbSniff.setToolTipText(this.ttSniffer);
            this.jtbSniff.addActionListener(this);
            this.jtb.add(this.jtbSniff);
            
            this.jtbClient.setToolTipText(this.ttClient);
            this.jtbClient.addActionListener(this);
            this.jtb.add(this.jtbClient);
            
            this.jtb.addSeparator(separator);
            this.jbSendRequest.setToolTipText(this.ttSaveReq);
            this.jbSendRequest.addActionListener(this);
            this.jtb.add(this.jbSendRequest);
            
            this.jtb.addSeparator(separator);
            this.jbSwitchFormat.setToolTipText(this.ttSwitch);
            this.jbSwitchFormat.addActionListener(this);
            this.jtb.add(this.jbSwitchFormat);

            this.jtb.addSeparator(separator);
            this.jbParams.setToolTipText(this.ttParams);
            this.jbParams.addActionListener(this);
            this.jtb.add(this.jbParams);
            this.jtb.addSeparator(separator);
            
            JPanel panel =  new JPanel();
            panel.setLayout(new GridBagLayout());
            
            // Get ini files
            this.initSettingsList();
            JLabel label =  new JLabel("Settings :   ");
            label.setFont(FontColorInterface.MASKEDLABEL);
            label.setToolTipText(this.ttListIni);
            
            GBL.addComponent(label, panel, 0, 0, 1, 1, 0, GridBagConstraints.EAST, 100.0, 1.0);
            GBL.addComponent(this.settingsList, panel, 1, 0, 1, 1, 0, GridBagConstraints.EAST, 0.1, 1.0);
            this.settingsList.setPreferredSize(new Dimension(100, 20));
            this.settingsList.setToolTipText(this.ttListIni);
            panel.add(this.settingsList);
            this.settingsList.addActionListener(this);

            this.jtb.add(panel);
            //on ajoute tout à notre fenêtre
            this.getContentPane().add(this.jtb, BorderLayout.NORTH);

        }
        
        catch (
            Exception e) 
        {
            Log.setExceptionInfo(
                e);
        }
        
    }
    
    /**
     * Applies the current ini: running mode, export target, stream redirection and the selected
     * list entry. With allSettings it also applies the body display and the window bounds. connect
     * calls it with false so that a fresh export target is opened before the services are built.
     * An exception is logged, and the steps after it are skipped.
     */
    public void loadSettings(boolean allSettings)
    {
        try
        {
            //Set up the running mode
            String modeString =  SettingsManager.getProperty("COMMON", "GL runningMode");
            // Sniffer (1) is the default when the key is missing or not a number. A value outside
            // 0 to 2, for example 5, matches no case and leaves the mode as it was.
            int mode = 1;
            
            if(modeString != null)
            {
            	try
                {
            	    mode = Integer.parseInt(modeString);
                }
            	
            	catch(Exception e)
            	{
            	    Log.setDebugInfo("no valide GL runningMode defined in the ini file");
            	}
            }
            
            // Set button selected by default according to sniffer mode
            switch(mode)
            {
                case 0 : this.onServer();
                break;
                case 1 : this.onSniff();
                break;
                case 2 : this.onClient();
                break;
            }
            
            // Set up the export system
            String modeExport =  SettingsManager.getProperty("EXPORT", "Mode");
            // Both targets are reset first, so any mode other than BIN or XML means no export.
            this.exportStream = null;
            this.exportXML = null;
            
            if(modeExport != null && modeExport.equals("BIN"))
            {
            	String exportfile =  SettingsManager.getProperty("EXPORT", "File");
             FileOutputStream fos = null;
            	try
            	{
            	    // If the file cannot be opened, fos stays null and no binary export happens.
            	    fos = new FileOutputStream(exportfile);
            	}
            	catch(Exception e)
            	{
                    
            	}
            	this.exportStream = fos;
            }
            
            else if(modeExport != null && modeExport.equals("XML"))
            {
            	this.exportXML= SettingsManager.getProperty("EXPORT", "File");
            }
            
            // Set up the stream redirection
            String modeRedirection =  SettingsManager.getProperty("EXPORT", "Mode");
            // Redirection reads the same EXPORT Mode key. A null value or OFF turns it off; any
            // other value, such as BIN or XML, turns it on.
            this.body.getStatus().setStreamRedirected((modeRedirection == null || modeRedirection.equals("OFF"))?false:true);
            
            // Set up settings
            this.settingsList.setSelectedItem(this.previousSettings);
            
            // Load display
            if(allSettings)
            {
            	this.body.loadDisplaySettings();
            	this.setUpWindow();
            }
            
        }
        
        catch(
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
    }
      
    /**
     * Rebuilds the list from the .ini files of the current settings directory, leaving out the
     * default file, and selects the file in use; for example, lab.ini appears as lab. The list
     * stays disabled when it is empty or while a link is open.
     */
    public void initSettingsList()
    {
        // Remove previous items in the list
        ((DefaultComboBoxModel)this.settingsList.getModel()).removeAllElements();
        
        File dir =  new File(SettingsManager.getCurrentPath());
        File [] list = dir.listFiles();
        String file;
        
        for(int i=0; i < list.length; i++)
        { 
            if(
                list[i].getAbsolutePath().endsWith(
                    ".ini") 
                &&  !list[i].getName().equals(
                    SettingsManager.getDefaultFileName()))
            {
                // Cuts the name at the first .ini, so a file named a.ini.ini shows as a.
                file = list[i].getName().substring(
                    0, 
                    list[i].getName().indexOf(
                        ".ini"));
                
                ((DefaultComboBoxModel)this.settingsList.getModel()).addElement(
                    file);
                file = null;
            }
        }
        
        // jmConnect is enabled only while disconnected, so the list cannot change the
        // configuration under a live link.
        this.settingsList.setEnabled(this.settingsList.getModel().getSize() > 0 && this.jmConnect.isEnabled());
        
        // Get current settings
        String currentSetting =  SettingsManager.getCurrentFileName();
        // The current file name must contain .ini; otherwise indexOf gives -1 and substring(0, -1)
        // throws.
        int ind = currentSetting.indexOf(
            ".ini");
        currentSetting = currentSetting.substring(
            0,
            ind);
        
        this.settingsList.setSelectedItem(
            currentSetting);
    }
    
    /**
     * Dispatches each event by comparing its source with the known components. The checks are
     * independent ifs, and each source belongs to only one of them.
     */
    public void actionPerformed(
        ActionEvent e) 
    {
        if(e.getSource() == this.jmConnect || e.getSource() == this.jmDisconnect || e.getSource() == this.jtbConnect)
        {
			// An enabled connect item means no link exists yet, so onConnect locks the controls
			// and clears the list before connect opens the link. Otherwise the same controls act
			// as disconnect.
			if(this.jmConnect.isEnabled())
            {
                this.onConnect();
                this.connect();
            }
            
            else
            {
                this.disconnect();
            }
        }
        
        // setSelectedItem fires action events as well, so requiring focus limits reloads to
        // choices the user makes in the list.
        if(e.getSource() == this.settingsList && this.settingsList.hasFocus())
        {
            this.onSettingsList();
        }
        
        if(e.getSource() == this.jmExit)
		{
            this.onExit();
        }
        
        if(e.getSource() == this.jmAbout)
		{
            this.onAbout();
        }
        
        if(e.getSource() == this.jmContact)
		{
            this.onContact();
        }
        
        if(e.getSource() == this.jmBug)
		{
            this.onReportBug();
        }
        
        if(e.getSource() == this.jmEvol)
		{
            this.onAskEvolution();
        }
        
        if(e.getSource() == this.jmServer || e.getSource() == this.jtbServer)
		{
          this.onServer();
        }
        
        if(e.getSource() == this.jmSnif || e.getSource() == this.jtbSniff)
		{
          this.onSniff();
        }
        
        if(e.getSource() == this.jmClient || e.getSource() == this.jtbClient)
		{
          this.onClient();
        }
        
        if(e.getSource() == this.jmSwitchFormat || e.getSource() == this.jbSwitchFormat)
		{
          this.onSwitch();
        }
        
        if(e.getSource() == this.jmSendrequest || e.getSource() == this.jbSendRequest)
		{
          this.onSendRequest();
        }
        
        if(e.getSource() == this.jmClearlist || e.getSource() == this.jbClearList)
		{
          this.onClearList();
        }
        
        if(e.getSource() == this.jmParams || e.getSource() == this.jbParams)
		{
          this.onParams();
        }
        
        // These dialog buttons were registered with this listener when their dialogs were opened,
        // so their OK clicks arrive here.
        if(this.frameSendChoice != null && e.getSource() == this.frameSendChoice.getButtonOK())
		{
          this.onSendChoice();
        }
        
        if(this.frameInputQuery != null && e.getSource() == this.frameInputQuery.getButtonOk())
		{
          this.onInputQuery();
        }
        
        if(this.queryForm != null && e.getSource() == this.queryForm.getButtonOk())
		{
          this.onQueryForm();
        }
    }
    
    /**
     * Puts the controls into the connected state. Mode, format and settings changes are disabled,
     * the connect toggle turns into a disconnect toggle, and the frame list is emptied for the new
     * session.
     */
    public void onConnect()
    {
        // Set up according to connection
        this.jmConnect.setEnabled(false);
        this.jmDisconnect.setEnabled(true);
        this.jmClient.setEnabled(false);
        this.jmSnif.setEnabled(false);
        this.jmServer.setEnabled(false);
        this.jmSwitchFormat.setEnabled(false);
        
        this.jtbClient.setEnabled(false);
        this.jtbSniff.setEnabled(false);
        this.jtbServer.setEnabled(false);
        this.jbSwitchFormat.setEnabled(false);
        
        this.jtbConnect.setIcon(ImageInterfaces.DISCONICON);
        this.jtbConnect.setToolTipText(ttDisconect);
        this.jtbConnect.setSelected(true);
        
        this.settingsFrame.setEditable(false);
        this.settingsList.setEnabled(false);
        
        this.onClearList();
    }
    
    /**
     * Reverses onConnect and returns the controls to their disconnected state. connectSniffer,
     * connectServer and connectClient call it when opening a link fails.
     */
    public void onDisconnect()
    {
        this.jmConnect.setIcon(ImageInterfaces.CONECTICON);
        this.jmConnect.setEnabled(true);
        this.jmDisconnect.setEnabled(false);
        this.jmClient.setEnabled(true);
        this.jmSnif.setEnabled(true);
        this.jmServer.setEnabled(true);
        this.jmSwitchFormat.setEnabled(true);
        
        this.jtbConnect.setIcon(ImageInterfaces.CONECTICON);
        this.jtbConnect.setToolTipText(ttConnect);
        this.jtbConnect.setSelected(false);
        this.jtbClient.setEnabled(true);
        this.jtbSniff.setEnabled(true);
        this.jtbServer.setEnabled(true);
        this.jbSwitchFormat.setEnabled(true);
        
        this.settingsFrame.setEditable(true);
        this.settingsList.setEnabled(true);
    }
    
    /**
     * Stores the window bounds and the list selection in SettingsManager before the settings
     * dialog is shown.
     */
    private void onParams()
    {        
        this.saveDisplay();
        this.settingsFrame.display();
    }
    
    /**
     * exit saves the configuration, and System.exit then ends the JVM.
     */
    private void onExit()
    {
        this.exit();
        System.exit(0);
    }
    
    /**
     * Selects server mode (0) on both the menu and the tool bar, stores it in COMMON GL
     * runningMode, and derives physicalCnxOnly from GL SERVER Connect P3. A missing key, or any
     * value other than true (case ignored), gives false. physicalCnxOnly then becomes true, and
     * connectServer listens for clients instead of connecting to P3.
     */
    private void onServer()
    {
        this.jmServer.setSelected(true);
        this.jmSnif.setSelected(false);
        this.jmClient.setSelected(false);
        
        this.jtbServer.setSelected(true);
        this.jtbSniff.setSelected(false);
        this.jtbClient.setSelected(false);
        
        // Running mode 0: server
        this.body.getStatus().setRunningMode(
            0);
        SettingsManager.setProperty(
            "COMMON", 
            "GL runningMode", 
            Integer.toString(0));
        
        Boolean connectP3 =  new Boolean(
            SettingsManager.getProperty(
                "GL SERVER", 
                "Connect P3"));
        
        this.body.getStatus().setPhysicalCnxOnly(
            !connectP3.booleanValue());
        
        this.setTitle("GL PROBE V5 GL - SERVER");
    }
    
    /**
     * Selects sniffer mode (1). Sniffer mode opens both physical links, so physicalCnxOnly is set
     * to false.
     */
    private void onSniff()
    {
        this.jmServer.setSelected(false);
        this.jmSnif.setSelected(true);
        this.jmClient.setSelected(false);
        
        this.jtbServer.setSelected(false);
        this.jtbSniff.setSelected(true);
        this.jtbClient.setSelected(false);
        
        // Running mode 1: sniffer
        this.body.getStatus().setRunningMode(
            1);
        SettingsManager.setProperty(
            "COMMON", 
            "GL runningMode", 
            Integer.toString(1));
        
        this.body.getStatus().setPhysicalCnxOnly(
            false);
        
        this.setTitle("GL PROBE V5 GL - SNIFFER");
    }
    
    /**
     * Selects client mode (2). GL CLIENT Direct connection set to true makes physicalCnxOnly
     * false, and connectClient then also opens the logical connection form; any other value keeps
     * to the physical link.
     */
    private void onClient()
    {
        this.jmServer.setSelected(false);
        this.jmSnif.setSelected(false);
        this.jmClient.setSelected(true);
        
        this.jtbServer.setSelected(false);
        this.jtbSniff.setSelected(false);
        this.jtbClient.setSelected(true);
        
        // Running mode 2: client
        this.body.getStatus().setRunningMode(
            2);
        SettingsManager.setProperty(
            "COMMON", 
            "GL runningMode", 
            Integer.toString(2));
        
		Boolean directConnection =  new Boolean(
            SettingsManager.getProperty(
                "GL CLIENT", 
                "Direct connection"));
        
        this.body.getStatus().setPhysicalCnxOnly(
            !directConnection.booleanValue());

        this.setTitle("GL PROBE V5 GL - CLIENT");
    }
    
    /**
     * Saves the settings, hands control back to the launcher with this window as an argument, then
     * disposes of this window. The format reference is cleared so this instance no longer holds
     * it.
     */
    private void onSwitch()
    {
        SettingsManager.save();
        this.switchFormat.showLauncher(
            1,
            switchFormat.getDefaultFormat(), 
            this);
        this.loadGLXML = null;
        this.dispose();
        this.removeAll();
    }
    
    /**
     * Sets the controls before loadSettings applies the stored mode: not connected, sniffer
     * selected, and the list shown as empty.
     */
    private void onStartUp()
    {
        this.jmDisconnect.setEnabled(false);
        
        this.jmSnif.setSelected(true);
        
        this.jtbClient.setSelected(false);
        this.jtbServer.setSelected(false);
        this.jtbSniff.setSelected(true);

        this.setEmptyList(true);
    }
    
    /**
     * Shows the about box with GLLOGO as its icon.
     */
    private void onAbout()
    {
        if(this.about != null)
        {
            this.about = null;
        }
        
        JOptionPane.showMessageDialog(
            this,
            "Copyright (c) Acme Software 2003 \nVersion 1.5.1-0",
            "About!",
            JOptionPane.INFORMATION_MESSAGE,
            ImageInterfaces.GLLOGO);
    }
    
    /**
     * Opens a new mail to the support address through the Windows rundll32 URL handler; a failure
     * is only logged.
     */
    private void onContact()
    {
        try
        {
            Runtime.getRuntime().exec(
                "rundll32 url.dll,FileProtocolHandler mailto:probe.help@support.example");
        } 
        
        catch (Exception ex)
        {
            Log.setExceptionInfo(ex);
        }
    }
    
    /**
     * Opens the bug report page through the same URL handler. COMMON BU set to true picks the
     * direct report page; otherwise a page that first selects the project is opened.
     */
    private void onReportBug()
    { 
        try
        {   
            if(new Boolean( SettingsManager.getProperty("COMMON", "BU")).booleanValue())
            {
            	Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://bugtracker.example/Test/Mantis/report_bug_advanced_page.php");
            }
            
            else
            {
            	Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://bugtracker.example/Test/Mantis/set_project.php?f_ref=%2FTest%2FMantis%2Freport_bug_advanced_page.php&f_product_server_id=78&f_product_place_id=107");
            }
            
        }
        
        catch (Exception ex)
        {
            Log.setExceptionInfo(ex);
        }
    }
    
    /**
     * Opens the evolution request page through the same URL handler; a failure is only logged.
     */
    private void onAskEvolution()
    {
        
        try
        {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler http://intranet.example/extra/jsp/pemantov2/DEinsert.jsp");
        }
        
        catch (Exception ex)
        {
            Log.setExceptionInfo(ex);
        }
    }
    
    /**
     * When connected (jmConnect disabled), asks how to build the frame to send and listens for
     * that dialog's OK. When not connected, opens FrameLoadFile instead.
     */
    private void onSendRequest()
    {
        try
        {
            if(!this.jmConnect.isEnabled())
            {
                this.frameSendChoice = new FrameSendChoice(this);
                this.frameSendChoice.getButtonOK().addActionListener(this);
            }
            
            else
            {
                new FrameLoadFile(this);
            }
        }
        
        catch (Exception e)
        {
            Log.setExceptionInfo(e);
        }
    }
    
    /**
     * Empties the frame list shown in the body.
     */
    private void onClearList()
    {
        this.body.getInfoBody().getList().clearList();
    }
    
    /**
     * Second step of a typed query. It reads the repeat count and the chosen query, closes the
     * input dialog and opens GLQueryForm for the field values. A count of -1 stops here, leaving
     * the dialog open with its listener. frameInputQuery is kept rather than cleared, because
     * onQueryForm reads the count from it.
     */
    private void onInputQuery()
    {
        try
        {
            if(this.frameInputQuery == null)
            {
                return;
            }
            
            int number = this.frameInputQuery.getNumber();
            
            if(number == -1)
            {
                return;
            }
            
            GLQuery query = this.frameInputQuery.getGLQuery();
            this.frameInputQuery.getButtonOk().removeActionListener(this);
            this.frameInputQuery.exit();
            
            // Display the GLQuery Input Form
            this.queryForm = new GLQueryForm(this.loadGLXML, query, this);
            this.queryForm.getButtonOk().addActionListener(this);
        }
        
        catch (
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
    }
    
    /**
     * First step of sending: choice 0 sends an XML file, 1 sends a binary file, and 2 opens the
     * query input dialog. Both file choices start in COMMON prefered_folder, or in
     * PROGROOTPATH/save/XML or PROGROOTPATH/save/BIN when it is unset, and store the chosen path
     * back. A cancelled file dialog returns before the cleanup at the end, so the choice dialog's
     * listener stays registered.
     */
    private void onSendChoice()
    {
        try
        {
            if(this.frameSendChoice == null)
            {
                return;
            }
            
            int choice = this.frameSendChoice.getChoice();
            String directory = null, file = null;
            
            switch(choice)
            {
                case 0: 
                {
                    directory = SettingsManager.getProperty("COMMON", "prefered_folder");
                    
                    if(directory == null)
                    {
                        directory = SystemInformations.PROGROOTPATH + SystemInformations.FILESEPARATOR + "save" + SystemInformations.FILESEPARATOR + "XML";
                    }
                    
                    file = FrameFileDialog.show(FrameFileDialog.LOAD, this, new String[]{"xml"}, directory);
                    directory = null;
                    
                    if(file == null)
                    {
                        return;
                    }
                    
                    // Send XML file
                    this.sendFileXML(file);
                    
                    // getPath gives the chosen file's own path, not its parent, and the next file
                    // dialog starts from it.
                    SettingsManager.setProperty("COMMON", "prefered_folder", new File(file).getPath());
                    
                    break;
                }
                
                case 1:
                {
                    directory = SettingsManager.getProperty("COMMON", "prefered_folder");
                    
                    if(directory == null)
                    {
                        directory = SystemInformations.PROGROOTPATH + SystemInformations.FILESEPARATOR + "save" + SystemInformations.FILESEPARATOR + "BIN";
                    }
                    
                    file = FrameFileDialog.show(FrameFileDialog.LOAD, this, new String[]{"bin"}, directory);
                    directory = null;
                    
                    if(file == null)
                    {
                        return;
                    }
                    
                    // Send binary file
                    this.sendFileBin(file, 1);
                    SettingsManager.setProperty("COMMON", "prefered_folder", new File(file).getPath());
                    
                    break;
                }
                
                case 2:
                {
                    // Opens the query input dialog for the current running mode and listens for
                    // its OK button, which leads to onInputQuery.
                    this.frameInputQuery = new FrameInputQuery(this.loadGLXML.getQueryList(), this, 1, this.body.getStatus().getRunningMode());
                    this.frameInputQuery.getButtonOk().addActionListener(this);
                    
                    break;
                }
            }
            
            // Remove action listener and close the frame
            this.frameSendChoice.getButtonOK().removeActionListener(this);
            this.frameSendChoice = null;
        }
        
        catch (
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
    }
    
    /**
     * Last step of a query send. It encodes the form fields into a DataQuery, wraps it in a
     * GLFrame with the shared header and serialises it. It then writes the bytes nbSend times to
     * the stream chosen by the running mode, adding each copy to the frame list. nbSend is the
     * count from the input dialog, or 1 when connectServer or connectClient opened the form
     * without one.
     */
    private void onQueryForm()
    {
        try
        {
            Vector v = this.queryForm.toVector();
            DataQuery dq = this.queryForm.getQuery().code(v);
            
            GLFrame frame = new GLFrame(this.loadGLXML,this.queryForm.getQuery().getType());
            // The header is a static field of GLQueryForm and is copied into the new frame before
            // the data is added.
            GLQueryForm.header.copyTo(frame);
            
            frame.addDataQuery(dq);
            
            byte[] message = frame.getbyteArray();
            
            int nbSend = 1;
            
            if(this.frameInputQuery != null)
            {
                nbSend = this.frameInputQuery.getNumber();
            }

            switch(this.body.getStatus().getRunningMode())
            {
                // Server mode
                case 0:
                {
                    // Listening server: the target depends on how many clients are connected. With
                    // 0 an error is shown, with 1 every copy goes to that client, and with 2 or
                    // more FrameClientChoice lets the user pick and does the sending.
                    if(this.body.getStatus().isPhysicalCnxOnly())
                    {
                        int nbConnection = this.server.connections.size();
                        
                        switch(nbConnection)
                        {
                            case 0:
                            {
                                FrameMessageErreur.show("Cannot send query because no clients are connected to the server", this);
                                
                                break;
                            }
                            
                            case 1:
                            {
                                ServerConnection c = (ServerConnection) this.server.connections.iterator().next();
                                
                                for(int i = 0; i < nbSend; i++)
                                {
                                    if(nbSend % 100 == 0)
                                    {
                                        Thread.sleep(1);
                                    }
                                    
                                    c.getClient().getOutputStream().write(message);
                                    c.getClient().getOutputStream().flush();
                                    
                                    this.body.getInfoBody().getList().getDataList().addGLframe(frame, true);
                                }
                                
                                break;
                            }
                            
                            default:
                            {
                                FrameClientChoice fcc = new FrameClientChoice(this, this.server, this.frameInputQuery.getNumber(), message);
                                
                                break;
                            }
                        }
                        
                        break;
                    }
                    
                    else
                    {
                        // Server working through P3: the copies go out on the client link that
                        // connectServer opened.
                        for(int i = 0; i < nbSend; i++)
                        {
                            if(nbSend % 100 == 0)
                            {
                                Thread.sleep(1);
                            }
                            this.clientService.getServerFluxOut().write(message);
                            this.clientService.getServerFluxOut().flush();
                            
                            this.body.getInfoBody().getList().getDataList().addGLframe(frame, true);
                        }
                        
                        break;
                    }
                }
                
                // Sniffer mode
                case 1:
                {
                    OutputStream out = null;
                    
                    // Sniffer: a DataQuery of type 0 goes to the remote server through
                    // clientService, and any other type goes to the first process connected to the
                    // sniffer's own listener.
                    if(dq.getType() == 0)
                    {
                        out = this.clientService.getServerFluxOut();
                    }
                    
                    else
                    {
                        ServerConnection c = (ServerConnection) this.server.connections.iterator().next();
                        out = c.getClient().getOutputStream();
                        c = null;
                    }
                    
                    
                    for(int i = 0; i < nbSend; i++)
                    {
                        if(nbSend % 100 == 0)
                        {
                            Thread.sleep(1);
                        }
                        
            			out.write(message);
                        out.flush();
                        
                        this.body.getInfoBody().getList().getDataList().addGLframe(frame, true);
            		}
            		
                    out = null;
            		break;
            	}
                
                // Client mode
                case 2:
                {
                    // Client: every copy goes out on the link to the configured host.
                    for(int i = 0; i < nbSend; i++)
                    {
                        if(nbSend % 100 == 0)
                        {
                            Thread.sleep(1);
                        }
                        
            			clientService.getServerFluxOut().write(message);
                        clientService.getServerFluxOut().flush();
                        
                        this.body.getInfoBody().getList().getDataList().addGLframe(frame, true);
            		}
            		
                    break;
            	}
        	}
            
            // Remove frame
            this.frameInputQuery = null;
            
            this.queryForm.getButtonOk().removeActionListener(this);
            this.queryForm.onExit();
            this.queryForm = null;
        }
        
        catch (
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
    }
    
    /**
     * Switches configuration when the user picks another ini. The window and body display are
     * saved and written into the previous file, then the chosen file becomes current, is read, and
     * everything is reloaded from it. previousSettings is updated before the read, so the next
     * switch saves into this file.
     */
    private void onSettingsList()
    {
        try
        {
            // Save
            this.saveDisplay();
            this.body.saveDisplaySettings();
            SettingsManager.save(this.previousSettings);
            this.previousSettings = this.settingsList.getSelectedItem().toString();
            
            // Switch current ini file
            SettingsManager.read(this.previousSettings);

            // Reload parameters
            this.loadSettings(true);
            this.setUpWindow();
            
            this.body.loadDisplaySettings();
        }
        
        catch (
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
    }
    
    /**
     * Loads an XML file into frames and sends them in file order; each frame is added to the frame
     * list, then sent with its own type. loadXMLFile returns a GLFrame array on success. Any other
     * non-null result is shown as error text, and null sends nothing. A null name throws
     * BadParametersException; other failures are logged.
     */
    private void sendFileXML(
        String fileXML) 
        throws BadParametersException
    {
        if(
            fileXML == null)
        {
            throw new BadParametersException(
                "parameter fileXML is null");
        }
        
        try
        {
            Object read = GLFrame.loadXMLFile(
                this.loadGLXML,
                fileXML);

            if(read == null)
            {
                return;
            }
            
            if(read instanceof GLFrame[])
            {
                GLFrame frames[] = (GLFrame[]) read; 
                int nbFrame = frames.length;
                
                GLDataList list = this.getBody().getInfoBody().getList().getDataList();
                
                for(
                    int i = 0;
                    i < nbFrame;
                    i++)
                {
                    list.addGLframe(
                        frames[i],
                        true);
                    
                    this.sendData(
                        frames[i].getbyteArray(),
                        frames[i].getType());
                }
            }
            
            else
            {
                FrameMessageErreur.show(
                    read.toString(),
                    this);
            }
        }
        
        catch (
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
        
        
    }
    
    /**
     * Sends a whole binary file as one message of the given type. The buffer is sized by
     * available(), the byte count the stream reports as readable, and the bytes are not added to
     * the frame list.
     */
    private void sendFileBin(
        String fileBin,
        int type) 
        throws BadParametersException
    {
        if(
            fileBin == null)
        {
            throw new BadParametersException(
                "parameter fileBin is null");
        }
        
        try
        {
            FileInputStream fis = new FileInputStream(fileBin);
            byte[] message =  new byte[fis.available()];
            fis.read(message, 0, fis.available());
            this.sendData(message, type);
            
        }
        
        catch (
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
    }
    
    /**
     * Writes one message once, choosing the stream by running mode as onQueryForm does. type picks
     * the sniffer direction: 0 goes to the remote server, and any other value goes to the first
     * connection of the sniffer's listener. It does not touch the frame list, which is why
     * sendFileXML adds its frames itself.
     */
    private void sendData(byte[] message, int type)
    {
        try
        {
            switch(this.body.getStatus().getRunningMode())
            {
                // Server mode
                case 0:
                {
                    if(this.body.getStatus().isPhysicalCnxOnly())
                    {
                        int nbConnection = this.server.connections.size();
                        
                        switch(nbConnection)
                        {
                            case 0:
                            {
                                FrameMessageErreur.show("Cannot send query because no clients are connected to the server", this);
                                
                                break;
                            }
                            
                            case 1:
                            {
                                ServerConnection c = (ServerConnection) this.server.connections.iterator().next();

                                c.getClient().getOutputStream().write(message);
                                c.getClient().getOutputStream().flush();
                                
                                break;
                            }
                            
                            default:
                            {
                                // Unlike onQueryForm, a choice among several clients here sends a
                                // single copy.
                                FrameClientChoice fcc = new FrameClientChoice(this, this.server, 1, message);
                                
                                break;
                            }
                        }
                        
                        break;
                    }
                    
                    else
                    {
                        this.clientService.getServerFluxOut().write(message);
                        this.clientService.getServerFluxOut().flush();
                        
                        break;
                    }
                }
                
                // Sniffer mode
                case 1:
                {
            	    OutputStream out = null;
                    
                    if(type == 0)
                    {
                        out = this.clientService.getServerFluxOut();
                    }
                    
                    else
                    {
                        ServerConnection c = (ServerConnection) this.server.connections.iterator().next();
                        out = c.getClient().getOutputStream();
                        c = null;
                    }
                    
                    out.write(message);
                    out.flush();
                    out = null;
                    
            		break;
            	}
                    
                // Client mode
                case 2:
                {
                    this.clientService.getServerFluxOut().write(message);
                    this.clientService.getServerFluxOut().flush();
            		
                    break;
            	}
        	}
        }
        
        catch (
            Exception e)
        {
            Log.setExceptionInfo(
                e);
        }
    }
    
    /**
     * Refreshes the mode and export settings without redisplaying the window, so the services
     * created next use a newly opened export target. It then opens the links for the selected mode
     * radio.
     */
    public void connect()
    {
        this.loadSettings(false);
        
        if(this.jmSnif.isSelected())
        {
            this.connectSniffer();
        }
        
        if(this.jmServer.isSelected())
        {
            this.connectServer();
        }
        
        if(this.jmClient.isSelected())
        {
            this.connectClient();
        }
    } 
    
    
    
    /**
     * Opens both sniffer links: first the client to the remote server, then the listener for the
     * other process. The listener needs the clientService created by the first step. If the first
     * step fails the second is skipped, and on any failure the controls are reset and whatever was
     * opened is closed.
     */
    public void connectSniffer()
    {
        Log.setConfigInfo("SNIFFER: " + SettingsManager.getProperties("GL SNIFFER").toString());
        boolean isError = false;
        
        if(!this.connectSnifferToServer())
        {
            isError = true;
        }
        
        if(!isError)
        {
            isError = !this.connectSnifferWaitClient();
        }
        
        if(isError == true)
        {
            this.onDisconnect();
            this.disconnect();
        }
    }
    
    /**
     * Connects to GL SNIFFER Host on Port to connect. It reports success when, after a 500 ms
     * wait, the service has an output stream to the server. A missing or non-numeric port throws
     * NumberFormatException, which is logged and gives false.
     */
    public boolean connectSnifferToServer()
    {
        try
        {
            if(this.client != null)
            {
                this.client = null;
            }
            
            this.clientService = new GLClientService(1,
                this.loadGLXML, 
                this.body.getStatus(),
		        this.exportStream, 
                this.exportXML);
                
            this.clientService.setframeReceiver(this.body.getInfoBody().getList().getDataList());
            
            String host = SettingsManager.getProperty("GL SNIFFER", "Host");
            int portHost =  Integer.parseInt(SettingsManager.getProperty("GL SNIFFER", "Port to connect"));
            
            this.client =  new Client(
                this.body.getStatus(),
                host,
                portHost,
                this.clientService);
            
            // Waiting for fluxes
            try
            {
                // Gives the connection time to set up its streams before the check below; an
                // interrupted sleep only means the check runs earlier.
                Thread.sleep(500);
            }
            
            catch (Exception e)
            {
                
            }
                
            if(this.clientService.getServerFluxOut() != null)
            {
                return true;
            }
            
            return false;
        }
        
        catch (
        Exception e) 
        {
            Log.setDebugInfo(
                "An error occured while connecting the sniffer to the server: " + 
                e.getMessage(),
                this);
            Log.setExceptionInfo(
                e);
            
            return false;
        } 
    }
    
    /**
     * Starts a listener on GL SNIFFER Listen port and attaches the sniffer service, creating that
     * service only if none exists. disconnect clears the service, so each new session builds one
     * with the current clientService and export target.
     */
    public boolean connectSnifferWaitClient()
    {
        try
        {
            if(
                this.server != null)
            {
                this.server.removeServices();
                this.server = null;
            }
            
            this.server =  new Server(
                1, 
                this.body.getStatus());
            
            if(
                this.snifferService == null)
            {
                this.snifferService = new GLSnifferService(
                    this.loadGLXML,
                    this.clientService, 
                    this.exportStream, 
                    this.exportXML);
                
                this.snifferService.setframeReceiver(this.body.getInfoBody().getList().getDataList());
            }
            
            int listenPort =  Integer.parseInt(SettingsManager.getProperty("GL SNIFFER", "Listen port"));
            this.server.addService(this.snifferService, listenPort);
            
            return true;
        }
        
        catch (
        Exception e) 
        {
            Log.setExceptionInfo(
                e);
            
            return false;
        } 
    }
    
    /**
     * Server mode. With physicalCnxOnly, any previous server is shut down and a new one listens on
     * GL SERVER Listen port, reusing the service if one exists. Otherwise the probe connects to IP
     * P3 on Port P3 and waits 500 ms; if the physical link is then up, it opens the logical server
     * connection query form, whose OK is sent by onQueryForm. Any exception resets the controls
     * and disconnects.
     */
    public void connectServer()
    {
        try
        {
            Log.setConfigInfo("SERVER: " + SettingsManager.getProperties("GL SERVER").toString());
            
            if(this.body.getStatus().isPhysicalCnxOnly())
            {
                if(this.server != null)
                {
                    this.server.shutDownServer();
                    this.server = null;
                }
                
                this.server = new Server(10, this.body.getStatus());
                
                if(this.serverService == null)
                {
                    this.serverService = new GLServerService(this.loadGLXML,
                        this.body.getStatus(),
            		    this.exportStream, 
                        this.exportXML);
                    
                    this.serverService.setframeReceiver(this.body.getInfoBody().getList().getDataList());
                }
                
                
                int port =  Integer.parseInt(SettingsManager.getProperty("GL SERVER", "Listen port"));
                this.server.addService(this.serverService, port);
            }
            
            else
            {
                if(this.client != null)
                {
                    this.client = null;
                }
                
                this.clientService = new GLClientService(0,
                    this.loadGLXML,
                    this.body.getStatus(),
                    this.exportStream, 
                    this.exportXML);
                
                this.clientService.setframeReceiver(this.body.getInfoBody().getList().getDataList());
                
                String p3 = SettingsManager.getProperty("GL SERVER", "IP P3");
                int portP3 =  Integer.parseInt(SettingsManager.getProperty("GL SERVER", "Port P3"));
                
                this.client =  new Client(
                    this.body.getStatus(),
                    p3,
                    portP3,
                    this.clientService);
                
                Thread.sleep(500);
                
                if(this.body.getStatus().isClientPhysical())
                {
                    GLQuery query = this.loadGLXML.getQueryList().getGLQuery(
                        GLQuery.LOGICAL_SERVER_CONNECTION,
                        1);
                    
                    if(query != null)
                    {
                        this.queryForm = new GLQueryForm(this.loadGLXML, query, this);
                        this.queryForm.getButtonOk().addActionListener(this);
                        query = null;
                    }
                    
                    else
                    {
                        // The form is shown only when the loaded XML defines that query; otherwise
                        // the message names the query id it looked for.
                        FrameMessageErreur.show(
                            new StringBuffer(
                                "Query of logical server connection ")
                                .append(
                                GLQuery.LOGICAL_SERVER_CONNECTION)
                                    .append(" not found, please check your xml")
                                    .toString(),
                            this);
                	}
                }
            }
        }
        
        catch (
        Exception e) 
        {
            Log.setExceptionInfo(
                e);
            this.onDisconnect();
            this.disconnect();
        } 
    }
    
    /**
     * Client mode: connects to GL CLIENT Host on Port to connect. When physicalCnxOnly is false it
     * waits 500 ms and, if the physical link is up, opens the logical client connection query
     * form. Any failure resets the controls and disconnects.
     */
    public void connectClient()
    {
        try
        {
            Log.setConfigInfo("CLIENT: " + SettingsManager.getProperties("GL CLIENT").toString());
            
            if(this.client != null)
            {
                this.client = null;
            }
            
            this.clientService = new GLClientService(1,
                this.loadGLXML,
                this.body.getStatus(),
                this.exportStream, 
                this.exportXML);
                
            this.clientService.setframeReceiver(this.body.getInfoBody().getList().getDataList());
            
            String host = SettingsManager.getProperty("GL CLIENT", "Host");
            int port =  Integer.parseInt(SettingsManager.getProperty("GL CLIENT", "Port to connect"));
            
            this.client =  new Client(
                this.body.getStatus(),
                host,
                port,
                this.clientService);
            
            if(!this.body.getStatus().isPhysicalCnxOnly())
            {
                // Waiting for fluxes
                Thread.sleep(500);
                
                if(this.body.getStatus().isClientPhysical())
                {
                    GLQuery query = this.loadGLXML.getQueryList().getGLQuery(
                        GLQuery.LOGICAL_CLIENT_CONNECTION,
                        0);
                    
                    if(query != null)
                    {
                        this.queryForm = new GLQueryForm(this.loadGLXML, query, this);
                        this.queryForm.getButtonOk().addActionListener(this);
                        query = null;
                    }
                    
                    else
                    {
                        FrameMessageErreur.show(
                            new StringBuffer(
                                "Query of logical client connection ")
                                .append(
                                GLQuery.LOGICAL_CLIENT_CONNECTION)
                                    .append(" not found, please check your xml")
                                    .toString(),
                            this);
                	}
                }
            }
        }
        
        catch (
            Exception e) 
        {
            Log.setExceptionInfo(
                e);
            this.onDisconnect();
            this.disconnect();
        } 
    }
    
    
    /**
     * Closes whatever links exist and drops all services, so the next connect creates fresh ones
     * from the current settings. Nothing happens unless the status reports a physical client or
     * server link. setDisconnected(null) records the disconnection in the shared status.
     */
    public void disconnect()
    {
        if(this.body.getStatus().isClientPhysical() || this.body.getStatus().isServerPhysical())
        {
            if(this.server != null)
            {
                this.server.shutDownServer();
            }
            
            if(this.client != null)
            {
                this.client.stopClient();
            }
            
            this.clientService = null;
            this.serverService = null;
            this.snifferService = null;
            this.server = null;
            this.client = null;
            
            this.body.getStatus().setDisconnected(null);
        }
    }
    
    
    /**
     * windowClosing and windowClosed both call exit, so the configuration is saved on close
     * whichever event arrives.
     */
    public void windowClosed(
        WindowEvent e) 
    {
        this.exit();
    }
    
    public void windowClosing(
        WindowEvent e) 
    {
        this.exit();
    }
    
    public void windowActivated(
        WindowEvent e) 
    {
    }
    
    public void windowDeactivated(
        WindowEvent e) 
    {
    }
    
    public void windowIconified(
        WindowEvent e) 
    {
    }
    
    public void windowDeiconified(
        WindowEvent e) 
    {
    }
    
    public void windowOpened(
        WindowEvent e) 
    {
    }
    
    /**
     * Saves everything in this order: the window bounds and list selection, the body display, the
     * selected ini file when there is one, the settings dialog cards, and the settings file in
     * use. saveDisplay comes first so that the bounds are included in the file writes that follow.
     */
    private void exit()
    {
		this.saveDisplay();
        this.body.saveDisplaySettings();
        
        if(this.settingsList.getSelectedItem() != null)
        {
            SettingsManager.save(this.settingsList.getSelectedItem().toString());
        }
        
        this.settingsFrame.save();
        SettingsManager.save();
		Log.setInfo("Config has been saved");
    }
    
    /**
     * Copies the selected ini name and the window's position and size into the DISPLAY section as
     * decimal strings; a window at x 120 with width 800 stores "120" and "800". setUpWindow reads
     * the same keys back.
     */
    private void saveDisplay()
	{
        if(this.settingsList.getSelectedItem() != null)
        {
            SettingsManager.setProperty("DISPLAY", "last setting", this.settingsList.getSelectedItem().toString());
        }
        
        SettingsManager.setProperty("DISPLAY", "x", new Integer(this.getLocation().x).toString());
		SettingsManager.setProperty("DISPLAY", "y", new Integer(this.getLocation().y).toString());
		SettingsManager.setProperty("DISPLAY", "w", new Integer(this.getWidth()).toString());
		SettingsManager.setProperty("DISPLAY", "h", new Integer(this.getHeight()).toString());
	}
    
    /**
     * Applies the stored DISPLAY bounds and shows the window. A missing w or h means pack to the
     * preferred size, and a missing x or y means centring. For example, w 800, h 600 and no x give
     * an 800 by 600 window centred on screen. A non-numeric value throws NumberFormatException to
     * the caller.
     */
    public void setUpWindow()
    {
        // size
        if(SettingsManager.getProperty("DISPLAY", "w") == null || SettingsManager.getProperty("DISPLAY", "h") == null)
        {
	    	this.pack();
        }
        
	    else
	    {
	    	this.setSize(Integer.parseInt(SettingsManager.getProperty("DISPLAY", "w")), Integer.parseInt(SettingsManager.getProperty("DISPLAY", "h")));
	    }
        
        // Location
		if(SettingsManager.getProperty("DISPLAY", "x") == null || SettingsManager.getProperty("DISPLAY", "y") == null)
		{
	    	CenterFrame.center(this);
		}
        
		else
		{
        	this.setLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY", "x")), Integer.parseInt(SettingsManager.getProperty("DISPLAY", "y")));
        }
        
        this.setVisible(true);
    }
    
    public Body getBody()
    {
        return this.body;
    }
    
    /**
     * true shows CLEARICON on both clear controls and false shows NOTCLEARICON; onStartUp starts
     * with true.
     */
    public void setEmptyList(boolean state)
    {
        if(state == true)
        {
            this.jmClearlist.setIcon(ImageInterfaces.CLEARICON);
            this.jbClearList.setIcon(ImageInterfaces.CLEARICON);
        }
        
        else
        {
            this.jmClearlist.setIcon(ImageInterfaces.NOTCLEARICON);
            this.jbClearList.setIcon(ImageInterfaces.NOTCLEARICON);
        }
    }
    
    public Server getServer()
    {
        return this.server;
    }

    public LoadGLXML getLoadGLXML()
    {
        return this.loadGLXML;
    } 

    public Client getClient() {
    	return this.client;
    }

    /**
     * Replaces the client link; the connect methods and disconnect also overwrite this field.
     */
    public void setClient(Client client) {
    	this.client = client;
    }

}
