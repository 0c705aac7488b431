/*
 * Creates market watch viewers and acts as the hub for their settings and preference pages.
 * activate picks up the static data service and the settings page host, and builds default
 * settings unless settings were applied first. createPanel then hands each new viewer one stored
 * individual setting until none remain, falls back to defaults after that, and keeps every viewer
 * in a list that captureViewerSettings later reads back into the shared settings. applyProperties
 * stores a map of tagged contracts that refreshViewerTags delivers to matching viewer tabs,
 * queuing tab restarts and unsubscribe work on the Swing event thread.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.AbstractNamedItem;
import app.ui.ClearingService;
import app.ui.ClearingExchange;
import app.ui.AppUtils;
import app.ui.Contract;
import app.ui.StaticDataService;
import app.ui.DialogProvider;
import app.ui.PreferencesView;
import app.ui.StaticDataProviderHolder;
import app.ui.UiResources;

import com.syvaren.glwebtrader.instrumentviewer.settings.defautlaccounts.DefaultAccountPanel;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerCustomTabSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerIndividualSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerSettings;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerTabSettingsInterface;
import com.obvevex.ostp.clientserver.staticdata.ContractIdTag;
import com.obvevex.ostp.frontend.BoundsListener;
import com.obvevex.ostp.frontend.IndicatorSource;
import com.obvevex.ostp.frontend.InstrumentListener;
import com.obvevex.ostp.frontend.OrderSubmitter;
import com.obvevex.ostp.frontend.SettingsProvider;
import com.obvevex.ostp.frontend.WorkspaceProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.slf4j.LoggerFactory;

public class InstrumentViewerController extends AbstractNamedItem implements InstrumentViewerFactory
{
   static
   {
      LoggerFactory.getLogger(InstrumentViewerController.class);
   }
   private InstrumentViewerSettings settings;
   private StaticDataService manager;
   private PreferencesView tabHost;
   /**
    * True while applied settings still hold individual settings for viewers not yet created;
    * applySettings is ignored in the meantime.
    */
   private boolean settingsLocked = false;
   /**
    * Open viewers in creation order; capture, apply-to-all and default handling walk this list.
    */
   private final List viewers = new ArrayList();
   /**
    * Created by the first addTab call; removeTab, setTabTitle and selectTab need it to exist.
    */
   private JTabbedPane tabbedPane;
   /**
    * Set by setSelection; isModified and getAccount depend on it.
    */
   private DefaultAccountPanel accountSetupPanel;
   public static Icon redCircleIcon = UiResources.loadSmallIcon(InstrumentViewerController.class, "images/CircleFRed.png");
   public static Icon blueCircleIcon = UiResources.loadSmallIcon(InstrumentViewerController.class, "images/CircleOBlue.png");
   public static Icon greenCircleIcon = UiResources.loadSmallIcon(InstrumentViewerController.class, "images/CircleCGreen.png");
   public static Icon yellowCircleIcon = UiResources.loadSmallIcon(InstrumentViewerController.class, "images/CircleSYellow.png");
   public static Icon redBallIcon = UiResources.loadSmallIcon(InstrumentViewerController.class, "images/Aqua-Ball-Red-32x32.png");
   public static Icon greenBallIcon = UiResources.loadSmallIcon(InstrumentViewerController.class, "images/Aqua-Ball-Green-32x32.png");
   /**
    * The 75px images are scaled down to 15 by 15 pixels.
    */
   public static Icon redCircleIcon75 = UiResources.loadScaledIcon(InstrumentViewerController.class, "images/CircleFRed75px.png", 15, 15);
   public static Icon blueCircleIcon75 = UiResources.loadScaledIcon(InstrumentViewerController.class, "images/CircleOBlue75px.png", 15, 15);
   public static Icon greenCircleIcon75 = UiResources.loadScaledIcon(InstrumentViewerController.class, "images/CircleCGreen75px.png", 15, 15);
   public static Icon yellowCircleIcon75 = UiResources.loadScaledIcon(InstrumentViewerController.class, "images/CircleSYellow75px.png", 15, 15);
   
   @Override
   public final void activate()
   {
      this.manager = StaticDataProviderHolder.getInstance();
      // The parent module named "Settings Viewer" hosts both the Accounts page and the Contracts
      // page.
      this.tabHost = (PreferencesView)parent.getModule("Settings Viewer");
      // Settings applied before activation are kept; defaults are built only when none exist.
      if (this.settings == null)
         this.settings = InstrumentViewerSettings.getDefaultSettings(
      		 InstrumentTableModel.quoteColumns, InstrumentColumnFormat.QUOTE_COLUMNS, 
      		 app.ui.InstrumentTableModel.multiMaturityColumns, InstrumentColumnFormat.summaryColumnNames, 
      		 InstrumentTableModel.legacyColumns, InstrumentColumnFormat.ALL_COLUMNS, 
      		 app.ui.InstrumentTableModel.defaultColumns, InstrumentColumnFormat.fullColumnNames, 
      		 InstrumentTableModel.allColumns, InstrumentColumnFormat.LEGACY_COLUMNS, 
      		 app.ui.InstrumentTableModel.quoteColumns, InstrumentColumnFormat.compactColumnNames);
   }
   
   public final DefaultAccountPanel getAccountSetupPanel()
   {
      return this.accountSetupPanel;
   }
   
   @Override
   public final boolean isModified()
   {
      // Reports true once setSelection has built the account panel.
      return this.accountSetupPanel != null;
   }
   
   @Override
   public final void setSelection(ClearingService accountSelector1, ClearingService accountSelector2)
   {
      // Requires that no account panel was built yet; the new panel fills the centre of a
      // BorderLayout wrapper placed on the Accounts page.
      AppUtils.requireTrue(this.accountSetupPanel == null);
      this.accountSetupPanel = new DefaultAccountPanel(accountSelector1, accountSelector2);
      DefaultAccountPanel panel1 = this.accountSetupPanel;
      JPanel panel;
      (panel = new JPanel(new BorderLayout())).add(panel1, "Center");
      this.tabHost.addPage("Accounts", "Market Watch Account Setup", panel);
   }
   
   @Override
   public final Settings getSettings()
   {
      return captureViewerSettings();
   }
   
   @Override
   public final Settings captureViewerSettings()
   {
      // list gathers one individual setting per viewer and list1 the instrument tags of all
      // viewers.
      List list = new ArrayList();
      List list1 = new ArrayList();
      for (MarketWatchPanel2 viewer : (List<MarketWatchPanel2>) viewers) {
         MarketWatchPanel2 viewer2 = viewer;
         MarketWatchPanel2 viewer3 = viewer;
         // Each viewer first saves its window, tab and table state, so the settings and
         // instruments read next come after that save.
         viewer.saveWindowSettings();
         viewer3.captureTabSettings();
         viewer3.saveTableSettings();
         list1.addAll(viewer2.getAllInstruments());
         list.add(viewer2.getIndividualSettings());
      }
      // Both lists replace what the settings held, so closed viewers drop out of the next capture.
      this.settings.setIndividualSettings(list);
      this.settings.setContractIdTags(list1);
      return this.settings;
   }
   
   @Override
   public final void refresh()
   {
      // Discards applied settings and starts from defaults; settingsLocked is left as it is.
      this.settings = InstrumentViewerSettings.getDefaultSettings(
      		 InstrumentTableModel.quoteColumns, InstrumentColumnFormat.QUOTE_COLUMNS, 
      		 app.ui.InstrumentTableModel.multiMaturityColumns, InstrumentColumnFormat.summaryColumnNames,
      		 InstrumentTableModel.legacyColumns, InstrumentColumnFormat.ALL_COLUMNS, 
      		 app.ui.InstrumentTableModel.defaultColumns, InstrumentColumnFormat.fullColumnNames, 
      		 InstrumentTableModel.allColumns, InstrumentColumnFormat.LEGACY_COLUMNS, 
      		 app.ui.InstrumentTableModel.quoteColumns, InstrumentColumnFormat.compactColumnNames);
   }
   public final void removeViewer(MarketWatchPanel2 viewer)
   {
      // The default reference is compared by identity, so only this viewer's own settings object
      // clears it.
      viewer.getIndividualSettings().setDefault(false);
      if (this.settings.getDefaultIndividualSettings() == viewer.getIndividualSettings())
         this.settings.setDefaultIndividualSettings(null);
      // Removed last so the viewer no longer contributes to capture or apply-to-all.
      this.viewers.remove(viewer);
   }
   
   public final StaticDataService getManager()
   {
      return this.manager;
   }
   public final InstrumentViewerSettings getInstrumentSettings()
   {
      return this.settings;
   }
   @Override
   public final void applySettings(InstrumentViewerSettings settings)
   {
      // Each viewer of a workspace carries the settings of all of them: the first are kept until
      // each of their viewers has opened.
      if (!this.settingsLocked)
      {
         this.settings = settings;
         this.settingsLocked = true;
      }
   }
   public final void addTab(String tabName, Component comp)
   {
      // The Contracts page is registered once, together with the first tab.
      if (this.tabbedPane == null)
      {
         this.tabbedPane = new JTabbedPane();
         JPanel panel;
         (panel = new JPanel(new BorderLayout())).add(this.tabbedPane, "Center");
         this.tabHost.addPage("Contracts", "Market Watch Preferences", panel);
      }
      this.tabbedPane.add(tabName, comp);
   }
   public final void removeTab(Component comp)
   {
      this.tabbedPane.remove(comp);
   }
   public final void setTabTitle(String tabName, Component comp)
   {
      // comp must be a tab that was already added; indexOfComponent gives -1 otherwise and
      // setTitleAt then throws.
      int i = this.tabbedPane.indexOfComponent(comp);
      this.tabbedPane.setTitleAt(i, tabName);
   }
   @Override
   public final boolean isActive()
   {
      // True only while settings exist and still hold individual settings, that is while restored
      // viewers remain to be created.
      boolean isActive = this.settings != null && this.settings.hasIndividualSettings();
      return isActive;
   }
   public final void selectTab(Component tab)
   {
      this.tabbedPane.setSelectedComponent(tab);
      this.tabHost.showPreferencesWindow();
      // This page title must match the one addTab registers.
      this.tabHost.selectPage("Market Watch Preferences");
   }
   public final void applyToAllViewers(MarketWatchPanel2 viewer)
   {
      // Saved first so the source viewer's individual settings match its table before they are
      // copied.
      viewer.saveTableSettings();
      for (MarketWatchPanel2 viewer2 : (List<MarketWatchPanel2>) viewers) {
         MarketWatchPanel2 viewer3;
         (viewer3 = viewer2).getIndividualSettings().apply(viewer.getIndividualSettings());
         viewer3.setRowHeightMode(false);
         viewer3.reloadSettings();
         viewer3.startAllTabs();
         viewer3.stopAllTabs();
         viewer3.setRowHeightMode(true);
         viewer3.revalidateSelectedTab();
      }
   }
   public final void setDefaultViewer(MarketWatchPanel2 viewer, boolean flag)
   {
      if (flag) {
         // Only this viewer stays marked default in the list: every other viewer has its flag and
         // its display default cleared.
         this.settings.setDefaultIndividualSettings(viewer.getIndividualSettings());
         viewer.getIndividualSettings().setDefault(true);
         for (MarketWatchPanel2 viewer2 : (List<MarketWatchPanel2>) viewers) {
            MarketWatchPanel2 viewer3;
            if ((viewer3 = viewer2) != viewer) {
               viewer3.getIndividualSettings().setDefault(false);
               viewer3.clearDefault();
            }
         }
      }
      else {
         viewer.getIndividualSettings().setDefault(false);
         this.settings.setDefaultIndividualSettings(null);
      }
   }
   
   public final InstrumentViewerIndividualSettings getDefaultIndividualSettings()
   {
      InstrumentViewerIndividualSettings individualSettings =
      this.settings.getDefaultIndividualSettings();
      // Without a stored default, fresh defaults are built on each call and not stored.
      if (individualSettings == null)
      {
         individualSettings =
        		 InstrumentViewerIndividualSettings.getDefaultSettings(
        				 InstrumentTableModel.quoteColumns, InstrumentColumnFormat.QUOTE_COLUMNS,
        				 app.ui.InstrumentTableModel.multiMaturityColumns, InstrumentColumnFormat.summaryColumnNames, 
        				 InstrumentTableModel.legacyColumns, InstrumentColumnFormat.ALL_COLUMNS,
        				 app.ui.InstrumentTableModel.defaultColumns, InstrumentColumnFormat.fullColumnNames, 
        				 InstrumentTableModel.allColumns, InstrumentColumnFormat.LEGACY_COLUMNS,
        				 app.ui.InstrumentTableModel.quoteColumns, InstrumentColumnFormat.compactColumnNames);
      }
      return individualSettings;
   }
   /**
    * Tagged contracts keyed by ContractIdTag, set by applyProperties and drained by
    * refreshViewerTags.
    */
   private Map contractMap;
   @Override
   public final void applyProperties(Map contracts)
   {
      this.contractMap = contracts;
      // Groups custom tab names by viewer title; viewers without tabs or without custom tabs get
      // no entry.
      Map contractIds = new HashMap();
      InstrumentViewerIndividualSettings[] allSettings = this.settings.getIndividualSettings();
      InstrumentViewerIndividualSettings[] settingsArray = allSettings;
      int settingsCount = settingsArray.length;
      for (int i = 0; i < settingsCount; i++)
      {
         InstrumentViewerIndividualSettings individual = settingsArray[i];
         Set group = new HashSet();
         if (individual.getTabs() != null)
         {
            InstrumentViewerTabSettingsInterface[] tabs = individual.getTabs();
            int tabCount = tabs.length;
            for (int j = 0; j < tabCount; j++)
            {
               InstrumentViewerTabSettingsInterface ivtsi;
               if ((ivtsi = tabs[j]) instanceof InstrumentViewerCustomTabSettings)
               {
                  group.add(ivtsi.getName());
               }
            }
            if (group.size() > 0) {
               contractIds.put(individual.getTitle(), group);
            }
         }
      }
   }

   final void refreshViewerTags(MarketWatchPanel2 viewer)
   {
      // Nothing happens, not even the tab restart, until applyProperties has supplied a map.
      if (this.contractMap != null)
      {
         String title;
         if ((title = viewer.getWindowTitle()) != null)
         {
            Set removeTags = new HashSet();
            Set keys = this.contractMap.keySet();
            List sortedKeys;
            (sortedKeys = new ArrayList()).addAll(keys);
            // Tags are handled in ascending position order, so positions 3, 1, 2 are delivered as
            // 1, 2, 3.
            Collections.sort(sortedKeys, new TagPositionComparator(this));
            Set unsubTabs = new HashSet();
            for (ContractIdTag idTag : (List<ContractIdTag>) sortedKeys) {
               // Only tags whose viewer name equals this viewer's settings title are handled.
               if (viewer.getIndividualSettings().getTitle().equals(idTag.viewerName))
               {
                  InstrumentViewerPanel2 panel;
                  // 58 is ':'; the text after the first colon names the tab, so tag "Main:Futures"
                  // targets the tab titled "Futures".
                  if (idTag.tag.indexOf(58) >= 0 && (panel = viewer.findTabByTitle(idTag.tag.split(":")[1])) != null)
                  {
                     // ids with the "__$$__" marker are passed on without the six-character prefix
                     if (idTag.id.startsWith("__$$__") && panel instanceof CustomInstrumentViewerTab) {
                        panel.handleMessage(idTag.id.substring(6));
                     }
                     else {
                        // Other ids act as a press on the tagged contract; custom tabs reached
                        // this way are queued for the unsubscribe task.
                        Contract c = (Contract)this.contractMap.get(idTag);
                        panel.handleCellPress(c, null, false);
                        if (panel instanceof CustomInstrumentViewerTab) {
                           unsubTabs.add((CustomInstrumentViewerTab)panel);
                        }
                     }
                  }
                  // Every matching tag is removed even when no tab matched, so each tag is
                  // delivered at most once.
                  removeTags.add(idTag);
               }
            }
            for (ContractIdTag rt : (Set<ContractIdTag>) removeTags) {
               this.contractMap.remove(rt);
            }
            // Runs later on the event thread, after the cell presses above have been handled.
            SwingUtilities.invokeLater(new UnsubscribeTask2(this, unsubTabs));
         } 
         // Queued even when the window title is null, so the viewer's tabs are started either way.
         SwingUtilities.invokeLater(new RefreshTask2(this, viewer));
      }
   }
   public final ClearingExchange getAccount(String name)
   {
      // Requires setSelection to have run first.
      return this.accountSetupPanel.findAccount(name);
   }
   
   @Override
   public final JPanel createPanel(OrderSubmitter orderSubmitter, WorkspaceProvider workspaceProvider, ViewerStorage viewerStorage, IndicatorSource indicatorSource, SettingsProvider settingsProvider,
		   DialogProvider dialogProvider, InstrumentListener instrumentDataHandler,  BoundsListener boundsListener)
   {
	   BoundsListener boundsListener2 = boundsListener;
	   InstrumentListener instrumentListener = instrumentDataHandler;
	   DialogProvider dialogProvider2 = dialogProvider;
	   SettingsProvider settingsProvider2 = settingsProvider;
	   IndicatorSource indicatorSource2 = indicatorSource;
	   ViewerStorage viewerStorage2 = viewerStorage;
	   WorkspaceProvider workspaceProvider2 = workspaceProvider;
	   OrderSubmitter orderSubmitter2 = orderSubmitter;
	   boolean hasIndividualMode;
	   InstrumentViewerIndividualSettings individualMode;
	   // A stored individual setting is taken for this viewer; the lock stays on while more
	   // remain, so applySettings can replace settings only after the last restored viewer exists.
	   if (hasIndividualMode = this.settings.hasIndividualSettings())
	   {
		   individualMode = this.settings.removeIndividualSettings();
		   this.settingsLocked = this.settings.hasIndividualSettings();
	   }
	   else {
		   InstrumentViewerIndividualSettings defaultProps = this.settings.getDefaultIndividualSettings();
		   // With no stored settings, start from defaults and, when a default viewer exists, copy
		   // the default settings over them.
		   individualMode =
		   InstrumentViewerIndividualSettings.getDefaultSettings(
				   InstrumentTableModel.quoteColumns, InstrumentColumnFormat.QUOTE_COLUMNS,
				   app.ui.InstrumentTableModel.multiMaturityColumns, InstrumentColumnFormat.summaryColumnNames, 
				   InstrumentTableModel.legacyColumns, InstrumentColumnFormat.ALL_COLUMNS,
				   app.ui.InstrumentTableModel.defaultColumns, InstrumentColumnFormat.fullColumnNames, 
				   InstrumentTableModel.allColumns, InstrumentColumnFormat.LEGACY_COLUMNS,
				   app.ui.InstrumentTableModel.quoteColumns, InstrumentColumnFormat.compactColumnNames);
		   if (defaultProps != null) {
			   for (MarketWatchPanel2 viewer : (List<MarketWatchPanel2>) this.viewers) {
				   MarketWatchPanel2 viewer2;
				   // The default-selected viewer saves its table first, so the copy reflects its
				   // current table.
				   if ((viewer2 = viewer).isDefaultSelected()) {
					   viewer2.saveTableSettings();
					   break;
				   }
			   }
			   individualMode.apply(this.settings.getDefaultIndividualSettings());
		   }
	   }
	   this.settings.getMainSettings();
	   MarketWatchPanel2 iv =
		   new MarketWatchPanel2(orderSubmitter2, workspaceProvider2, viewerStorage2, indicatorSource2, settingsProvider2,
				   individualMode, this, dialogProvider2,
				   instrumentListener, boundsListener2);
	   // Registered so that captureViewerSettings and applyToAllViewers include it.
	   this.viewers.add(iv);
	   return iv;
   }

}
