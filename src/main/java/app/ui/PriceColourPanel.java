/*
 * Edits the price bid and offer text colours in a ColourCustomizePanel. Colour and checkbox events
 * write straight into the shared settings and notify listeners while updatesEnabled is true.
 * applyToSettings copies the checkbox and both sub-panels in one step, and loadSettings feeds the
 * stored price values to loadColours. The single-argument constructor uses one settings object as
 * both source and defaults, with fixed labels and dialog mode on.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;
import java.awt.event.ItemEvent;

 public final class PriceColourPanel extends ColourCustomizePanel
 {
     private static final long serialVersionUID = 1L;
 
     public PriceColourPanel(InstrumentViewerColourSettings2 colourSettings)
     {
         this(colourSettings, colourSettings, "Price Colours",
                 "Use Custom Price Colours", "Text", "Text", "Foreground",
                 "Background", true);
     }
 
     public PriceColourPanel(InstrumentViewerColourSettings2 colourSettings,
             InstrumentViewerColourSettings2 defaultSettings, String panelTitle,
             String customCheckBoxText, String bidPanelTitle, String askPanelTitle,
             String fgColourLabel, String bgColourLabel, boolean isDialog)
     {
         super(panelTitle, defaultSettings, bidPanelTitle, askPanelTitle,
                 fgColourLabel, bgColourLabel);
         // Updates stay on while the initial settings load, then follow isDialog. A non-dialog
         // panel's handlers write nothing, and its settings change only through applyToSettings.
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
                 settings.setPriceBidBackgroundColour(event.getColour());
             }
             else if (event.getPanel() == offerPanel)
             {
                 settings.setPriceOfferBackgroundColour(event.getColour());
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
                 settings.setPriceBidForegroundColour(event.getColour());
             }
             else if (event.getPanel() == offerPanel)
             {
                 settings.setPriceOfferForegroundColour(event.getColour());
             }
             notifyListeners();
         }
     }
 
     /**
      * Invoked when the state of the source that is derived from AbstractButton
      * has been changed.
      * 
      * @param event
      *            The event that caused this method to be invoked.
      */
     @Override
     public final void itemStateChanged(ItemEvent event)
     {
         // The sub-panels are enabled to match the checkbox even when updates are off, so the
         // controls reflect the flag whether or not settings are written.
         bidPanel.setEnabled(customCheckBox.isSelected());
         offerPanel.setEnabled(customCheckBox.isSelected());
         if (updatesEnabled)
         {
             settings.setCustomPriceColours(customCheckBox.isSelected());
             notifyListeners();
         }
     }
 
     /**
      * @see ColourCustomizePanel#applyToSettings()
      */
     @Override
     public final void applyToSettings()
     {
         // Takes colours from the sub-panels, so edits made while updatesEnabled was false are
         // saved too.
         settings.setCustomPriceColours(customCheckBox.isSelected());
         settings.setPriceBidBackgroundColour(bidPanel.currentBackground());
         settings.setPriceOfferBackgroundColour(offerPanel.currentBackground());
         settings.setPriceBidForegroundColour(bidPanel.currentForeground());
         settings.setPriceOfferForegroundColour(offerPanel.currentForeground());
     }
 
     /**
      * @see ColourCustomizePanel#loadSettings(InstrumentViewerColourSettings2)
      */
     @Override
     public final void loadSettings(
             InstrumentViewerColourSettings2 colourSettings)
     {
         // Arguments go in the order custom flag, bid background, bid foreground, offer
         // background, offer foreground, as loadColours expects.
         super.loadColours(colourSettings.isCustomPriceColours(), colourSettings
                 .getPriceBidBackgroundColour(), colourSettings
                 .getPriceBidForegroundColour(), colourSettings
                 .getPriceOfferBackgroundColour(), colourSettings
                 .getPriceOfferForegroundColour());
     }
 }
