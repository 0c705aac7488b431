package app.ui;

/**
 * Keeps the validity sample enabled only while the validity colour check box is selected.
 */
final class ValidityColourChangeListener extends SampleEnablingChangeListener {

    ValidityColourChangeListener(BlotterColourSettingsPanel panel) {
        super(panel);
    }

    /**
     * The validity sample is the only sample this check box enables or disables.
     */
    @Override
    ColourButtonPanel[] samples() {
        return new ColourButtonPanel[] { panel.validitySample };
    }
}
