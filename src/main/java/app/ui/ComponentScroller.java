/*
 * Wraps a JLabel, JTable or JPanel in a JScrollPane whose preferred height follows the wrapped
 * view, measured through ClampedCount with maxRows and maxColumns. A viewport ChangeListener and a
 * ComponentListener on the view both call resize. resize sets the pane's preferred height, then
 * repacks or revalidates the top-level window. Any other component type is rejected with
 * UnsupportedOperationException.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;

/**
 * Adds scrolling to a Component if it expands too much.
 *
 */
public class ComponentScroller {
    private final int gap;
    private final CountSource layout;
    private final JScrollPane scrollPane;
    private final boolean fitWidth;
    /**
     * Re-entry guard: resizing the pane or packing the window can fire the same viewport and
     * resize events that call resize again.
     */
    private boolean updating;

    public static JScrollPane wrap(Component component, int maxRows, int maxColumns, int gap, boolean fitWidth) {
        return new ComponentScroller(component, maxRows, maxColumns, gap, true).scrollPane;
    }

    private ComponentScroller(Component component, int maxRows, int maxColumns, final int gap, final boolean fitWidth) {
        this.fitWidth = fitWidth;
        this.gap = gap;

        ViewMetrics metrics;
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            metrics = new LabelMetrics(label, label);
        } else if (component instanceof JTable) {
            JTable table = (JTable) component;
            metrics = new TableMetrics(table, table);
        } else if (component instanceof JPanel) {
            JPanel panel = (JPanel) component;
            metrics = new PanelMetrics(panel, panel);
        } else {
            throw new UnsupportedOperationException("Unsupported Component type");
        }
        layout = new ClampedCount(metrics, maxRows, maxColumns);
        scrollPane = new JScrollPane((Component) metrics.getComponent(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        ChangeListener viewListener = new ViewportListener(this);
        scrollPane.getViewport().addChangeListener(viewListener);
        ComponentListener resizeListener = new ResizeListener(this);
        scrollPane.getViewport().getView().addComponentListener(resizeListener);
    }

    public final void resize() {
        if (updating) {
            return;
        }
        updating = true;
        try {
            // Example: a count of 200, a gap of 10 and a 17-pixel horizontal bar give a preferred
            // height of 227.
            int preferredHeight = layout.count() + gap;
            /* Leave room for the horizontal scroll bar */
            int barHeight = scrollPane.getHorizontalScrollBar().getHeight();
            preferredHeight += barHeight;
            scrollPane.setPreferredSize(new Dimension(0, preferredHeight));
            // With fitWidth the whole window is packed to the new preferred sizes; otherwise the
            // top-level container is only validated and keeps its size.
            if (fitWidth) {
                WindowUtils.packWindow(scrollPane);
            } else {
                WindowUtils.getTopLevelParent(scrollPane).validate();
            }
        } finally {
            // Cleared in finally so an exception during layout cannot leave resize switched off
            // for good.
            updating = false;
        }
    }
}
