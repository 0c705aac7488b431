/*
 * Holds one workspace's settings as a serializable value: an integer id, a name, a default flag,
 * and creation and last-update dates. The workspace comparator reads the name and last-update date
 * for its two sort keys. Every field but the id has a setter, so the id can only be fixed through
 * the full constructor.
 */
package com.obvevex.ostp.clientserver.workspace;

import java.io.Serializable;
import java.util.Date;

/**
 * Class to store a WS configuration
 * <p>
 * All data are freely modifiable, except the workspace id
 */
public class WorkspaceInfo implements Serializable {

   private static final long serialVersionUID = -730247528277357923L;
   private int workspaceId;
   private String workspaceName;
   private boolean defaultWorkspace;
   private Date creationDate;
   private Date lastUpdateDate;

   /**
    * Leaves the id at 0, the default flag false, and the name and both dates null until the
    * setters fill them.
    */
   public WorkspaceInfo() {

   }

   public WorkspaceInfo(int workspaceId, String workspaceName, boolean defaultWorkspace, Date creationDate, Date lastUpdateDate) {
      this.workspaceId = workspaceId;
      this.workspaceName = workspaceName;
      this.defaultWorkspace = defaultWorkspace;
      this.creationDate = creationDate;
      this.lastUpdateDate = lastUpdateDate;
   }

   public String getWorkspaceName() {
      return workspaceName;
   }

   public void setWorkspaceName(String workspaceName) {
      this.workspaceName = workspaceName;
   }

   public boolean isDefaultWorkspace() {
      return defaultWorkspace;
   }

   public void setDefaultWorkspace(boolean defaultWorkspace) {
      this.defaultWorkspace = defaultWorkspace;
   }

   public Date getCreationDate() {
      return creationDate;
   }

   public void setCreationDate(Date creationDate) {
      this.creationDate = creationDate;
   }

   public Date getLastUpdateDate() {
      return lastUpdateDate;
   }

   public int getWorkspaceId() {
      return workspaceId;
   }

   public void setLastUpdateDate(Date lastUpdateDate) {
      this.lastUpdateDate = lastUpdateDate;
   }

}
