/*
 * Uses an empty Properties object as the generic payload, so the base class's non-null data check
 * passes.
 */
package com.obvevex.ostp.clientserver.workspacex.impl;

import java.util.Properties;

public class WorkspaceDataProperties extends WorkspaceDataGeneric {

   private static final long serialVersionUID = 1657901039701104933L;

   public WorkspaceDataProperties() {

   }

   public WorkspaceDataProperties(String id, String type) {
      super(id, type, new Properties());
   }
}
