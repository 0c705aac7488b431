package com.syvaren.glprobe.protocols.gl.gui;

import com.syvaren.framework.connections.interfaces.ClientConnectionStatus;
import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.ServerConnectionStatus;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.interfaces.GLQueryStatus;
import com.syvaren.framework.settings.Mode;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * <p>Title: Status</p>
 * <p>Description: Display the status of the current emmissions linking the client and the server.
 * The status is followed with a light and a time, displayed on the right side of the panel.</p> 
 */
public class Status extends JPanel implements SettingsInterface,ActionListener,DataInterface,ImageInterfaces,GLQueryStatus,ServerConnectionStatus,ClientConnectionStatus,LevelErrorStatus, Mode
{

  /**
   * Holds the status text and the light icon; getText reads this label, and receiveQuery compares
   * its text and icon to decide state changes.
   */
  private JLabel lsts = new JLabel("", JLabel.LEFT);
  
  private BevelBorder bevelBorder = new BevelBorder(BevelBorder.LOWERED);
    
  private GLProbeGui glProbeGui;
  
  // Mode: Probe / Sniffer / P3 Listener
  private int runningMode;
  
  /**
   * Kept separately from the label so getStatusColor reports the last color set, not the icon
   * shown.
   */
  private Color statusColor = Color.red;
  
  // Server socket status
  private boolean serverPhysical = false;
  // Server session status
  private boolean serverLogical  = false;
  // Client socket status
  private boolean clientPhysical = false;
  // Client session status
  private boolean clientLogical  = false;  
  // Connection on the physical layer only ?
  private boolean physicalCnxOnly = true;  
  
  // Status's message returned when the client is / is not connected to the physical network
  private String physicalStatusClient = "";
  // Status's message returned when the server is / is not connected to the physical network
  private String physicalStatusServer = "";
  
  // Button redirect 
  private JButton buttonRedirect = new JButton(ImageInterfaces.SAVEICON);
  
  private JPanel panelIcon = new JPanel();
  private JPanel panelTime = new JPanel();
  private JPanel panelFormat = new JPanel();
  
  // The application's Time
  public JLabel labelTime = new JLabel();
  private JLabel labelFormat = new JLabel(ImageInterfaces.FORMAT_ICON_GL,JLabel.LEFT);
  
  // Possibles status
  private static String DISCONNECTED = "Disconnected";
  /**
   * Default texts used when setConnected, setWaiting or setDisconnected receive null.
   */
  private static String WAITING      = "Waiting";
  private static String CONNECTED    = "Connected";

   /* Constructor of the status bar 
   * @param glProbeGui Parent GLProbeGui
   * @throws BadParametersException glProbeGui parameter is null
   */  
  public Status(GLProbeGui glProbeGui) throws BadParametersException
  {
    // The check runs before the clock thread starts, so a rejected construction leaves no thread
    // behind.
    if(glProbeGui == null)
      throw new BadParametersException("parameter glProbeGui is null");
    setLayout(new BorderLayout());
    this.glProbeGui = glProbeGui;
    
    // Thread of the time
    Thread timeThread = new Thread(new Runnable()
    {
      public void run()
      {
        while(true)
        {
         // The loop never ends and the thread is not a daemon, so it runs for the life of the
         // process; errors are logged and the loop continues.
         try
         {
          // A tick of 900 ms, just under one second, keeps the HH:mm:ss display from skipping a
          // second.
          Thread.sleep(900L);
          // The label is updated from this worker thread, not the event dispatch thread.
          labelTime.setText(Log.getTime("HH:mm:ss"));
         } catch (Exception ex) { Log.setExceptionInfo(ex); }
        }
      }
    });
    timeThread.setPriority(Thread.MIN_PRIORITY);
    timeThread.start();
    lsts.setOpaque(true);
    lsts.setBorder(bevelBorder);
    panelTime.add(labelTime);
    panelTime.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    panelFormat.add(labelFormat);
    panelFormat.add(buttonRedirect);
    panelFormat.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

    // GRIDBAG CONSTRAINTS
    panelIcon.setLayout(new GridBagLayout());
    panelTime.setLayout(new GridBagLayout());    
    // The save icon button sits in the time panel, to the left of the clock at grid column 0.
    buttonRedirect.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    buttonRedirect.setToolTipText("Export data on");
    buttonRedirect.setFocusPainted(false);
    buttonRedirect.addActionListener(this); 
    GBL.addComponent(buttonRedirect,panelTime,0,0,1,1,1,GridBagConstraints.EAST,1.0,1.0);
    GBL.addComponent(labelTime,panelTime,1,0,1,1,1,GridBagConstraints.EAST,1.0,1.0);
    GBL.addComponent(panelFormat,panelIcon,0,0,1,1,1,GridBagConstraints.CENTER,1.0,1.0);    
    GBL.addComponent(panelTime,panelIcon,1,0,1,1,1,GridBagConstraints.EAST,1.0,1.0);
    // END GRIDBAG CONSTRAINTS
    setDisconnected(null);
    add(lsts,BorderLayout.CENTER);    
    add(panelIcon,BorderLayout.EAST);    
  }
  
