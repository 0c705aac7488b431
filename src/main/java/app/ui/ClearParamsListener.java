/*
 * Handler for the Clear Param button: each click calls clearParams on every registered listener in
 * list order, the panel itself included.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearParamsListener implements ActionListener {
    
    private ComboPanel panel;
    
    ClearParamsListener(ComboPanel owner) {
        this.panel = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent event) {
        for (ComboListener listener : this.panel.listeners) {
            listener.clearParams();
        }
    }
}
