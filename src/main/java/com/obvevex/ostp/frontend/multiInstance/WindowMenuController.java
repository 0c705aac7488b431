/*
 * Operations on window menu items keyed by title: add, rename, remove and look up.
 */
package com.obvevex.ostp.frontend.multiInstance;

public interface WindowMenuController
{
    void removeItem(String title);
    
    void renameItem(String oldTitle, String newTitle);

    boolean containsTitle(String newTitle);

    void addItem(ManagedWindow window);
}
