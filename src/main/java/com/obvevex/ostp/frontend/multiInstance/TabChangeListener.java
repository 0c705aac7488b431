/*
 * On each tab selection change, saves settings from the page still holding the shared content,
 * then moves the content into the newly selected page. It does nothing while the panel's listening
 * flag is off.
 */
package com.obvevex.ostp.frontend.multiInstance;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
   private MultiInstancePanel panel;

   TabChangeListener(MultiInstancePanel panel) {
      this.panel = panel;
   }

   @Override
   public final void stateChanged(ChangeEvent e) {
      if (panel.listening) {
         panel.getActivePage().saveSettings();
         panel.getCurrentPage().layoutContent();
      }

   }
}
