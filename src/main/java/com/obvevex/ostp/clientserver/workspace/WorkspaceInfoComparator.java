package com.obvevex.ostp.clientserver.workspace;

import app.ui.AppUtils;

import java.util.Comparator;

/**
 * used to compare workspaces by a sort key
 */
public final class WorkspaceInfoComparator implements Comparator {
   /**
    * Sort key
    */
   private final WorkspaceSortKey sortKey;

   /**
    * @param sortKey sort key
    */
   public WorkspaceInfoComparator(WorkspaceSortKey sortKey) {
      AppUtils.requireNonNull(sortKey);
      this.sortKey = sortKey;
   }

   /**
    * Names sort ascending ignoring case, update dates sort newest first.
    *
    * @see Comparator#compare(Object, Object)
    */
   @Override
   public final int compare(Object o1, Object o2) {
      final WorkspaceInfo d1 = (WorkspaceInfo) o1;
      final WorkspaceInfo d2 = (WorkspaceInfo) o2;
      // A null sortKey is rejected in the constructor, so this switch always has a key.
      switch (sortKey) {
         case WORKSPACE_NAME:
            // Throws NullPointerException if either name is null.
            return d1.getWorkspaceName().compareToIgnoreCase(d2.getWorkspaceName());
         case WORKSPACE_UPDATE_DATE:
            // Arguments are swapped so newer dates come first.
            return AppUtils.compareNullable(d2.getLastUpdateDate(), d1.getLastUpdateDate());
         default:
            // Reached only if a sort key is added to the enum without a case here.
            throw new IllegalArgumentException();
      }
   }
}
