/*
 * Puts a ViewerPage on screen, given the registry the page came from.
 */
package app.ui;

public interface ViewerManager {

    void show(ModuleRegistry registry, ViewerPage viewer);
}
