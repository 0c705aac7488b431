package app.ui;

import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class MaturityItemTest {

    @Test
    void aContractSelectsTheEntryOfItsMaturityWhateverTheText() {
        final MaturityItem march = new MaturityItem("MAR25", "2025H");
        final JComboBox<MaturityItem> combo = new JComboBox<>(new MaturityItem[] { new MaturityItem("DEC24", "2024Z"), march });
        // JComboBox selects the listed entry equal to the given item, so two items with the same
        // maturity code must be equal whatever their text.
        combo.setSelectedItem(new MaturityItem("H25", "2025H"));
        assertSame(march, combo.getSelectedItem());
    }
}
