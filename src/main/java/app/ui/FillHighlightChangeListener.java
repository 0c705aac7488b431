package app.ui;

/**
 * Keeps the better and worse fill samples enabled only while the better/worse highlight check
 * box is selected.
 */
final class FillHighlightChangeListener extends SampleEnablingChangeListener {

    FillHighlightChangeListener(BlotterColourSettingsPanel panel) {
        super(panel);
    }

    @Override
    ColourButtonPanel[] samples() {
        // Both fill samples follow the one check box, so they are always enabled together.
        return new ColourButtonPanel[] { panel.betterFillSample, panel.worseFillSample };
    }
}
