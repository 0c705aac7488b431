/*
 * One tab's page, which keeps a settings object. While the page holds the shared content panel, it
 * reads and writes settings through that panel. It comes to hold the content only through
 * layoutContent, which the constructor calls.
 */
package com.obvevex.ostp.frontend.multiInstance;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public final class PagePanel extends JPanel {
   private static final long serialVersionUID = 1L;
   private Object customSettings;
   private final ContentPanel contentPanel;

   public PagePanel(ContentPanel contentPanel, Object theSettings) {
      super(new BorderLayout(0, 0));
      this.contentPanel = contentPanel;
      this.customSettings = theSettings;
      this.layoutContent();
   }

   public final void saveSettings() {
      this.customSettings = this.contentPanel.getValue();
   }

   public final Object getSettings() {
      // Returns the live value while this page holds the content, otherwise the settings saved
      // when it last gave the content up.
      return this.hasContent() ? this.contentPanel.getValue() : this.customSettings;
   }

   // moves the shared content panel into this page and loads this page's settings into it
   public final void layoutContent() {
      this.add(this.contentPanel, "Center");
      this.contentPanel.setValue(this.customSettings);

   }

   public final boolean hasContent() {
      // Any child counts; the only child this class ever adds is the content panel.
      return getComponentCount() > 0 ? true : false;
   }

   public final Object getCustomSettings() {
      return this.customSettings;
   }
}
