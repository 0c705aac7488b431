/*
 * Handler for the Save Param button: each click calls saveParams on every registered listener in
 * list order, the panel itself included.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveParamsListener implements ActionListener {
    
    private ComboPanel panel;
    
    SaveParamsListener(ComboPanel owner) {
        this.panel = owner;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        for (ComboListener listener : this.panel.listeners) {
            listener.saveParams();
        }
        
    }

}
