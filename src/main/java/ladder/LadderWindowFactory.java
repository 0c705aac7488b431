/*
 * Module that builds the outer panel of each ladder window: a LadderSettingsPanel created from the
 * window's outer panel settings, with the window's host cast to LadderPlugin. The windows it
 * serves are always reported as enabled and closable.
 */
package ladder;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceModule;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.OuterPanel;

/**
 * Window factory for ladder window modules.
 *
 */
public final class LadderWindowFactory implements MultiInstanceModule {

   @Override
   public final boolean isEnabled() {
      return true;
   }

   @Override
   public final boolean isClosable() {
      return true;
   }

   @Override
   public final OuterPanel createPanel(ManagedWindow window, MultiInstanceWindowSettings windowSettings) {
      return new LadderSettingsPanel((LadderPlugin) window.getHost(),
            windowSettings.getOuterPanelSettings(), window);
   }
}
