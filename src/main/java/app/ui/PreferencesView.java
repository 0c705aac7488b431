/*
 * Interface for a preferences window: add pages under optional groups, select a page by name, and
 * show the window.
 */
package app.ui;

import javax.swing.JPanel;

public interface PreferencesView
{

    void selectPage(String page);

    void showPreferencesWindow();

    void addPage(String groupName, String pageName, JPanel page);

}
