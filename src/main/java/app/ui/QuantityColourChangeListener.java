package app.ui;

/**
 * Keeps the quantity sample enabled only while the quantity colour check box is selected.
 */
final class QuantityColourChangeListener extends SampleEnablingChangeListener {

    QuantityColourChangeListener(BlotterColourSettingsPanel panel) {
        super(panel);
    }

    @Override
    ColourButtonPanel[] samples() {
        // This check box governs only the quantity sample; a new array is built on every call.
        return new ColourButtonPanel[] { panel.quantitySample };
    }
}
