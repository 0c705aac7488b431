/*
 * Frame that holds the status panel when it is detached from the main window. It is 900 pixels
 * wide, with its height taken from pack.
 */
package app.ui;

import javax.swing.JFrame;

import com.obvevex.ostp.frontend.StatusBar;

public final class StatusPanelFrame
        extends JFrame
{
    private static final long serialVersionUID = -7209397060036599891L;

    public StatusPanelFrame(final StatusBar statusPanel)
    {
        super("Status Panel");
        getContentPane().add(statusPanel);
        pack();
        // pack sets the preferred height first, then only the width is overridden.
        setSize(900, getHeight());
        TraderApp.getInstance().getToolbarManager().addFrame(this);
        TraderApp.getInstance().getToolbarManager().removeFrame(this);
        Config.getFrameIcon().applyToFrame(this);
    }
}
