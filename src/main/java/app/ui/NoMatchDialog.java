/*
 * Runnable that shows a modal message saying no contract or strategy rule matched; the selector
 * argument is not kept.
 */
package app.ui;

import javax.swing.JOptionPane;

final class NoMatchDialog implements Runnable {
    NoMatchDialog(StrategySelector selector) {
    }

    @Override
    public final void run() {
        JOptionPane.showMessageDialog(
                null,
                "No matching contract(s) or Strategy rule definition found");
    }
}
