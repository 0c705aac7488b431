/*
 * Applies the colour profile chosen in ColourSettingsPanel's combo when Apply is pressed. "Thin
 * Client" resets the colours, "Thick Client (with colours)" applies the thick-client preset, and
 * "Thick Client" applies the default preset. The viewer is repainted afterwards.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProfileSelectionListener implements ActionListener
{
   private ColourSettingsPanel panel;
   ProfileSelectionListener(ColourSettingsPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      // Events from the combo box also reach this listener but are ignored here.
      if (event.getSource() == panel.applyButton)
      {
         // Index 0 is the "Select profile" prompt, so nothing is applied while it is selected.
         if (panel.profileSelector.getSelectedIndex() > 0)
         {
            final String profile = panel.profileSelector.getSelectedItem()
                  .toString();
            if (profile.equals("Thin Client"))
            {
               panel.resetColours();
            } else if (profile.equals("Thick Client (with colours)"))
            {
               panel.applyThickClientColours();
            } else if (profile.equals("Thick Client"))
            {
               panel.applyDefaultColours();
            }
            // Runs for any profile above index 0, including a text that matches none of the three
            // branches.
            panel.instrumentViewer.repaint();
         }
      }

   }

}
