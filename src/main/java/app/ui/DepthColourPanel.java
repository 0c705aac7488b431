/*
 * Edits the depth bid and offer text colours in a ColourCustomizePanel. Colour and checkbox events
 * write into the shared settings and notify listeners, but only while updatesEnabled is true.
 * applyToSettings copies the checkbox and both sub-panels into settings in one step. The
 * single-argument constructor uses one settings object as both source and defaults, with fixed
 * labels and dialog mode on.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;
import java.awt.event.ItemEvent;

 public final class DepthColourPanel extends ColourCustomizePanel
 {
     private static final long serialVersionUID = 1L;
 
     public DepthColourPanel(InstrumentViewerColourSettings2 colourSettings)
     {
         this(colourSettings, colourSettings, "Depth Colours",
                 "Use Custom Depth Colours", "Text", "Text", "Foreground",
                 "Background", true);
     }
 
     public DepthColourPanel(InstrumentViewerColourSettings2 colourSettings,
             InstrumentViewerColourSettings2 defaultSettings, String panelTitle,
             String customCheckBoxText, String bidPanelTitle, String askPanelTitle,
             String fgColourLabel, String bgColourLabel, boolean isDialog)
     {
         super(panelTitle, defaultSettings, bidPanelTitle, askPanelTitle, fgColourLabel, bgColourLabel);
         // Loading runs with updates on, so any events raised during it are written back;
         // afterwards updatesEnabled becomes isDialog. In non-dialog mode the handlers write
         // nothing, and settings change only through applyToSettings.
         updatesEnabled = true;
         loadSettings(colourSettings);
         updatesEnabled = isDialog;
         customCheckBox.setText(customCheckBoxText);
     }
 
     @Override
     public final void backgroundChanged(ColourChangeEvent event)
     {
         // An event from a panel other than bidPanel or offerPanel sets no colour, yet listeners
         // are still notified.
         if (updatesEnabled)
         {
             if (event.getPanel() == bidPanel)
             {
                 settings.setDepthBidBackgroundColour(event.getColour());
             }
             else if (event.getPanel() == offerPanel)
             {
                 settings.setDepthOfferBackgroundColour(event.getColour());
             }
             notifyListeners();
         }
     }
 
     @Override
     public final void foregroundChanged(ColourChangeEvent event)
     {
         if (updatesEnabled)
         {
             if (event.getPanel() == bidPanel)
             {
                 settings.setDepthBidForegroundColour(event.getColour());
             }
             else if (event.getPanel() == offerPanel)
             {
                 settings.setDepthOfferForegroundColour(event.getColour());
             }
             notifyListeners();
         }
     }
 
     @Override
     public final void itemStateChanged(ItemEvent event)
     {
         // The sub-panels follow the checkbox even when updates are off, so the controls stay
         // consistent while settings are untouched.
         bidPanel.setEnabled(customCheckBox.isSelected());
         offerPanel.setEnabled(customCheckBox.isSelected());
         if (updatesEnabled)
         {
             settings.setCustomDepthColours(customCheckBox.isSelected());
             notifyListeners();
         }
     }
 
     @Override
     public final void applyToSettings()
     {
         // Reads the colours from the sub-panels rather than from earlier events, so it also
         // captures edits made while updatesEnabled was false.
         settings.setCustomDepthColours(customCheckBox.isSelected());
         settings.setDepthBidBackgroundColour(bidPanel.currentBackground());
         settings.setDepthOfferBackgroundColour(offerPanel.currentBackground());
         settings.setDepthBidForegroundColour(bidPanel.currentForeground());
         settings.setDepthOfferForegroundColour(offerPanel.currentForeground());
     }
 
     @Override
     public final void loadSettings(
             InstrumentViewerColourSettings2 colourSettings)
     {
         // Arguments go in the order custom flag, bid background, bid foreground, offer
         // background, offer foreground; the other colour panels pass their values in this same
         // order.
         super.loadColours(colourSettings.isCustomDepthColours(), colourSettings
                 .getDepthBidBackgroundColour(), colourSettings
                 .getDepthBidForegroundColour(), colourSettings
                 .getDepthOfferBackgroundColour(), colourSettings
                 .getDepthOfferForegroundColour());
     }
 }
