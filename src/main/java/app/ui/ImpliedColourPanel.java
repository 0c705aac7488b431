/*
 * Edits the implied bid and offer text colours in a ColourCustomizePanel, using the same
 * updatesEnabled gating and notify pattern as the other colour panels. Settings use two flags
 * here, custom-implied and not-implied, and this panel always writes them as opposites. When a
 * settings object has both flags false, loadSettings shows built-in colours in place of the stored
 * ones.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;
import java.awt.Color;
import java.awt.event.ItemEvent;

 public final class ImpliedColourPanel extends ColourCustomizePanel
 {
     private static final long serialVersionUID = 1L;
 
     public ImpliedColourPanel(InstrumentViewerColourSettings2 colourSettings)
     {
         this(colourSettings, colourSettings, "Implied Colours",
                 "Use Implied Colours", "Text", "Text", "Foreground",
                 "Background", true);
     }
 
     public ImpliedColourPanel(InstrumentViewerColourSettings2 colourSettings,
             InstrumentViewerColourSettings2 defaultSettings, String panelTitle,
             String customCheckBoxText, String bidPanelTitle, String askPanelTitle,
             String fgColourLabel, String bgColourLabel, boolean isDialog)
     {
         super(panelTitle, defaultSettings, bidPanelTitle, askPanelTitle,
                 fgColourLabel, bgColourLabel);
         // Updates stay on while the initial settings load; afterwards the flag becomes isDialog,
         // so non-dialog panels change settings only through applyToSettings.
         updatesEnabled = true;
         loadSettings(colourSettings);
         updatesEnabled = isDialog;
         customCheckBox.setText(customCheckBoxText);
     }
 
     @Override
     public final void backgroundChanged(ColourChangeEvent event)
     {
         // An event from a panel other than bidPanel or offerPanel sets no colour but still
         // notifies listeners.
         if (updatesEnabled)
         {
             if (event.getPanel() == bidPanel)
             {
                 settings.setImpliedBidBackgroundColour(event.getColour());
             }
             else if (event.getPanel() == offerPanel)
             {
                 settings.setImpliedOfferBackgroundColour(event.getColour());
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
                 settings.setImpliedBidForegroundColour(event.getColour());
             }
             else if (event.getPanel() == offerPanel)
             {
                 settings.setImpliedOfferForegroundColour(event.getColour());
             }
             notifyListeners();
         }
     }
 
     @Override
     public final void itemStateChanged(ItemEvent event)
     {
         bidPanel.setEnabled(customCheckBox.isSelected());
         offerPanel.setEnabled(customCheckBox.isSelected());
         if (updatesEnabled)
         {
             settings.setCustomImpliedColours(customCheckBox.isSelected());
             // The not-implied flag is always the inverse of the custom flag, so after a checkbox
             // change exactly one of them is true, and this panel never produces the both-false
             // default state.
             settings.setnotImpliedColours(!customCheckBox.isSelected());
             notifyListeners();
         }
     }
 
     @Override
     public final void applyToSettings()
     {
         settings.setCustomImpliedColours(customCheckBox.isSelected());
         // Writes the same flag pair as itemStateChanged, then the four colours read from the
         // sub-panels.
         settings.setnotImpliedColours(!customCheckBox.isSelected());
         settings.setImpliedBidBackgroundColour(bidPanel.currentBackground());
         settings.setImpliedOfferBackgroundColour(offerPanel.currentBackground());
         settings.setImpliedBidForegroundColour(bidPanel.currentForeground());
         settings.setImpliedOfferForegroundColour(offerPanel.currentForeground());
     }
 
     @Override
     public final void loadSettings(
             InstrumentViewerColourSettings2 colourSettings)
     {
         // Example: with not-implied false and custom false, useDefaults is true. The checkbox is
         // then ticked, both backgrounds are white and both foregrounds are RGB 0,100,0, and the
         // stored colours are ignored. With not-implied true and custom false, the stored colours
         // load and the box stays unticked.
         boolean useDefaults = !(colourSettings.isnotImpliedColours())
                 && !(colourSettings.isCustomImpliedColours());
         super.loadColours(useDefaults || colourSettings
                 .isCustomImpliedColours(),
                 useDefaults ? Color.white : colourSettings
                         .getImpliedBidBackgroundColour(), useDefaults ? new Color(
                         0, 100, 0) : colourSettings
                         .getImpliedBidForegroundColour(),
                 useDefaults ? Color.white : colourSettings
                         .getImpliedOfferBackgroundColour(), useDefaults
                         ? new Color(0, 100, 0)
                         : colourSettings.getImpliedOfferForegroundColour());
     }
 }
