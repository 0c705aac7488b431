/*
 * Wraps an arbitrary payload with a string id and type; the handler registry looks up the type to
 * pick a workspace item.
 */
package com.obvevex.ostp.clientserver.workspacex.impl;

import app.ui.AppUtils;
import app.ui.TypedEntity;

public class WorkspaceDataGeneric implements TypedEntity {

   private static final long serialVersionUID = -1854761617537886758L;
   private String id;
   private String type;
   private Object data;

   /**
    * Leaves id, type and data null, skipping the checks of the full constructor.
    */
   public WorkspaceDataGeneric() {

   }

   public WorkspaceDataGeneric(String id, String type, Object data) {
      AppUtils.requireVisibleText(id);
      AppUtils.requireVisibleText(type);
      AppUtils.requireNonNull(data);
      this.id = id;
      this.type = type;
      this.data = data;
   }

   @Override
   public String getId() {
      return id;
   }

   @Override
   public String getType() {
      return type;
   }

   public Object getData() {
      return data;
   }

}
