/*
 * Contract for a module that builds an outer panel for a managed window from saved window settings
 * and reports whether it is enabled and closable.
 */
package com.obvevex.ostp.frontend.multiInstance;

public interface MultiInstanceModule {
   OuterPanel createPanel(ManagedWindow window, MultiInstanceWindowSettings windowSettings);

   boolean isEnabled();

   boolean isClosable();
}
