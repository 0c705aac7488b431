/*
 * Keeps the frame's always-on-top flag in step with the toolbar check box: each action reads the
 * box's current selection and applies it to the frame.
 */
package app.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlwaysOnTopListener implements ActionListener {
    private Frame frame;

    private MainToolBar toolBar;

    AlwaysOnTopListener(MainToolBar toolBar, Frame frame) {
        this.toolBar = toolBar;
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        frame.setAlwaysOnTop(this.toolBar.alwaysOnTopCheckBox.isSelected());
    }
}
