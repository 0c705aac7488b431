/*
 * Settings entry that stores a config node path and resolves it against the current session info
 * each time getNode is called. The path must be visible text, and a ConfigNode argument
 * contributes only its path.
 */
package com.obvevex.ostp.frontend;

import app.ui.AppUtils;
import app.ui.ConfigNode;

import com.obvevex.ostp.clientserver.settings.Settings;

public final class NodePath extends Settings {
    
    private final String nodePath;
    
    public NodePath(String nodePath) {
        AppUtils.requireVisibleText(nodePath);
        this.nodePath = nodePath;
    }
    
    public NodePath(ConfigNode config) {
        this(config.getPath());
    }
    
    public final ConfigNode getNode() {
        // Resolved on every call rather than cached, so the node comes from whichever session info
        // ClientRegistry holds at that moment.
        return ClientRegistry.getSessionInfo().getNode(nodePath);
    }
    
}
