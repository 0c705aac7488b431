/*
 * Dialog used for filter popups, with a static close that accepts null.
 */
package app.ui;

import java.awt.Window;

import javax.swing.JDialog;

public final class PopupDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    PopupDialog(Window parent) {
        super(parent);
    }

    public static void closeDialog(PopupDialog dialog) {
        if (dialog != null) {
            dialog.dispose();
        }
    }
}
