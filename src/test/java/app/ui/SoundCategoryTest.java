package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.junit.jupiter.api.Test;

/**
 * The sound the message window plays for a message: errors and worse are critical, warnings and
 * information have their own sounds, and finer levels play none. The window's table, still
 * empty, answers the default column class, and a message added off the event thread changes it
 * on the event thread. An error published through a sink the factory made goes to the log.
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

    @Test
    void messageAddedOffTheEventThreadChangesTheTableOnIt() throws Exception {
        final MessageTableModel model = new MessageTableModel(null);
        final List<Boolean> onEventThread = new ArrayList<>();
        model.addTableModelListener(event -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
        model.addMessage(new LogEntry(Level.WARNING, "price feed lost"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of(true), onEventThread);
    }

    @Test
    void errorPublishedThroughAFactorySinkIsLogged() {
        final StringWriter logged = new StringWriter();
        final WriterAppender appender = WriterAppender.createAppender(null, null, logged, "sink", false, true);
        appender.start();
        ((org.apache.logging.log4j.core.Logger) LogManager.getLogger(Slf4jLogSink.class)).addAppender(appender);
        final ErrorMessageImpl error = new ErrorMessageImpl();
        error.setError(new IllegalStateException("no route"), "order mapping failed");

        ((NotificationSink) Slf4jLogSink.create()).publishError(error);

        assertTrue(logged.toString().contains("order mapping failed"), logged.toString());
    }
}
