/*
 * Validates, edits, generates and confirms deletion of tab titles through a TabHost. A title is
 * valid when its trimmed form has 1 to 48 characters and matches no existing tab title. Each
 * rejection shows an error message box, and titles set through this class are stored trimmed.
 */
package com.obvevex.ostp.frontend.multiInstance;

import app.ui.AppUtils;
import app.ui.MessageBox;
import app.ui.WindowUtils;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TabTitleManager {
   private static final Logger logger = LoggerFactory.getLogger(TabTitleManager.class);
   private final TabHost host;

   public TabTitleManager(TabHost host_) {
      this.host = host_;
   }

   public final void setTitle(int index, String s) {
      if (isValidTitle(s)) {
         this.host.setTitle(index, s.trim());
      }
   }

   /**
    * Keeps prompting until the user cancels or enters a valid title, then returns the trimmed
    * title that was set, or null on cancel.
    */
   public final String editTitle(int index) {
      Container pane = WindowUtils.getTopLevelParent(this.host.getContainer());
      String result = null;
      String currTitle = this.host.getTitle(index);
      boolean finished = false;

      do {
         // If the top-level parent is not a Frame, no prompt is shown, result stays null, and the
         // loop ends after logging.
         if (pane instanceof Frame) {
            result = (String) AppUtils.promptInput((Frame) pane, "Enter Name", "Set Title", -1, null, null, currTitle);
         } else {
            logger.error("Failed to set title, unexpected window type " + pane.getClass());
         }

         if (result == null) {
            finished = true;
         } else if (this.isValidTitle(result)) {
            result = result.trim();
            this.host.setTitle(index, result);
            finished = true;
         }
      } while (!finished);

      return result;
   }

   private boolean isValidTitle(String s) {
      Container pane = this.host.getContainer();
      boolean result = false;
      String candidate = s;
      if (s != null) {
         // For example, "  Tab 2 " is checked as "Tab 2"; a null title is rejected with no
         // message.
         if ((candidate = candidate.trim()).length() == 0) {
            MessageBox.showMessage(pane, "Error", "The name can not be empty.");
         } else if (candidate.length() > 48) {
            MessageBox.showMessage(pane, "Error", "The name length may not exceed 48 characters.");
         } else {
            boolean exists = false;

            // The tab being edited is included, so entering its current title again is reported as
            // already in use.
            for (int i = 0; i < this.host.getTabCount(); ++i) {
               String curr = this.host.getTitle(i);
               if (candidate.equals(curr)) {
                  exists = true;
                  break;
               }
            }

            if (exists) {
               MessageBox.showMessage(pane, "Error", "The specified name is already in use.");
            } else {
               result = true;
            }
         }
      }

      return result;
   }

   public final boolean confirmDelete(int index) {
      String title = this.host.getTitle(index);
      // Closing the dialog counts as No; only the Yes button confirms.
      int choice = JOptionPane.showConfirmDialog
            (WindowUtils.getTopLevelParent(this.host.getContainer()),
                  "Really delete : " + title + "?", "Delete",
                  JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
      return choice == JOptionPane.YES_OPTION;
   }

   /**
    * Numbers start at 1 and the first unused one is taken: with tabs "Tab 1" and "Tab 3", prefix
    * "Tab" gives "Tab 2". The loop ends because there are only finitely many titles.
    */
   public final String generateUniqueTitle(String prefix) {
      List<String> lst = new ArrayList();

      for (int i = 0; i < this.host.getTabCount(); ++i) {
         lst.add(this.host.getTitle(i));
      }

      int index = 0;

      while (true) {
         String title = prefix + " " + (++index);
         if (!lst.contains(title)) {
            return title;
         }
      }
   }
}
