package app.ui;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Window helpers: finding the window of a component, placing, packing, closing and raising it.
 */
public final class WindowUtils {

    private static final Logger log = LoggerFactory.getLogger(WindowUtils.class);

    private WindowUtils() {
    }

    /**
     * The outermost container of the component: its window, or the top of its parent chain when
     * it is not in a window. Null gives null.
     */
    public static Container getTopLevelParent(final Component component) {
        if (component == null) {
            return null;
        }
        // For a component that is not a container, the walk starts at its parent. So a parentless
        // one of that kind gives null.
        Container top = component instanceof Container ? (Container) component : component.getParent();
        // Stops at the first Window, or else at the topmost container of the chain.
        while (top != null && !(top instanceof Window) && top.getParent() != null) {
            top = top.getParent();
        }
        return top;
    }

    /**
     * The frame holding the component, for use as a dialog parent; the component itself when it
     * is in no frame.
     */
    public static Component findFrameComponent(final Component component) {
        // The component may itself be the frame.
        final Frame frame = component instanceof Frame ? (Frame) component
                : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, component);
        return frame != null ? frame : component;
    }

    public static Window getWindow(final Component component) {
        if (component instanceof Window) {
            return (Window) component;
        }
        // getWindowAncestor gives null when the component is in no window.
        return component == null ? null : SwingUtilities.getWindowAncestor(component);
    }

    /**
     * The window to parent a dialog on, or the top of the parent chain when there is no window.
     */
    public static Container getDialogParent(final Component component) {
        final Window window = getWindow(component);
        return window != null ? window : getTopLevelParent(component);
    }

    /**
     * The title of a frame or dialog; null for anything else.
     */
    public static String getWindowTitle(final Container container) {
        if (container instanceof Frame) {
            return ((Frame) container).getTitle();
        }
        if (container instanceof Dialog) {
            return ((Dialog) container).getTitle();
        }
        return null;
    }

    public static void centreOnScreen(final Component component) {
        // Maximum window bounds leave out areas such as a taskbar, so the component is centred in
        // the usable space.
        final Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        final Dimension size = component.getSize();
        // Math.max keeps the top-left corner on screen when the component is larger than the
        // screen. For example, a screen 1920 wide at x 0 and a component 800 wide give x 560; a
        // component 2000 wide gives x 0.
        component.setLocation(screen.x + Math.max(0, (screen.width - size.width) / 2),
                screen.y + Math.max(0, (screen.height - size.height) / 2));
    }

    /**
     * Centres the window over the parent, or on the screen when there is no visible parent.
     */
    public static void centreOver(final Component parent, final Window window) {
        if (parent == null || !parent.isShowing()) {
            centreOnScreen(window);
            return;
        }
        window.setLocationRelativeTo(parent);
    }

    /**
     * Puts the mouse pointer on the middle of the component; does nothing when it is not shown.
     * Throws AWTException when the platform does not allow moving the mouse.
     */
    public static void moveMouseToCenter(final Component component) throws AWTException {
        // getLocationOnScreen throws IllegalComponentStateException for a component that is not
        // showing, hence this check.
        if (component == null || !component.isShowing()) {
            return;
        }
        final Point origin = component.getLocationOnScreen();
        try {
            // An AWTException from creating the Robot goes to the caller; a SecurityException is
            // only logged.
            new Robot().mouseMove(origin.x + component.getWidth() / 2, origin.y + component.getHeight() / 2);
        } catch (SecurityException e) {
            log.warn("cannot move the mouse: " + e.getMessage());
        }
    }

    public static void packWindow(final Component component) {
        final Window window = getWindow(component);
        if (window != null) {
            window.pack();
        }
    }

    public static void disposeWindow(final Component component) {
        final Window window = getWindow(component);
        if (window != null) {
            window.dispose();
        }
    }

    /**
     * Hides and disposes the window holding the component.
     */
    public static void close(final Component component) {
        final Window window = getWindow(component);
        if (window != null) {
            // Hidden before disposing, so the window disappears even if dispose is delayed.
            window.setVisible(false);
            window.dispose();
        }
    }

    /**
     * A button that disposes the window it is placed in.
     */
    public static JButton createQuitButton() {
        final JButton button = new JButton("Close");
        addQuitAction(button);
        return button;
    }

    public static void addQuitAction(final JButton button) {
        // The window is looked up at click time, so the button closes whatever window holds it
        // then.
        button.addActionListener(e -> disposeWindow(button));
    }

    public static void setEnabledIfPresent(final JComponent component, final boolean enabled) {
        if (component != null) {
            component.setEnabled(enabled);
        }
    }

    public static void bringToFront(final Frame frame) {
        // Only the iconified bit is cleared, so a maximized frame comes back maximized.
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        }
        // Shown, raised and then focused, in this order.
        frame.setVisible(true);
        frame.toFront();
        frame.requestFocus();
    }

    /**
     * De-iconifies and raises the frame holding the component, then gives the component focus.
     */
    public static void restoreAndFocus(final Component component) {
        final Window window = getWindow(component);
        if (window instanceof Frame) {
            bringToFront((Frame) window);
        } else if (window != null) {
            window.toFront();
        }
        // Focus is requested even when the component is in no window.
        component.requestFocusInWindow();
    }

    /**
     * The first node, in preorder, whose user object's text equals name; null if there is none.
     */
    public static DefaultMutableTreeNode findNode(final DefaultMutableTreeNode root, final String name) {
        final Enumeration nodes = root.preorderEnumeration();
        while (nodes.hasMoreElements()) {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            final Object userObject = node.getUserObject();
            // User objects are compared by their toString text. Nodes without a user object are
            // skipped, and a null name matches nothing.
            if (userObject != null && userObject.toString().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public static DefaultMutableTreeNode findNode(final JTree tree, final String name) {
        final TreeModel model = tree.getModel();
        // A tree whose root is not a DefaultMutableTreeNode gives null.
        return model.getRoot() instanceof DefaultMutableTreeNode ? findNode((DefaultMutableTreeNode) model.getRoot(), name) : null;
    }
}