  /**
   * Update the status
   * @param data The value that will update the status for the light
   */
  public void setStatus(String data) 
  {
    lsts.setText(data);
    lsts.repaint();
  }
  
  /**
   * Set the color
   * @param color
   */
  public void setStatusColor(Color color) 
  {
    statusColor = color;
    // Colors are compared by identity, so only the Color constants red, orange and green pick an
    // icon; any other color only changes the background.
    if(color == Color.red)
      lsts.setIcon(OFFICON);
    else if(color == Color.orange)
      lsts.setIcon(WAITICON);
    else if(color == Color.green)
      lsts.setIcon(ONICON);
    else lsts.setBackground(color);
  }

  /**
   * Update the status
   * @param data Value that will update the status
   * @param color Value that will update the status for the light
   */
  public void setStatus(String data,Color color) 
  {
    setStatus(data);
    setStatusColor(color);
  }

  /**
   * Return the status color
   * @return Status Color
   */
  public Color getStatusColor()
  {
    return statusColor;
  }

  /**
   * Return the status's Text
   * @return Status's Text
   */
  public String getText()
  {
    return lsts.getText();
  }

  /**
   * Set to "connected" mode
   * @param status
   */
  public void setConnected(String status)
  {
    lsts.setIcon(ONICON);
    if(status!=null) setStatus(status); else setStatus(CONNECTED);
    // Only the connected state revalidates the layout.
    validate();
  }

  /**
   * Set to "waiting" mode
   * @param status
   */
  public void setWaiting(String status)
  {
    lsts.setIcon(WAITICON);
    if(status!=null) setStatus(status); else setStatus(WAITING);
  }

  /**
   * Set to "disconnected" mode
   * @param status
   */
  public void setDisconnected(String status)
  {
    lsts.setIcon(OFFICON);
    if(status!=null) setStatus(status); else setStatus(DISCONNECTED);
  }

  /**
   * Set the running Mode
   * @param mode 
   */
  public void setRunningMode(int mode)
  {
    runningMode = mode;
  }

  /**
   * Set the connection mode
   * @param physicalCnxOnly
   */
  public void setPhysicalCnxOnly(boolean physicalCnxOnly)
  {
    this.physicalCnxOnly = physicalCnxOnly;
  }

  /**
   * Method triggered by events launched on the physical server layer
   * @param connected True if the connection succeeded on the server
   * @param status indicates if the connection is a failure
   * @param levelError Menu or Occasional error
   */
  public void setServerPhysicalStatus(boolean connected,String status,int levelError)
  {      
    physicalStatusServer = status;
    serverPhysical = connected;
    // runningMode 0 is Probe and 1 is Sniffer; any other mode, including 2, ignores server
    // physical events apart from storing the fields above.
    switch(runningMode)
    {
      // Probe
      case 0:
      {
        if(connected)
        {
          // With a physical-only connection the link counts as fully up; otherwise the logical
          // session is still awaited.
          if(physicalCnxOnly)
            setConnected(status);
          else
            setWaiting(status);
          glProbeGui.onConnect();
        } else onError(status,levelError);
      }
      break;
      // Sniffer
      case 1:
      {
        if(connected)
        {
          // In Sniffer mode the display changes only once the client side is also physically up
          // and logical tracking is on.
          if(!physicalCnxOnly && clientPhysical)
          {
            // A nonempty connection list means a client is attached; if the label still reads
            // "Sniffer ON" with no connections, the client has dropped and a warning is shown.
            if(!glProbeGui.getServer().connections.isEmpty())
              setConnected("Sniffer ON");
            else
            {
              // The last client gone ends its logical session, so the next one's logon is followed.
              clientLogical = false;
              boolean lost = getText().equals("Sniffer ON");
              // The sniffer's listener is still open and waits for a new client connection; this is
              // shown before the warning waits, so a Disconnect meanwhile keeps the last word.
              setWaiting(physicalStatusClient + " (waiting client on port " + SettingsManager.getProperty("GL SNIFFER","Listen port") + ")");
              if(lost)
                JOptionPane.showMessageDialog(glProbeGui,"Connection lost (Client)","Warning",JOptionPane.WARNING_MESSAGE);
            }
          }
        } else onError(status + " (Client)",levelError);
      }
      break;
    }
    
  }

