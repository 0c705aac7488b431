/*
 * Listener for a managed window's title changes and closing.
 */
package com.obvevex.ostp.frontend.multiInstance;

public interface WindowCallback
{
    void onRename(String oldTitle, String newTitle);
    
    void onClose();
}
