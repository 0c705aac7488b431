package app.ui;

import ca.odell.glazedlists.EventList;

import com.obvevex.ostp.frontend.multiInstance.ManagedWindow;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceModule;
import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;
import com.obvevex.ostp.frontend.multiInstance.OuterPanel;

/**
 * Responsible for creating and configuring panels that represent the
 * functionality of a particular window.
 */
public class MultiInstanceWindowFactory implements MultiInstanceModule {

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isClosable() {
    return true;
  }

  /* Subclasses may override whether several instances are allowed */
  protected boolean allowsMultipleInstances() {
    return true;
  }

  /**
   * Override to feed the windows from a different list; by default it is the shared fill list.
   */
  protected EventList<?> getOrderList() {
    return ContextHolder.getContext().getFillEvents();
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public final OuterPanel createPanel(final ManagedWindow window, final MultiInstanceWindowSettings factorySettings) {
    // The host is cast unchecked, so a window whose host is not an ExecutionBookWindowFactory
    // throws ClassCastException here.
    return new ExecutionBookWindow(
        (ExecutionBookWindowFactory) window.getHost(),
        this.getOrderList(), 
        this.allowsMultipleInstances(),
        factorySettings.getOuterPanelSettings(), 
        window);
  }
}
