/*
 * Adjusts the fast-amend panel's volume by fixed steps from action commands or arrow keys,
 * ignoring events from disabled components. Buttons step by one. Keys step by one, or by ten when
 * Shift alone is held.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

final class VolumeKeyListener extends KeyAdapter implements ActionListener {
    private FastAmendPanel view;

    VolumeKeyListener(FastAmendPanel view) {
        super();
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The source is cast to JComponent, so events must come from Swing components.
        if (!((JComponent)e.getSource()).isEnabled()) {
            return;
        }

        String s = e.getActionCommand();
        // The step is passed to the panel as text; any other action command is ignored.
        if( s.equals( "VOLUME_UP" ) ) {
            view.addVolume( "1" );
        }
        else if (s.equals( "VOLUME_DOWN" )) {
            view.addVolume( "-1" );
        }
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        if (!((JComponent)e.getSource()).isEnabled()) {
            return;
        }

        if( e.getKeyCode() == KeyEvent.VK_UP ) {
            // Exact equality with SHIFT_MASK means Shift combined with another modifier falls back
            // to the single step; for example, Shift+Ctrl+Up adds "1".
            if (e.getModifiers() == KeyEvent.SHIFT_MASK) {
                view.addVolume( "10" );
            }
            else {
                view.addVolume( "1" );
            }
        }
        else if( e.getKeyCode() == KeyEvent.VK_DOWN ) {
            if (e.getModifiers() == KeyEvent.SHIFT_MASK) {
                view.addVolume( "-10" );
            }
            else {
                view.addVolume( "-1" );
            }            
        }
    }

}
