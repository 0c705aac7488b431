/*
 * Registers the ladder as a multi-instance window module and builds each ladder window. Enablement
 * and the instance limit come from user settings, and new windows default to a 460 by 700 frame at
 * 10,10 that is shown on startup. createWindow builds the frame through LadderWindowFactory and
 * adds a Preferences menu. It also keeps the window's enabled state in step with the login mode,
 * disabling the window while the mode is NOT_READY.
 */
package ladder;

import app.ui.EdtUtil;
import app.ui.GatorWindow;
import app.ui.LadderSettings2;
import app.ui.MultiInstanceWindow;
import app.ui.AppUtils;
import app.ui.Values;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.WindowSettings;
import com.obvevex.ostp.frontend.ClientRegistry;
import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.WindowMenuBar;

import java.awt.Rectangle;

import javafx.beans.property.SimpleObjectProperty;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import ladder.login.LadderMode;

import org.slf4j.LoggerFactory;

/**
 * Front end module for multi-instance ladder.
 *
 */
public class LadderPlugin extends MultiInstanceWindow {

   static {
      LoggerFactory.getLogger(LadderPlugin.class);
   }

   /**
    * Runs on the Swing event thread because it changes a Swing component. A null state does not
    * equal NOT_READY, so the window stays enabled in that case.
    */
   private static void applyLoginState(ManagedWindow window, LadderMode state) {
      EdtUtil.invokeLaterOnEdt(
                       () -> window.setEnabled(!Values.equalsNullSafe(LadderMode.NOT_READY, state)));
   }

   @Override
   public final MultiInstanceWindowSettings getWindowSettings() {
      MultiInstanceWindowSettings settings = super.getWindowSettings();
      WindowSettings windowSettings = settings.getWindwowSettings();
      windowSettings.setBounds(new Rectangle(10, 10, 460, 700));
      windowSettings.setVisibleOnStartup(true);
      return settings;
   }

   @Override
   public final String getWindowKey() {
      return "Ladder";
   }

   @Override
   public final boolean isEnabled() {
      return UserSettings.getInstance().LADDER_ENABLED;
   }

   /**
    * Like the other multi-instance windows, several ladders are allowed while the ladder is
    * enabled, up to getMaxInstances().
    */
   @Override
   public final boolean isMultiInstance() {
      return isEnabled();
   }

   @Override
   public final int getMaxInstances() {
      return UserSettings.getInstance().LADDER_WINDOW_MAX;
   }

   /**
    * @return Whether any saved settings for Ladder windows exist.
    */
   public static boolean hasLadderWindows() {
      // LadderSettingsPanel.onClose removes this node when the last ladder window closes, so this
      // returns false after that.
      return ClientRegistry.getSessionInfo().findNode("trader.ladder.windows", false).isPresent();
   }

   @Override
   public final void activate() {
      // plugin available, open a window
      if (isEnabled()) {
         LadderSettings2.getInstance().openWindow();
      }
   }

   @Override
   public final Settings createDefaultSettings() {
      return null;
   }

   @Override
   public final GatorWindow createWindow(MultiInstanceWindowSettings settings) {
      // The login mode is cast to a property of LadderMode so that a change listener can be
      // attached below.
      SimpleObjectProperty<LadderMode> loginState =
            (SimpleObjectProperty<LadderMode>) ClientRegistry.getLoginInfo().getMode();
      // A null settings argument falls back to the ladder defaults from getWindowSettings.
      AppUtils.requireNonNull(settings = settings == null ? getWindowSettings() : settings);
      // LadderWindowFactory builds the window's panel and casts the window host to LadderPlugin.
      ManagedWindow window = ManagedWindow.create(this, settings, new LadderWindowFactory());
      loginState.addListener(
                             (observable, oldState, newState) -> applyLoginState(window,
                                   newState));
      WindowMenuBar.install(window);

      applyStartupVisibility(window, settings);

      final ManagedWindow innerWindow = window;

      final JMenu menu = new JMenu("Preferences");
      JMenuItem viewSettingsItem = new JMenuItem("View Settings");
      menu.add(viewSettingsItem);

      innerWindow.getJMenuBar().add(menu);
      // View Settings opens the preferences window on the ladder page, with this window and its
      // selected tab preselected, through LadderSettingsPanel.restoreDefaults.
      viewSettingsItem.addActionListener(
                                         event -> ((LadderSettingsPanel) innerWindow.getPanel()).restoreDefaults());

      // apply initial state
      applyLoginState(window, loginState.get());

      // The listener only reacts to later changes, so the current mode was applied once by hand
      // just before returning.
      return window;
   }
}
