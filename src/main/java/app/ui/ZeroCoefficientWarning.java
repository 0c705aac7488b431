/*
 * Runnable that ComboLegTableModel posts with invokeLater when a coefficient is entered as zero;
 * it shows a warning over the window holding the cell, which must be a JTextField.
 */
package app.ui;

import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

final class ZeroCoefficientWarning
        implements Runnable {
    private Object cell;

    ZeroCoefficientWarning(ComboLegTableModel comboLegTableModel, Object aCell) {
        this.cell = aCell;
    }

    @Override
    public final void run() {
        JTextField tf = (JTextField)this.cell;
        Container w = WindowUtils.getTopLevelParent(tf);
        JOptionPane.showMessageDialog(w, "Coefficient should not be Zero");
    }
}