  /**
   * Method triggered by events launched on the logical server layer
   * @param connected True if the connection succeeded on the server
   * @param status indicates if the connection is a failure
   * @param LevelError Menu or Occasional error (not use on server)
   */
  public void setServerLogicalStatus(boolean connected,String status,int LevelError)
  {
    // Only records the flag; the server logical layer never changes what is displayed.
    serverLogical = connected;
  }
  
  /**
   * Method triggered by events launched on the physical client layer
   * @param connected True if the connection succeeded on the server
   * @param status indicates if the connection is a failure
   * @param levelError Menu or Occasional error
   */
  public void setClientPhysicalStatus(boolean connected,String status,int levelError)
  {  
    physicalStatusClient = status;
    clientPhysical = connected;
    // A session ends with the client's link, so the next one's logon is shown again.
    if(!connected) clientLogical = false;
    // Modes: 0 Probe, 1 Sniffer, 2 Listener connected to P3.
    switch(runningMode)
    {
      // Probe
      case 0:
      {
        if(connected)
        {
          if(!physicalCnxOnly) setWaiting(status + " (P3)");
          glProbeGui.onConnect();
        } else onError(status,levelError);
      }
      break;
      // Sniffer
      case 1:
      {  
        if(connected)
        {
          if(!physicalCnxOnly) setWaiting(status + " (Server) - Waiting for Client's connection");
        } else
        {
          onError(status + " (Server)",levelError);
          // Losing the physical server side in Sniffer mode tears down the whole session.
          glProbeGui.disconnect();
        }
      }
      break;
      // Listener connect to P3
      case 2:
      {
        if(connected)
        {        
          if(physicalCnxOnly)
            setConnected(status);
          else
            setWaiting(status);
          glProbeGui.onConnect();
        } else onError(status,levelError);
      }
      break;
    }
  }

  /**
   * levelError 0 shows a modal warning before disconnecting; any other level disconnects silently.
   */
  private void onError(String status,int levelError)
  {
    if(levelError==0)
      JOptionPane.showMessageDialog(glProbeGui,status,"Warning",JOptionPane.WARNING_MESSAGE);
    glProbeGui.onDisconnect();
    // Passing null shows the default "Disconnected" text rather than the error message.
    setDisconnected(null);
  }

  /**
   * Method triggered by events launched on the logical client layer
   * @param connected True if the connection succeeded on the server
   * @param status indicates if the connection is a failure
   * @param levelError Menu or Occasional error
   */
  public void setClientLogicalStatus(boolean connected,String status,int levelError)
  {  
    // Drives the light through setStatusColor: green when logically connected; on loss, orange
    // with the stored physical client message.
    clientLogical = connected;
    if(connected)
    {
      lsts.setText(status);
      setStatusColor(Color.green);
      clientLogical = connected;
    } else
    {
      setStatusColor(Color.orange);
      lsts.setText(physicalStatusClient);
    }
  }
  
  /**
   * Return the running mode
   * @return The running mode
   */
  public int getRunningMode()
  {
    return runningMode;
  }

  /**
   * Indicate if there's a connection on the client logical layer
   * @return True if connection
   */
  public boolean isClientLogical()
  {
    return clientLogical;
  }

  /**
   * Indicate if there's a connection on the client physical layer
   * @return True if connection
   */
  public boolean isClientPhysical()
  {
    return clientPhysical;
  }

  /**
   * Indicate if there's a connection on the physical layer only
   * @return True if connection only
   */
  public boolean isPhysicalCnxOnly()
  {
    return physicalCnxOnly;
  }

  /**
   * Indicate if there's a connection on the server logical layer
   * @return True if connection 
   */
  public boolean isServerLogical()
  {
    return serverLogical;
  }

  /**
   * Indicate if there's a connection on the server physical layer
   * @return True if connection
   */
  public boolean isServerPhysical()
  {
    return serverPhysical;
  }  

