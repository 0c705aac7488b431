/*
 * Keeps a list as the generic payload, created empty by the two-argument constructor; add appends
 * each entry to it.
 */
package com.obvevex.ostp.clientserver.workspacex.impl;

import java.util.ArrayList;
import java.util.List;

public class WorkspaceDataList extends WorkspaceDataGeneric {

   private static final long serialVersionUID = -4804471711488354792L;

   public WorkspaceDataList() {
   }

   public WorkspaceDataList(String id, String type) {
      super(id, type, new ArrayList());
   }

   public void add(Object entity) {
      ((List) getData()).add(entity);
   }
}
