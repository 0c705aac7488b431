package com.obvevex.ostp.frontend.viewers.Settings;

import java.awt.Dimension;

import javax.swing.JTextField;

final class CsvPathField extends JTextField {
    private static final long serialVersionUID = -6093806872767180352L;

    /**
     * CSV Path Field; the box that the path is displayed in to allow clicking etc.
     */
    CsvPathField(ViewerSettingsPanel settingsPanel, int columns) {
        // Width is fixed by getPreferredSize below, so the column count only affects the height
        // calculation.
        super(30);
    }

    @Override
    public final Dimension getPreferredSize() {
        // Preferred equals maximum, so the layout always sizes the field 230 pixels wide.
        return this.getMaximumSize();
    }

    @Override
    public final Dimension getMaximumSize() {
        // Height comes from the superclass preferred size; calling this.getPreferredSize here
        // would recurse.
        return new Dimension(230, super.getPreferredSize().height);
    }
}
