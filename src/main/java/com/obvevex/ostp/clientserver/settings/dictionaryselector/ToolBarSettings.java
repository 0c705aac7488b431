/*
 * Records where a toolbar sits as a position string plus an int orientation, along with the window
 * settings it extends. The no-argument constructor leaves the position null and the orientation 0.
 */
package com.obvevex.ostp.clientserver.settings.dictionaryselector;

import com.obvevex.ostp.clientserver.settings.WindowSettings;

public class ToolBarSettings extends WindowSettings {
    private String toolBarPosition;
    /**
     * Callers in this package pass SwingConstants.HORIZONTAL; nothing here checks the value.
     */
    private int toolBarOrientation;

    public ToolBarSettings() {
    }

    public ToolBarSettings(String toolBarPosition, int toolBarOrientation) {
        this.toolBarPosition = toolBarPosition;
        this.toolBarOrientation = toolBarOrientation;
    }

    public String getToolBarPosition() {
        return toolBarPosition;
    }

    public void setToolBarPosition(String toolBarPosition) {
        this.toolBarPosition = toolBarPosition;
    }

    public int getToolBarOrientation() {
        return toolBarOrientation;
    }

    public void setToolBarOrientation(int toolBarOrientation) {
        this.toolBarOrientation = toolBarOrientation;
    }
}
