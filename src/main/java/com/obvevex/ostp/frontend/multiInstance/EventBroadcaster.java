/*
 * Keeps a list of window callbacks and sends events to them in the order they were added. Each
 * notify method walks the whole list: notifyChanged calls onRename with its two strings, and
 * notifyRefresh calls onClose.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventBroadcaster {
   /**
    * Holds WindowCallback instances and keeps duplicates, so a listener added twice is notified
    * twice.
    */
   private final List listeners;

   private EventBroadcaster(ManagedWindow context) {
      this.listeners = new ArrayList();
   }

   public static EventBroadcaster create(ManagedWindow window) {
      return new EventBroadcaster(window);
   }

   public final void addListener(WindowCallback listener) {
      this.listeners.add(listener);
   }

   public final void notifyChanged(String newString, String oldString) {
      Iterator iter = this.listeners.iterator();

      while (iter.hasNext()) {
         WindowCallback callback = (WindowCallback) iter.next();
         WindowCallback listener = callback;
         listener.onRename(newString, oldString);
      }

   }

   public final void notifyRefresh() {
      Iterator iter = this.listeners.iterator();

      while (iter.hasNext()) {
         WindowCallback listener = (WindowCallback) iter.next();
         listener.onClose();
      }

   }
}
