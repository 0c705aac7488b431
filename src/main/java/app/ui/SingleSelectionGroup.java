package app.ui;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

final class SingleSelectionGroup extends ButtonGroup {


    SingleSelectionGroup() {

    }

    // deselecting the selected button clears the whole group
    @Override
    public final void setSelected(ButtonModel m, boolean b) {
        // Only a deselect takes the other branch, so unchecking the selected button leaves no
        // button selected.
        if (b) {
            super.setSelected(m, b);
        } else
            clearSelection();
    }
}
