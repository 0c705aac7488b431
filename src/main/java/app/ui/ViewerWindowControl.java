/*
 * Interface for controlling a viewer window's title, frame state, visibility and exit flags.
 */
package app.ui;

public interface ViewerWindowControl {
    void setTitleAndFlag(String title, boolean flag);

    int getState();

    void setState(int state);

    void setVisibleFlag(boolean flag);

    void setFlags(boolean exit, boolean frontendClosing);
}
