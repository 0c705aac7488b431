/*
 * Acts as a colour-selection callback that saves the column colours and redraws the viewer, and
 * builds the viewer's "Add ... Tab" menu items. Each of the three callbacks runs the same save,
 * revalidate and repaint steps. createMenuItems returns the items in a fixed order: custom first,
 * then futures, options and strategy, each included only when its UserSettings flag is on. Icons
 * are attached only when the icons flag is set, and every item gets a listener bound to the given
 * viewer.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import app.ui.SelectionListener;

import com.obvevex.ostp.client.common.UserSettings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

public class MarketWatchMenu implements SelectionListener
{
   private MarketWatchPanel2   viewer;
   private ColourSettingsPanel2 colourHelper;
   
   MarketWatchMenu(ColourSettingsPanel2 colourHelper, MarketWatchPanel2 viewer)
   {
      this.colourHelper = colourHelper;
      this.viewer = viewer;
   }

   @Override
   public final void onBackgroundChanged()
   {
      // Colours are saved before the viewer is revalidated, so the repaint uses the new values.
      colourHelper.saveColours();
      viewer.revalidate();
      viewer.repaint();
   }

   @Override
   public final void onForegroundChanged()
   {
      colourHelper.saveColours();
      viewer.revalidate();
      viewer.repaint();
   }

   @Override
   public final void onCustomToggled()
   {
      colourHelper.saveColours();
      viewer.revalidate();
      viewer.repaint();
   }
   
   //============================================================
   
   public static List createMenuItems(final MarketWatchPanel2 viewer)
   {
      final UserSettings userSettings = UserSettings.getInstance();
      JMenuItem menuItem;
      final List list = new ArrayList();
      
      // The "Add Custom Tab" item is always included; only its icon depends on the settings.
      if (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED)
      {
         menuItem = new JMenuItem("Add Custom Tab", InstrumentViewerController.greenCircleIcon);
      }
      else
      {
         menuItem = new JMenuItem("Add Custom Tab");
      }
      // A new listener object is made for each item, each holding the same viewer.
      menuItem.addActionListener(new ViewerRefreshListener(viewer));
      list.add(menuItem);
      // The feature flags are read from the cached userSettings, while the icon flag is read
      // through getInstance() each time.
      if (userSettings.MARKET_WATCH_FUTURES_ENABLED)
      {
         if (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED)
         {
            menuItem = new JMenuItem("Add Futures Tab", InstrumentViewerController.redCircleIcon);
         }
         else
         {
            menuItem = new JMenuItem("Add Futures Tab");
         }
         menuItem.addActionListener(new ViewerResetListener(viewer));
         list.add(menuItem);
      }
      if (userSettings.MARKET_WATCH_OPTIONS_ENABLED)
      {
         if (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED)
         {
            menuItem = new JMenuItem("Add Options Tab", InstrumentViewerController.blueCircleIcon);
         }
         else
         {
            menuItem = new JMenuItem("Add Options Tab");
         }
         menuItem.addActionListener(new ViewerCloseListener(viewer));
         list.add(menuItem);
      }
      if (userSettings.MARKET_WATCH_MATRIX_ENABLED)
      {
         if (UserSettings.getInstance().MARKET_WATCH_ICONS_ENABLED)
         {
            menuItem = new JMenuItem("Add Strategy Tab", InstrumentViewerController.yellowCircleIcon);
         }
         else
         {
            menuItem = new JMenuItem("Add Strategy Tab");
         }
         menuItem.addActionListener(new ViewerClearListener(viewer));
         list.add(menuItem);
      }
      
      return list;
   }

}