  /**
   * Receive queries in order to update the icons
   * @param queryId The query Id
   * @param cnxType client or server
   */
  public void receiveQuery(int queryId,int cnxType)
  {
    // Queries are ignored unless at least one side is physically connected.
    if(!glProbeGui.getBody().getStatus().isClientPhysical() && !glProbeGui.getBody().getStatus().isServerPhysical())
      return;
    // Listener mode
    if(clientPhysical && !physicalCnxOnly && runningMode == 2)
    {
    	System.out.println("clientLogical = " +clientLogical);
      // The logical connection is accepted only while the light shows WAITICON, so an answer
      // arriving in any other state is ignored.
      if(queryId == GLQuery.LOGICAL_ANSWER_CONNECTION && !clientLogical && lsts.getIcon().equals(WAITICON))
        setClientLogicalStatus(true,physicalStatusClient + " (logically connected to server)",2);
      if(queryId == GLQuery.LOGICAL_ANSWER_DECONNECTION && !lsts.getIcon().equals(WAITICON))
        setClientLogicalStatus(false,"",0);
      String waitAnswer = " (waiting for logical answer from the server)";
      if(queryId == GLQuery.LOGICAL_CLIENT_CONNECTION && cnxType == 0)
      {        
        // The text suffix check keeps repeated connection requests from appending the waiting
        // message twice.
        if(!clientLogical && !lsts.getText().endsWith(waitAnswer))
          setWaiting(physicalStatusClient + waitAnswer);
      }
    }
    // Probe mode
    if(clientPhysical && !physicalCnxOnly && runningMode == 0)
    {
      if(queryId == GLQuery.LOGICAL_ANSWER_CONNECTION && !clientLogical)
        setClientLogicalStatus(true,physicalStatusClient + " (logically connected to P3)",2);
      if(queryId == GLQuery.LOGICAL_ANSWER_DECONNECTION)
        setClientLogicalStatus(false,"",0);
      String waitAnswer = " (waiting for logical answer from the P3)";
      // In Probe mode the request to watch comes from the server side, cnxType 1, while Listener
      // and Sniffer watch cnxType 0.
      if(queryId == GLQuery.LOGICAL_SERVER_CONNECTION && cnxType == 1)
      {
        if(!clientLogical && !lsts.getText().endsWith(waitAnswer))
          setWaiting(physicalStatusClient + waitAnswer);
      }
    }
    // Sniffer mode
    if(clientPhysical && serverPhysical && runningMode == 1)
    {
      if(queryId == GLQuery.LOGICAL_ANSWER_CONNECTION && !clientLogical)
        setClientLogicalStatus(true,physicalStatusClient + " (client logically connected to server)",2);
      // In Sniffer mode a logical disconnect keeps the physical link and returns to the connected
      // display instead of the orange light.
      if(queryId == GLQuery.LOGICAL_ANSWER_DECONNECTION)
      {
        clientLogical = false;
        setConnected(physicalStatusClient);
      }
      String waitAnswer = " (client waiting for logical answer from the server)";
      if(queryId == GLQuery.LOGICAL_CLIENT_CONNECTION && cnxType == 0)
      {        
        if(!clientLogical && !lsts.getText().endsWith(waitAnswer))
          setWaiting(physicalStatusClient + waitAnswer);
      }
    }
  }
  
  /**
   * Enable the button redirect
   * @param b true of false
   */
  public void setStreamRedirected(boolean b)
  {
    buttonRedirect.setVisible(b);
  }
  
  // Actions on the button redirect
  private void onButtonRedirect()
  {
    // Does nothing while both the client and server sides are physically connected.
    if(isClientPhysical() && isServerPhysical())
      return;
    // Turns export off and drops the export file before settings are reloaded, so the reload sees
    // export disabled.
    SettingsManager.setProperty("EXPORT","Mode","OFF");
    SettingsManager.removeParam("EXPORT","File");
    glProbeGui.loadSettings(false);
  }
  
  /**
   * Actions performed on the components
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) 
  {
    if(e.getSource()==buttonRedirect)
      onButtonRedirect();
  }

  /**
   * Display the current values of the class for debug
   * @return the current values of the class 
   */
  public String toString()
  {
    String buffer = "";
    buffer += "runningMode = " + runningMode + "\n";
    buffer += "statusColor = " + statusColor + "\n";
    buffer += "serverPhysical  = " + serverPhysical + "\n";
    buffer += "serverLogical   = " + serverLogical + "\n";
    buffer += "clientPhysical  = " + clientPhysical + "\n";
    buffer += "clientLogical   = " + clientLogical + "\n";
    buffer += "physicalCnxOnly = " + physicalCnxOnly + "\n";
    buffer += "physicalStatusClient = " + physicalStatusClient +"\n";
    buffer += "physicalStatusServer = " + physicalStatusServer + "\n";
    return buffer;
  }
 
}
