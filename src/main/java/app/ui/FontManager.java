/*
 * Keeps table fonts in step with a FontChooser. install registers a TableFontListener with the
 * chooser and records the pairing per table. uninstall removes the record and detaches that
 * listener from its chooser.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public final class FontManager {
    /**
     * JTable uses object identity for equality, so each table instance has its own entry. Entries
     * stay until uninstall, which keeps installed tables reachable.
     */
    private static final Map<JTable, FontListenerRegistration> fontManagers = new HashMap();

    public static void install(final JTable table, final FontChooser fontChooser) { install(table, fontChooser, 0); }

    public static void install(final JTable table, final FontChooser fontChooser, final int verticalPadding) {
        AppUtils.requireNonNullWithMessage(table, "can not install font manager for null table");
        AppUtils.requireNonNullWithMessage(fontChooser, "can not install font manager for null fontChooser");
        final TableColumnModel columnModel = table.getColumnModel();
        if (columnModel instanceof VisibleColumnModel) {
            ((VisibleColumnModel) columnModel).addListener(new FontChangeListener(fontChooser));
        }
        // A table that is already registered keeps its first chooser and padding, so a second
        // install adds no further TableFontListener.
        if (!fontManagers.containsKey(table)) {
            final FontListener listener = new TableFontListener(table, verticalPadding);
            fontChooser.addFontListener(listener);
            fontManagers.put(table, new FontListenerRegistration(fontChooser, listener));
        }
    }

    public static void uninstall(final JTable table) {
        AppUtils.requireNonNullWithMessage(table, "can not remove font listener for null table");
        final FontListenerRegistration manage = fontManagers.remove(table);
        if (manage != null) {
            manage.getFontChooser().removeFontListener(manage.getListener());
        }
    }
}
