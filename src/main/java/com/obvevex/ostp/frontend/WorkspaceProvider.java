/*
 * Single accessor through which implementers hand out a NodeRegistry.
 */
package com.obvevex.ostp.frontend;

import app.ui.NodeRegistry;

public interface WorkspaceProvider {
    NodeRegistry getNodeRegistry();
}
