/*
 * Text field for the order size whose preferred and maximum sizes are both 50 pixels wide at the
 * height of the normal preferred size. A box layout therefore never stretches it.
 */
package com.syvaren.glwebtrader.instrumentviewer;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

final class OrderSizeField extends JTextField {
    private static final long serialVersionUID = 1;

    OrderSizeField(InstrumentViewerMenuBar menuBar, Document doc, String text, int columns) {
        super(doc, text, 8);
    }

    @Override
    public final Dimension getPreferredSize() {
        return this.getMaximumSize();
    }

    @Override
    public final Dimension getMaximumSize() {
        return new Dimension(50, super.getPreferredSize().height);
    }
}
