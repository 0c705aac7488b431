package app.ui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A tabbed pane whose tabs can be reordered by dragging them with the left mouse button, and can
 * optionally carry a close button.
 */
public class DraggableTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    private boolean dragEnabled;
    private boolean tabsClosable;
    /** Index of the tab being dragged, or -1 when no drag is in progress. */
    private int draggedIndex = -1;

    public DraggableTabbedPane(final boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        final MouseAdapter dragHandler = new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent e) {
                // Only a left press on a tab starts a drag; indexAtLocation gives -1 off the tabs.
                draggedIndex = DraggableTabbedPane.this.dragEnabled && SwingUtilities.isLeftMouseButton(e)
                        ? indexAtLocation(e.getX(), e.getY()) : -1;
            }

            @Override
            public void mouseDragged(final MouseEvent e) {
                if (draggedIndex < 0) {
                    return;
                }
                final int target = indexAtLocation(e.getX(), e.getY());
                // The tab moves one slot at a time as the mouse crosses tabs. The index follows
                // it, so further dragging moves the same tab again.
                if (target >= 0 && target != draggedIndex) {
                    moveTab(draggedIndex, target);
                    draggedIndex = target;
                }
            }

            @Override
            public void mouseReleased(final MouseEvent e) {
                // Any release ends the drag, whichever button.
                draggedIndex = -1;
            }
        };
        addMouseListener(dragHandler);
        addMouseMotionListener(dragHandler);
    }

    public final void setDragEnabled(final boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
        if (!dragEnabled) {
            // Drops a drag in progress, so later mouse movement moves nothing.
            this.draggedIndex = -1;
        }
    }

    /**
     * With closable tabs every tab, present or added later, shows a small button that removes it.
     */
    public final void setTabsClosable(final boolean closable) {
        this.tabsClosable = closable;
        for (int i = 0; i < getTabCount(); i++) {
            // Turning closing off removes the custom header, so the plain title shows again.
            setTabComponentAt(i, closable ? new CloseableTab() : null);
        }
    }

    @Override
    public void insertTab(final String title, final Icon icon, final Component component, final String tip, final int index) {
        super.insertTab(title, icon, component, tip, index);
        if (this.tabsClosable) {
            // The tab is located by its component, since the insert may not land at the passed
            // index, for instance when the component was already in the pane and is moved.
            setTabComponentAt(indexOfComponent(component), new CloseableTab());
        }
    }

    /**
     * Moves the tab with its title, icon, tip, state and tab component; the selection follows a
     * selected tab.
     */
    private void moveTab(final int from, final int to) {
        final Component component = getComponentAt(from);
        final String title = getTitleAt(from);
        final Icon icon = getIconAt(from);
        final String tip = getToolTipTextAt(from);
        final boolean enabled = isEnabledAt(from);
        final Component tabComponent = getTabComponentAt(from);
        final boolean selected = getSelectedIndex() == from;
        // Every property is read before removal, because removing the tab drops them.
        removeTabAt(from);
        // The super call avoids the override, so a closable pane keeps the moved header instead of
        // getting a new one.
        super.insertTab(title, icon, component, tip, to);
        setEnabledAt(to, enabled);
        setTabComponentAt(to, tabComponent);
        if (selected) {
            setSelectedIndex(to);
        }
    }

    /** Tab header showing the tab's title and a button that removes the tab. */
    private final class CloseableTab extends JPanel {
        private static final long serialVersionUID = 1L;

        CloseableTab() {
            super(new FlowLayout(FlowLayout.LEFT, 0, 0));
            setOpaque(false);
            add(new JLabel() {
                private static final long serialVersionUID = 1L;

                @Override
                public String getText() {
                    // The index is looked up on each call, because it changes as tabs move or
                    // close.
                    final int index = indexOfTabComponent(CloseableTab.this);
                    return index >= 0 ? getTitleAt(index) : null;
                }
            });
            final JButton close = new JButton("x");
            close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
            close.setContentAreaFilled(false);
            close.setFocusable(false);
            close.addActionListener(e -> {
                // Looked up at click time, since the tab may have moved since the header was
                // built.
                final int index = indexOfTabComponent(CloseableTab.this);
                if (index >= 0) {
                    removeTabAt(index);
                }
            });
            add(close);
        }
    }
}
