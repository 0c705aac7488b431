package app.ui;

/**
 * Keeps the instruction sample enabled only while the instruction colour check box is selected.
 */
final class InstructionColourChangeListener extends SampleEnablingChangeListener {

    InstructionColourChangeListener(BlotterColourSettingsPanel panel) {
        super(panel);
    }

    @Override
    ColourButtonPanel[] samples() {
        // Only this one sample follows the instruction colour check box.
        return new ColourButtonPanel[] { panel.instructionSample };
    }
}
