package app.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Borderless, non-focusable, modeless dialog that follows its parent frame and is shown only while
 * it fits inside it.
 */
public final class FollowingDialog extends JDialog implements PanelDialog, ComponentListener
{
    private static final long serialVersionUID = 8723092243176197573L;

    private final Container     parent;
    private final ProgressPanel panel;
    private boolean             visibleRequested;

    /**
     * Create a new FollowingDialog to display the specified panel.
     * The dialog is kept centred on the containing frame.
     * 
     * @param aParent The frame that this dialog should follow. This must not 
     *                be null.
     * @param aPanel  The panel that this dialog should display. This must not
     *                be null.
     * @param aTitle  The dialog's title.
     */
    public FollowingDialog(ProgressPanel aPanel, String aTitle, Frame aParent)
    {
        // Modeless, so the parent frame stays usable while this dialog shows progress.
        super(aParent, aTitle, false);
        parent = aParent;
        // Moves and resizes of the parent arrive here so the dialog can recentre and hide or
        // reshow itself.
        aParent.addComponentListener(this);
        // Closing the parent disposes this dialog, so it cannot outlive its frame.
        aParent.addWindowListener(new DialogCloseListener(this));
        setUndecorated(true);
        // The dialog never takes focus away from the parent frame.
        setFocusableWindowState(false);
        panel = aPanel;
        add(aPanel);
        // Packing first gives the bounds that recentre and the size check rely on.
        pack();
        // Deferred to the event queue so the parent has a screen location when it is read.
        SwingUtilities.invokeLater(new RecentreOnCreate(this));
    }

    /**
     * Centre this dialog on its containing frame.
     */
    final void recentre()
    {
        // The parent must be showing, or getLocationOnScreen throws.
        Dimension parentSize = parent.getSize();
        Point parentCoordinates = parent.getLocationOnScreen();

        Rectangle dialogRectangle = getBounds();
        // Halving by shift centres the dialog; with a 400 wide parent at x 100 and a 200 wide
        // dialog, x is 100 + (200 >> 1) = 200.
        setLocation(parentCoordinates.x + ((parentSize.width - dialogRectangle.width) >> 1), parentCoordinates.y
                + ((parentSize.height - dialogRectangle.height) >> 1));
    }

    /* 
     * @see javax.swing.JDialog#dispose()
     */
    @Override
    public final void dispose()
    {
        // Unhooked so the parent keeps no reference to a disposed dialog.
        parent.removeComponentListener(this);
        super.dispose();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentMoved()
     */
    @Override
    public final void componentMoved(ComponentEvent e)
    {
        // Queued so the recentre reads the parent's settled position.
        SwingUtilities.invokeLater(new RecentreOnMove(this));
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentShown()
     */
    @Override
    public final void componentShown(ComponentEvent e)
    {
    }

    /* (non-Javadoc)
     * @see java.awt.event.ComponentListener#componentHidden()
     */
    @Override
    public final void componentHidden(ComponentEvent e)
    {
    }

    /* 
     * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
     */
    @Override
    public final void componentResized(ComponentEvent e)
    {
        // Visibility is rechecked on every resize, but only after a show was requested; hidden
        // dialogs stay hidden.
        recentre();
        if (visibleRequested)
        {
            boolean isVisible = isVisible();
            boolean isSmallerThanParent = isSmallerThanParent();
            if (isVisible && isSmallerThanParent)
            {
                
                // super bypasses the override so visibleRequested stays true and the dialog
                // reappears once the parent grows.
                super.setVisible(false);
            }
            else if (!isVisible && !isSmallerThanParent)
            {
                super.setVisible(true);
            }            
        }
    }

    /**
     * @return false only when the dialog is narrower and lower than its parent,
     *         true otherwise.
     */
    private boolean isSmallerThanParent()
    {        
        // Despite its name, this returns true when the dialog does not fit, that is when it is at
        // least as wide or as high as the parent.
        if (getWidth() < parent.getWidth() && getHeight() < parent.getHeight())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /* (non-Javadoc)
     * @see javax.swing.JDialog#setVisible()
     */
    @Override
    public final void setVisible(boolean aVisibility)
    {
        // The request is kept even when the show is refused, so a later resize can honour it.
        visibleRequested = aVisibility;
        // The dialog is only shown while it fits inside its parent.
        if (aVisibility && isSmallerThanParent())
        {
            return;
        }
        else
        {
            super.setVisible(aVisibility);
        }
    }

    /* (non-Javadoc)
     * @see app.ui.PanelDialog#getPanel()
     */
    @Override
    public final ProgressPanel getPanel()
    {
        return panel;
    }
}
