/*
 * Loads, saves and names trader workspaces kept on the server through the static data provider.
 * Loading takes a snapshot chosen by the login mode, hands it to the workspace registry and
 * reapplies any stored status panel settings. Saving serialises the registry and stores it under
 * the current workspace name, on the caller's thread or a new one. Choosing a name queries the
 * server's workspace list, which also refreshes workspaceIds and the default workspace passed to
 * the name dialog. Static helpers build WorkSpace records holding a component name, an id and
 * window bounds.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContextHolder;
import app.ui.DateFormats2;
import app.ui.ErrorDialog;
import app.ui.GatorWindow;
import app.ui.SnapshotVersion;
import app.ui.StaticDataProviderHolder;
import app.ui.StaticDataService;
import app.ui.TraderApp;
import app.ui.TypedEntity;
import app.ui.Values;
import app.ui.WorkspaceNameDialog;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.clientserver.workspace.WorkspaceInfo;
import com.obvevex.ostp.clientserver.workspacex.impl.WorkspaceDataGeneric;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkspaceManager
{
  final static Logger LOG = LoggerFactory.getLogger(WorkspaceManager.class);
  
  /** needed to access workspaces persisted on server */
 final private StaticDataService provider;  
  
  /**
   * Maps workspace name to id and is filled by getWorkspaceNames; entries are added or overwritten
   * but never removed here.
   */
  public Map workspaceIds;
  
  /** name of the default workspace of the current trader 
   * or null if none 
   */
  private String defaultWorkspace;
  
  public WorkspaceManager()
  { 
    this.workspaceIds = new HashMap();
    this.provider = StaticDataProviderHolder.getInstance();
    this.defaultWorkspace = null;
  }
  
  ////////////////
  //
  // OPEN WORKSPACE METHODS
  // 
  ////////////////

  
   /**
    * Loads a workspace
    * @param workspaceId the workspace to load 
    */
   public final boolean loadWorkspace(final int workspaceId)
   {
     try
     { 
       byte[] snapshot = null;
       SnapshotVersion loadMode = TraderApp.getInstance().getLoginModeValue();
       
       // NONE hands the registry a null snapshot, while ROLLBACK and LAST fetch the snapshot for
       // the mode's version from the server.
       switch (loadMode)
       {
         case NONE : 
           snapshot = null; 
           break;
           
         case ROLLBACK :
         case LAST : 
           ContextHolder.getContext().getServerName();
           snapshot = provider.loadWorkspace(workspaceId, loadMode.getVersion());
           break;
       
        default :
          // Any other mode throws here and is reported through the catch below, so the method
          // returns false.
          throw new IllegalArgumentException("Error Workspace loading: Invalid Argument");
       }
       
       TraderApp.getWorkspaceRegistry().load(snapshot);  
     
       // Load the status bar settings if they exist
       //
       TypedEntity entity = 
           TraderApp.getWorkspaceRegistry().getById("Application Settings") ;
       
       // Status panel settings are reapplied only when the registry holds an "Application
       // Settings" entry with data and at least one WorkSpace in it.
       if (entity != null)
       {
         WorkspaceDataGeneric wo = (WorkspaceDataGeneric)entity;
         WorkspaceObject wo2 =  (WorkspaceObject) wo.getData();
         
         if (wo2 != null)
         {
           WorkSpace[] ws2 = wo2.getWorkSpaces();
           
           if ( Values.isNotEmpty(ws2) )
           {
              for (WorkSpace ws : ws2)
              {
                // Each entry whose component name starts with the status panel prefix is loaded
                // into the status panel settings.
                if (ws != null && ws.componentName.startsWith("STATUS_PANEL-PREF"))
                {
                  TraderApp.showStatusMessage ("Applying Loaded Workspace...Status Panel Settings", false);             
                  TraderApp.getInstance();
                  com.obvevex.ostp.frontend.viewers.Settings.StatusPanelSettings sp = (com.obvevex.ostp.frontend.viewers.Settings.StatusPanelSettings) TraderApp.getViewerSettings().getWorkSpace("STATUS_PANEL-PREF");
                  sp.loadWorkSpace(ws);
                }
              }
           }
         }
       }
       
       return true;
     }
     catch (Exception x)
     { 
      // Failures are logged, shown in the status bar and returned as false. If the failure came
      // after the registry load, the registry keeps the new snapshot.
      String msg = "Error loading WorkSpace: " + x.toString();
      LOG.error(msg, x);
      LOG.error(x.getMessage(), x);
       TraderApp.showStatusMessage(msg, false);
       return false;
     }
    }
     
  /**
   * Apply the persisted preference, size, and location settings for
   * all viewers, then restore the windows.
   * 
   * @return always true
   */
  public static boolean applyWorkspaceSettings()
  {
    try { 
        TraderApp.getWorkspaceRegistry().apply(); 
    } 
    catch (Exception x)
      { 
        String msg = "Failed to apply workspace setting : " + x.toString();
        LOG.error(msg, x);
        LOG.error(x.getMessage(), x);
      }
    
    // Windows are restored even when applying the settings failed.
    TraderApp.getInstance().restoreWindows();
    return true;
  }

  /**
   * saveWorkspace
   */
  public final void saveWorkspace(boolean snapshotEnabled)
  {
    try
    {
      // Without a current name, the workspace is first switched to "WORKSPACE_" plus a
      // yyyyMMdd_HHmmss timestamp, so the save has a name to store under.
      if ( TraderApp.getInstance().getWorkspaceName() == null )
      {
        final String dateFormat2 = "yyyyMMdd_HHmmss";
        final String defaultWorkspaceName = "WORKSPACE_" + DateFormats2.format(dateFormat2, new Date());    
        TraderApp.getInstance().switchWorkspace(defaultWorkspaceName);
      }
      // With false the save runs on a background thread, and with true it runs on this one.
      persistWorkspace(snapshotEnabled);
    }
    catch( Exception e )
    {
      LOG.error("Error occurred saving workspace: " + e.getMessage(), e);
    }
  }
  
  /**
   * saveWorkspaceAs
   *
   */
  public final void saveWorkspaceAs()
  {
    String workspaceName = selectWorkspace("Save As Workspace");
    // A null or blank name saves nothing; a chosen name becomes current and is saved on this
    // thread.
    if( Values.isNotBlank(workspaceName) )
    {
      TraderApp.getInstance().switchWorkspace(workspaceName);
      persistWorkspace(true);
    }
  }
  
  ///////////////////////
  //
  // INTERNAL METHODS
  // 
  ///////////////////////
  
  /**
   * @return names of the workspaces of the current trader
   */
  private EventList getWorkspaceNames()
  {
    EventList workspaceList = new BasicEventList();
    try
    {
      // The provider's list feeds the returned names, workspaceIds and defaultWorkspace together.
      // When several are flagged default the last one wins, and with none flagged the previous
      // default is kept.
      final WorkspaceInfo[] workspaces = provider.getTraderWorkspaces();
      if( Values.isNotEmpty(workspaces) )
      {
        for( WorkspaceInfo workspaceInfo : workspaces )
        {
          workspaceList.add(workspaceInfo.getWorkspaceName());
          workspaceIds.put(workspaceInfo.getWorkspaceName(), workspaceInfo.getWorkspaceId() );
          if ( workspaceInfo.isDefaultWorkspace() )
            defaultWorkspace = workspaceInfo.getWorkspaceName().toString();
        }
      }
    }
    catch( Exception e )
    {
       // On failure the error is shown and logged, and the names gathered so far are returned,
       // possibly none.
       String msg = "Fail to load Workspaces for the current trader: " + e.getLocalizedMessage();
       ErrorDialog.show(null, "Error", msg, e);
      LOG.error(msg,e);   
    }
    return workspaceList;
  }
  
  /**
   * 
   * @return name of selected workspace or null if none selected
   */
  public final String selectWorkspace(final String title)
  {
    // Fetching first refreshes defaultWorkspace, which is then passed to the dialog.
    final EventList workspaceList = getWorkspaceNames();
    final String selectedWorkspace =
        WorkspaceNameDialog.askName(workspaceList, defaultWorkspace, title );
    return selectedWorkspace;
  }
  
      //////////////////////////
      //
      //  WORKSPACE STATE METHODS
      //
      //////////////////////////

  /**
   * resetWorkspaceState
   */
  public static void resetWorkspaceState()
  {
    TraderApp.getInstance().openWorkspaceManager();
  }

  /**
   * Saves the workspace, immediately or in a background thread
   */
  private void persistWorkspace(boolean snapshotEnabled )
  {
    if (snapshotEnabled == true)
    {
      writeWorkspace();
    }
    else
    {
      final SaveWorkspaceTask saveWorkspaceTask = new SaveWorkspaceTask(this, snapshotEnabled);
      // The background thread calls writeWorkspace, whose synchronisation keeps it from
      // overlapping another save on this manager.
      new Thread( saveWorkspaceTask ).start();
    }
  }

  /** 
   * write workspace
   */
  final synchronized void writeWorkspace()
  {
    try
    {
      // The registry is serialised with the server name and stored under the current workspace
      // name; a failure is shown in a dialog and logged, not thrown.
      byte[] snapshot = TraderApp.getWorkspaceRegistry().save(ContextHolder.getContext().getServerName());
      provider.saveWorkspace(TraderApp.getInstance().getWorkspaceName(), snapshot);
    }
    catch( Exception e )
    {
      String msg = "Unable to save the following workspace: " + TraderApp.getInstance().getWorkspaceName() + ", " + e.getLocalizedMessage();
      ErrorDialog.show(TraderApp.getInstance().getMainFrame(), "Save WorkSpace Error", msg, e);
      LOG.error(msg, e);
    }
  }
  
  /**
   * @param componentName
   * @param id workspace id
   * @return a workspace entry with zero bounds
   */
  public static WorkSpace createWorkSpace(String componentName, final String id)
  {
    WorkSpace ws = new WorkSpace();
    ws.componentName = componentName;
    ws.id = id;
    ws.xPos = 0;
    ws.yPos = 0;
    ws.width = 0;
    ws.height = 0;
    return ws;
  }
  
  public final WorkSpace captureWorkSpace(GatorWindow window, final String componentName)
  {
    // wsId is "1" for visible windows and "0" otherwise
    final String wsId = window.isVisible() ? "1" : "0"; 
    return captureWorkSpaceBounds(window, componentName, wsId);
  }
  
  /**
   * Copies the window's current position and size into a new WorkSpace under the given component
   * name and id.
   */
  public  static WorkSpace captureWorkSpaceBounds(GatorWindow window, final String componentName, String wsId)
  {
    WorkSpace ws = new WorkSpace();
    ws.componentName = componentName;
    ws.id = wsId;
    ws.xPos = window.getX();
    ws.yPos = window.getY();
    ws.width = window.getWidth();
    ws.height = window.getHeight();
    return ws;
  }
}
