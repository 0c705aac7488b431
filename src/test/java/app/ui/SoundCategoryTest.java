package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.logging.Level;

import org.junit.jupiter.api.Test;

/**
 * The sound the message window plays for a message: errors and worse are critical, warnings and
 * information have their own sounds, and finer levels play none. The window's table, still
 * empty, answers the default column class.
 */
class SoundCategoryTest {

    @Test
    void messageLevelChoosesTheSound() {
        assertEquals(SoundCategory.CRITICAL, SoundCategory.fromLevel(CustomLevel.FATAL_LEVEL));
        assertEquals(SoundCategory.CRITICAL, SoundCategory.fromLevel(CustomLevel.ERROR_LEVEL));
        assertEquals(SoundCategory.WARNING, SoundCategory.fromLevel(Level.WARNING));
        assertEquals(SoundCategory.INFO, SoundCategory.fromLevel(Level.INFO));
        assertNull(SoundCategory.fromLevel(CustomLevel.DEBUG_LEVEL));
        assertEquals(21, SoundCategory.fromLevel(Level.SEVERE).soundConstant);
    }

    @Test
    void emptyMessageTableAnswersTheDefaultColumnClass() {
        assertEquals(Object.class, new MessageTableModel(null).getColumnClass(3));
    }
}
