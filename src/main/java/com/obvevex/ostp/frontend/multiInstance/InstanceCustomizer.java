package com.obvevex.ostp.frontend.multiInstance;

/**
 * Hook a multi-instance window type may supply through MultiInstanceWindow.getInstanceCustomizer()
 * to adjust its instances. No window type in the tree supplies one, and callers use only the type.
 */
public interface InstanceCustomizer {
}
