/*
 * Quantity entry panel made of a title label, a keypad of preset buttons and a numeric field.
 * Keypad presses come back through onKey, which adds to, subtracts from or replaces the field's
 * value after raising the press to the configured minimum. onClear and onChange keep the field at
 * or above that minimum. Fonts and field sizes are applied later by a PanelFontUpdater queued on
 * the event thread, so they take effect after the components are laid out.
 */
package com.syvaren.glwebtrader.tradeviewer;

import app.ui.NumericSpinner;
import app.ui.Identified;
import app.ui.LegInputListener;
import app.ui.KeypadListener;
import app.ui.KeypadPanel;
import app.ui.ResultHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class QuantityPanel
    extends JPanel
    implements KeypadListener, LegInputListener
{
    private static final long serialVersionUID = -8203443277470858698L;

    /**
     * These fields are package-visible so that PanelFontUpdater can restyle the label, the keypad
     * and the field.
     */
    final KeypadPanel ladder;
    final NumericSpinner quantityField;
    final JLabel titleLabel;
    /**
     * Lower bound for keypad presses and for getClampedQuantity; onClear resets the field to this
     * value.
     */
    private final int minimum;

    public QuantityPanel(Identified[] items, ResultHandler handler, String title, String name, int inc, int min)
    {
        super();
        minimum = min;
        GridBagLayout gbl = new GridBagLayout();
        // The second row, which holds the keypad and the field, takes all extra height and is at
        // least 89 pixels tall. The first two columns are at least 120 and 35 pixels wide.
        gbl.columnWeights = new double[] { 0, 0, 0, 0, 0 };
        gbl.rowWeights = new double[] { 0, 1 };
        gbl.columnWidths = new int[] { 120, 35 };
        gbl.rowHeights = new int[] { 0, 89 };
        setLayout(gbl);

        titleLabel = new JLabel(title);
        this.add(titleLabel,
            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        ladder = new KeypadPanel(items, handler);
        ladder.setKeypadListener(this);
        add(ladder,
            new GridBagConstraints(0, 1, 2, 2, 3, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        quantityField = new NumericSpinner(this, name);
        // The field starts at the inc argument, not at the minimum.
        quantityField.setIntValue(inc);
        add(quantityField,
            new GridBagConstraints(2, 1, 3, 2, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        // Update fonts, metrics and layout for the window
        // after all components are created and layouts arranged.
        SwingUtilities.invokeLater(new PanelFontUpdater(this));
    }

    @Override
	public final void onKey(int qty, boolean clear, boolean add)
    {
        // A press below the minimum counts as the minimum; for example, qty 0 with a minimum of 1
        // acts as 1.
        if (qty < minimum)
        {
            qty = minimum;
        }
        int quantity = quantityField.getIntValue();
        if (clear)
        {
            // Clearing subtracts but never goes below zero, not even down to the minimum: a field
            // at 3 with a press of 5 gives 0.
            quantity = Math.max(0, quantity - qty);
        }
        else
        {
            quantity += qty;
        }

        // With add set, the running total is shown; otherwise the pressed amount replaces the
        // field. For example, a field at 10 with a press of 5 shows 15 with add and 5 without.
        String text = add ? String.valueOf(quantity) : String.valueOf(qty);
        quantityField.setValueText(text);
    }

    @Override
	public final void onKey(KeyEvent e)
    {
    }

    @Override
	public final void onClear()
    {
        quantityField.setIntValue(minimum);
    }

    @Override
	public final void onChange()
    {
        // Writes the clamped value back, so a typed value below the minimum snaps up to it.
        quantityField.setIntValue(getClampedQuantity());
    }

    /**
     * Get the quantity value, never less than minimum.
     * @return the quantity value
     */
    public final int getClampedQuantity()
    {
        if (quantityField.getIntValue() < minimum)
        {
            return minimum;
        }
        else
        {
            return quantityField.getIntValue();
        }
    }
}

// vim: et:ts=4:sw=4:nowrap:cino='(4,u0
