package com.obvevex.ostp.clientserver.workspace;

/** workspace sort keys */
public enum WorkspaceSortKey {
   /** name */
   WORKSPACE_NAME,
   /** last update */
   WORKSPACE_UPDATE_DATE
}
