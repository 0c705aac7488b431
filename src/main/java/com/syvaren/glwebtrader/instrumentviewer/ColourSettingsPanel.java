/*
 * Edits an instrument viewer's colours through a table-column colour editor, an implied-colour
 * customizer, a ladder colour panel and, optionally, a profile combo with an Apply button. The
 * constructor builds and wires all of these. Ladder picker changes and implied-colour changes
 * revalidate the viewer's selected tab at once. ProfileSelectionListener reads the package-private
 * combo, button and viewer fields and calls resetColours, applyThickClientColours or
 * applyDefaultColours, which push preset colours into the sub-panels. Callers use commit,
 * isChanged and loadSettings to save, check and reload the settings.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.ColourChangeEvent;
import app.ui.ColourChangeNotifier;
import app.ui.ColourCustomizePanel;
import app.ui.ColourPanelType;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ladder.column.ColourPickerPane;

public final class ColourSettingsPanel extends JPanel implements ColourChangeNotifier
{
   private static final long   serialVersionUID = 1;
   /**
    * Package-private so ProfileSelectionListener can repaint it after a profile is applied; it is
    * also revalidated on every colour change.
    */
   final MarketWatchPanel2      instrumentViewer;
   private InstrumentViewerColourSettings2 settings;
   private final boolean       editable;
   /**
    * Set by applyColours (only when editable) and by commit (only when not editable); isChanged
    * reads it.
    */
   private boolean             modified;
   private final boolean       showProfileSelector;
   private ColourCustomizePanel colourPanel;
   private ColourSettingsPanel2 columnColours;
   private SingleRowColourPanel ladderColours;
   private AlternateRowColoursPanel ladderPanel;
   /**
    * These two fields and applyButton stay null unless the profile selector is enabled, which is
    * why the listener registration at the end of the constructor checks them for null.
    */
   JComboBox                   profileSelector;
   JButton                     applyButton;
   
   /**
    * Chooses between the single-row ladder panel and the alternate-row panel, both when building
    * and in commit; the constructor sets it to true.
    */
   private final boolean       useLadder;

   //============================================================

   public ColourSettingsPanel(MarketWatchPanel2 instrumentViewer,
         InstrumentViewerColourSettings2 defaultSettings,
         InstrumentViewerColourSettings2 settings, boolean isEditable,
         boolean enableContract, boolean enableLadder)
   {
      this.instrumentViewer = instrumentViewer;
      this.settings = settings;
      this.editable = isEditable;
      this.showProfileSelector = enableContract;
      this.useLadder = true;

      // Passed to the column colour panel before any colours are loaded or applied.
      final boolean saveBest = true;
      columnColours = new ColourSettingsPanel2(instrumentViewer, defaultSettings, settings, isEditable);
      columnColours.saveBestColours(saveBest);
      
      colourPanel = ColourChangeEvent.createCustomizer(defaultSettings, settings,
            ColourPanelType.ImpliedColourPanel, "Implied Colours", 
            "Use Implied Colours", 
            "Text", "Text", "FG", "BG", isEditable);
      
      // Index 0 is a prompt rather than a profile; ProfileSelectionListener ignores it by
      // requiring an index above 0.
      if (showProfileSelector)
      {
         profileSelector = new JComboBox();
         profileSelector.addItem("Select profile");
         profileSelector.addItem("Thin Client");
         profileSelector.addItem("Thick Client (with colours)");
         profileSelector.addItem("Thick Client");
         applyButton = new JButton("Apply");
      }
      
      JPanel topPanel = null;
      if (showProfileSelector)
      {
         topPanel = new JPanel();
         topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
         topPanel.add(new JLabel("Colour Profile: "));
         topPanel.add(Box.createRigidArea(new Dimension(5, 1)));
         topPanel.add(profileSelector);
         topPanel.add(Box.createRigidArea(new Dimension(5, 1)));
         topPanel.add(applyButton);
      }

      // Added to the panel only together with the top panel, so it takes a slot in the vertical
      // stack only when the profile selector is shown.
      final JPanel ladderSettings = new JPanel();
      ladderSettings.setLayout(new BorderLayout());
      final int ladderRow = 0;
      // Moves to 1 when the top panel takes row 0; it is used only in the constraints passed with
      // colourPanel.
      int impliedRow = 0;
      if (topPanel != null)
      {
         ++impliedRow;
         add(topPanel, new GridBagConstraints(0, ladderRow, 2, 1, 0.0, 0.0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                     5, 5, 5, 5), 0, 0));

         add(ladderSettings);
      }

      if (useLadder)
      {
         ladderColours = new SingleRowColourPanel(settings);
         final ColourPickerPane columnPicker = ladderColours
               .getColumnSettings();
         add(ladderColours);
         // Every foreground or background change re-applies the ladder colours and revalidates the
         // tab, so edits show without pressing commit.
         columnPicker.getForegroundPicker().valueProperty().addListener((observable, oldValue, newValue) -> {
            ladderColours.applyColours();
            instrumentViewer.revalidateSelectedTab();
         });

         columnPicker.getBackgroundPicker().valueProperty().addListener((observable, oldValue, newValue) -> {
            ladderColours.applyColours();
            instrumentViewer.revalidateSelectedTab();
         });

      } else
      {
         ladderPanel = new AlternateRowColoursPanel(defaultSettings);
         final ColourPickerPane primaryPanel = ladderPanel
               .getPrimaryColours();
         final ColourPickerPane secondaryPanel = ladderPanel
               .getSecondaryColours();
         add(ladderPanel);
         primaryPanel.getForegroundPicker().valueProperty().addListener((observable, oldValue, newValue) -> {
            ladderPanel.updateColours();
            instrumentViewer.revalidateSelectedTab();
         });

         primaryPanel.getBackgroundPicker().valueProperty().addListener((observable, oldValue, newValue) -> {
            ladderPanel.updateColours();
            instrumentViewer.revalidateSelectedTab();
         });

         secondaryPanel.getForegroundPicker().valueProperty().addListener((observable, oldValue, newValue) -> {
            ladderPanel.updateColours();
            instrumentViewer.revalidateSelectedTab();
         });

         secondaryPanel.getBackgroundPicker().valueProperty().addListener((observable, oldValue, newValue) -> {
            ladderPanel.updateColours();
            instrumentViewer.revalidateSelectedTab();
         });
      }
      
      final int colY = 0;
      JPanel tableColumnsPanel = new JPanel(new GridBagLayout());
      tableColumnsPanel.add(columnColours, new GridBagConstraints(0, colY,
            2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
      tableColumnsPanel.setBorder(new TitledBorder("Table Column Colours"));
      // The BoxLayout is installed after some children were already added, and it lays out every
      // child top to bottom in insertion order: top panel, ladderSettings, ladder panel, column
      // table, implied colours.
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(tableColumnsPanel);
      add(colourPanel, new GridBagConstraints(1, impliedRow, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                  5, 5, 5), 0, 0));

      // One listener serves both the combo and the button; it acts only when the event comes from
      // the button, so picking a profile has no effect until Apply is pressed.
      final ProfileSelectionListener listener = new ProfileSelectionListener(this);
      // Makes implied-colour edits reach onChanged, which revalidates the selected tab.
      colourPanel.addChangeListener(this);
      if (profileSelector != null)
      {
         profileSelector.addActionListener(listener);
      }
      if (applyButton != null)
      {
         applyButton.addActionListener(listener);
      }
   }

   //============================================================

   public final void resetColours()
   {
      // Reloads the column colours and turns off the implied-colour custom check; the "Thin
      // Client" profile uses this.
      columnColours.refreshColours();
      colourPanel.uncheckCustom(false);
   }

   //============================================================

   public final void applyDefaultColours()
   {
      // Preset for the "Thick Client" profile: black on white for the number and symbol cells,
      // with red and white for the implied colours.
      applyColours(true, true, 
            Color.BLACK, Color.WHITE,
            Color.BLACK, Color.WHITE,
            Color.RED, Color.WHITE, Color.RED, Color.WHITE);
   }

   //============================================================
   
   public final void applyThickClientColours()
   {
      // Same shape as the default preset, but blue and red text and a dark green (0,100,0) for the
      // implied bid and mid.
      applyColours(true, true, 
            Color.BLUE, Color.WHITE,
            Color.RED, Color.WHITE,
            new Color(0, 100, 0), Color.WHITE, new Color(0, 100, 0), Color.WHITE);
   }

   //============================================================
   
   private void applyColours(boolean applyImplied, boolean applyBackgroundGreenOrange,
                             final Color ladderNumberFG, final Color ladderNumberBG,
                             final Color ladderSymbolFG, final Color ladderSymbolBG, 
                             final Color implicitBid, final Color implicitAsk, final Color implicitMid, final Color implicitLast)
   {
      // The colours go to loadColours in the order ask, bid, last, mid. With the default preset
      // this is loadColours(true, WHITE, RED, WHITE, RED).
      colourPanel.loadColours(true, implicitAsk, implicitBid, implicitLast, implicitMid);
      columnColours.applyDefaultColours(true, ladderNumberFG, ladderNumberBG, ladderSymbolFG, ladderSymbolBG);
      // A non-editable panel is not marked modified here; for it, only commit sets the flag.
      if (editable)
      {
         modified = true;
      }
   }
   
   //============================================================

   public final void commit()
   {
      // Writes the implied, column and ladder colours back only when the panel was built
      // non-editable; for an editable panel this method does nothing.
      if (!editable)
      {
         colourPanel.applyToSettings();
         columnColours.saveColours();
         if (useLadder)
         {
            ladderColours.applyColours();
         } else
         {
            ladderPanel.updateColours();
         }
         modified = true;
         instrumentViewer.revalidateSelectedTab();
      }
   }

   //============================================================

   public final boolean isChanged()
   {
      // Always true for an editable panel; otherwise true only after commit has run.
      return editable || modified;
   }

   //============================================================

   public final void loadSettings(InstrumentViewerColourSettings2 settings)
   {
      // Only the column and implied panels are reloaded from the new settings here.
      this.settings = settings;

      columnColours.loadSettings(settings);

      colourPanel.loadSettings(settings);
   }

   @Override
   public final void onChanged()
   {
      // Called through the ColourChangeNotifier registration on colourPanel made in the
      // constructor.
      instrumentViewer.revalidateSelectedTab();
   }

}
