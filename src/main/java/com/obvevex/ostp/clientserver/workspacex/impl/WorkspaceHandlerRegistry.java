package com.obvevex.ostp.clientserver.workspacex.impl;

import app.ui.AppUtils;
import app.ui.TypedEntity;
import app.ui.WorkspaceItem;
import app.ui.WorkspaceItemFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** handler registry */
public final class WorkspaceHandlerRegistry implements WorkspaceItemFactory {
   /**
    * map of registered handlers, by type
    */
   private final ConcurrentMap handlers = new ConcurrentHashMap();

   /**
    * register handler; a second handler for the same name is rejected
    *
    * @param handler handler
    */
   public final void register(WorkspaceItem handler) {
      // The handler and its name are checked before use, since the name is the lookup key.
      AppUtils.requireNonNull(handler);
      AppUtils.requireVisibleText(handler.getName());
      // putIfAbsent checks and inserts in one step, so two threads registering the same name
      // cannot both succeed.
      final WorkspaceItem prev = (WorkspaceItem) handlers.putIfAbsent(handler.getName(), handler);
      // The first handler stays registered; the rejected one is not stored.
      if (prev != null) throw new IllegalArgumentException("dup: " + handler.getName());
   }

   /**
    * looks up the handler registered for the item's type
    *
    * @param item item
    * @return registered handler, or null if none
    */
   @Override
   public final WorkspaceItem create(TypedEntity item) {
      // Matches the item's type against handler names, and returns null for an unknown type.
      return (WorkspaceItem) handlers.get(item.getType());
   }
}
