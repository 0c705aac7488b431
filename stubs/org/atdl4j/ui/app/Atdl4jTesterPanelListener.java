// Stand-in for the unserved org.atdl4j library: told when the tester panel's OK or Cancel button is pressed.
package org.atdl4j.ui.app;

public interface Atdl4jTesterPanelListener
{
    void okButtonSelected();

    void cancelButtonSelected();
}
