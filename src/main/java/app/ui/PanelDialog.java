/*
 * Window operations FollowingDialog implements, plus access to its progress panel.
 */
package app.ui;

public interface PanelDialog
{

    public abstract void dispose();

    public abstract void setVisible(boolean visible);

    /**
     * @return Returns the panel.
     */
    public abstract ProgressPanel getPanel();

}
