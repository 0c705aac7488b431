package app.ui;

import javax.swing.JPanel;

public interface PreferencesView
{

    void selectPage(String page);

    void show2();

    void addPage(String groupName, String pageName, JPanel page);

}
