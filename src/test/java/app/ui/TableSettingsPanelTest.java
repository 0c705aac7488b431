package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ca.odell.glazedlists.GlazedLists;

import com.obvevex.ostp.clientserver.settings.ColumnSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * A table settings panel built from a table format with renaming and colours asked for keeps the
 * column titles and the colours it loads, and gives them back when it captures its settings.
 */
class TableSettingsPanelTest {

    @Test
    void renamedTitlesAndColoursLoadedAreCapturedAgain() {
        final TableSettingsPanel panel = new TableSettingsPanel(
                GlazedLists.tableFormat(new String[] { "price", "lots" }, new String[] { "Price", "Lots" }),
                new int[0], new int[0], true, false, true, 2);
        final TableSettings loaded = new TableSettings(new ColumnSettings[] {
                new ColumnSettings(60, 0, false, "Bid", 0), new ColumnSettings(40, 1, false, "Qty", 0) });
        loaded.setHighlightFG(Color.red);
        loaded.setHighlightBG(Color.yellow);
        loaded.setLowlightFG(Color.blue);
        loaded.setLowlightBG(Color.green);

        panel.loadSettings(loaded);
        final TableSettings captured = panel.captureSettings(null);

        assertEquals("Bid", captured.getColumns()[0].getName());
        assertEquals("Qty", captured.getColumns()[1].getName());
        assertEquals(Color.red, captured.getHighlightFG());
        assertEquals(Color.yellow, captured.getHighlightBG());
        assertEquals(Color.blue, captured.getLowlightFG());
        assertEquals(Color.green, captured.getLowlightBG());
    }
}
