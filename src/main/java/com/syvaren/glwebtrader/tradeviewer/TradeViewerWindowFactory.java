/*
 * A module hook that always reports itself as enabled and closable, and that builds a
 * TradeViewerWindow for each managed window it is given.
 */
package com.syvaren.glwebtrader.tradeviewer;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceModule;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.OuterPanel;

public final class TradeViewerWindowFactory implements MultiInstanceModule {
   @Override
   public final boolean isEnabled() {
      return true;
   }

   @Override
   public final boolean isClosable() {
      return true;
   }

   @Override
   public final OuterPanel createPanel(ManagedWindow window, MultiInstanceWindowSettings settings) {
      // The window's host must be a TradeViewerModule; any other host throws ClassCastException.
      return new TradeViewerWindow((TradeViewerModule)window.getHost(), settings, window);
   }
}
