/*
 * Bindable volume columns, each listing its allowed MouseActions in declared order, with toString
 * giving the column label.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum MouseBinding {
    VOLUME("BVol/AVol", MouseAction.OFF, MouseAction.ORDER, MouseAction.EBOX),
    MY_VOLUME("MyBVol/MyAVol", MouseAction.OFF, MouseAction.CANCEL);

    private final List mouseActions = new ArrayList();
    private final String displayText;

    MouseBinding(String displayText, MouseAction... mouseActions) {
        this.displayText = displayText;

        if (Values.isNotEmpty(mouseActions)) {
            this.mouseActions.addAll(Arrays.asList(mouseActions));
        }
    }

    /**
     * Returns the constant's own list, not a copy, so any change is seen by every user of the
     * constant.
     */
    public final List getMouseActions() {
        return mouseActions;
    }

    /**
     * @return a description of the MouseBinding object
     */
    public final String toString() {
        return displayText;
    }
}
