/*
 * Menu action for a multi-instance window. Below the cap it asks the window to create an instance
 * with null settings; otherwise it shows a dialog naming the limit. For example, with a cap of
 * 100, the 101st request creates no window.
 */
package app.ui;

import com.obvevex.ostp.frontend.multiInstance.MultiInstanceWindowSettings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class NewInstanceAction implements ActionListener {
    private MultiInstanceWindow window;
    private int maxInstances;

    NewInstanceAction(MultiInstanceWindow window, int maxInstances) {
        this.window = window;
        this.maxInstances = maxInstances;
    }

    public final void actionPerformed(ActionEvent event) {
        if (window.getInstances().size() < maxInstances) {
            window.createWindow((MultiInstanceWindowSettings) null);
        } else {
            JOptionPane.showMessageDialog((Component) ContextHolder.getContext(), "Max window instances count (" + maxInstances + ") reached");
        }
    }
}
