package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

/**
 * Price cells as the strategy matrix and the viewers show them: a cell copied into the shared
 * display cell keeps text, colours, alignment and text position, and a quote snapshot receiving
 * it drops its stored value; nego codes are shown with their text only when it is printable ASCII;
 * two ladder cells of one price are one entry of a hash set; a dashed cell border paints the
 * edges it is given, inset by its cutout; a contract's label is coloured by its retention flag and
 * its expiry date; stripe colours set on a table's renderer paint its rows and read back as set.
 */
class PriceCellTest {

    @Test
    void copiedCellKeepsLayoutAndSnapshotDropsStoredValue() {
        final CellValue price = new CellValue("101.5", Color.red, Color.yellow, SwingConstants.LEFT, null, null, 11);
        final QuoteSnapshot shown = new QuoteSnapshot("", Color.black, Color.white, SwingConstants.CENTER, null);
        shown.setTextAndValue("old", Double.valueOf(1.0));

        shown.copyFrom(price);

        assertEquals("101.5", shown.getText());
        assertEquals(Color.red, shown.getForeground());
        assertEquals(Color.yellow, shown.getBackground());
        assertEquals(11, shown.getAlignment());
        assertEquals(SwingConstants.LEFT, shown.getTextPosition());
        assertNull(shown.getValue());
    }

    @Test
    void styleChangesOnlyAnOwnFont() {
        final CellValue labelled = new CellValue("Y", Color.green, Color.white, SwingConstants.CENTER, null, new Font("Dialog", Font.BOLD, 12));
        labelled.setStyle(Font.ITALIC);
        assertEquals(Font.ITALIC, labelled.getFont().getStyle());
        assertEquals(12, labelled.getFont().getSize());

        final CellValue plain = new CellValue("N", Color.red, Color.white);
        plain.setStyle(Font.BOLD);
        assertNull(plain.getFont());
    }

    @Test
    void ladderCellsOfOnePriceAreOneSetEntry() {
        final Set<PriceCell> cells = new HashSet<>();
        cells.add(new PriceCell(null, new BigDecimal("101.5")));
        assertTrue(cells.contains(new PriceCell(null, new BigDecimal("101.5"))));
    }

    @Test
    void negoCodeShowsPrintableAsciiOnly() {
        assertEquals("4142 - (AB)", NegoCodeFormatter.formatValue("4142"));
        assertTrue(NegoCodeFormatter.formatValue("41014243").endsWith("(NON ASCII VALUE)"));
    }

    @Test
    void dashedBorderPaintsItsRightAndLeftEdgesInsetByItsCutout() {
        final BufferedImage cell = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        new DashedBorder(Color.red, 1, false, null, false, true, false, true, 1).paintBorder(null, cell.getGraphics(), 0, 0, 20, 10);
        assertEquals(Color.red.getRGB(), cell.getRGB(1, 5));
        assertEquals(Color.red.getRGB(), cell.getRGB(18, 5));
        assertEquals(Color.black.getRGB(), cell.getRGB(0, 5));
    }

    @Test
    void contractLabelColourFollowsItsRetentionFlagAndItsExpiryDate() {
        final Contract retainedOnly = contract(true, false);
        assertEquals(Color.GRAY, StatusColor.foreColorFor(retainedOnly, false));
        assertEquals(Color.BLACK, StatusColor.backColorFor(retainedOnly, false));
        final Contract pastExpiryOnly = contract(false, true);
        assertEquals(Color.RED, StatusColor.foreColorFor(pastExpiryOnly, false));
        assertEquals(Color.WHITE, StatusColor.backColorFor(pastExpiryOnly, false));
    }

    @Test
    void stripeColoursSetOnARendererPaintItsRowsAndReadBack() {
        final JTable table = new JTable(2, 1);
        final StripedCellRenderer stripes = new StripedCellRenderer(Color.black, Color.white, Color.blue, Color.yellow);
        stripes.setFirstColor(Color.red);
        stripes.setFourthColor(Color.green);
        Component cell = stripes.getTableCellRendererComponent(table, "x", false, false, 1, 0);
        assertEquals(Arrays.asList(Color.red, Color.white), Arrays.asList(cell.getForeground(), cell.getBackground()));
        cell = stripes.getTableCellRendererComponent(table, "x", false, false, 0, 0);
        assertEquals(Arrays.asList(Color.blue, Color.green), Arrays.asList(cell.getForeground(), cell.getBackground()));
        assertEquals(Arrays.asList(Color.red, Color.white, Color.blue, Color.green),
                Arrays.asList(stripes.getFirstColor(), stripes.getSecondColor(), stripes.getThirdColor(), stripes.getFourthColor()));
    }

    /** A contract with the given retention flag (isExpired) and expiry date state. */
    private static Contract contract(final boolean retained, final boolean pastExpiryDate) {
        return (Contract) Proxy.newProxyInstance(Contract.class.getClassLoader(), new Class<?>[] { Contract.class },
                (proxy, method, args) -> "isExpired".equals(method.getName()) ? Boolean.valueOf(retained)
                        : "isPastExpiryDate".equals(method.getName()) ? Boolean.valueOf(pastExpiryDate) : null);
    }
}
