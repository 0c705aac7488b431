/*
 * Button that keeps sending action events while the mouse holds it down. A press arms the model
 * and starts a Swing timer whose RepeatTick fires an action 200 ms later and then every 50 ms.
 * Release stops the timer through applyDefaultBorder, as does a tick that finds the button
 * disabled, unpressed or in an inactive window. Holding for one second gives ticks at 200, 250 and
 * so on up to 1000 ms, 17 repeat events.
 */
package app.ui;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Button that keeps firing its action while it is held down.
 */

public class RepeatButton extends BorderedButton {
    private static final long serialVersionUID = 4823563644817991081L;
    private javax.swing.Timer repeatTimer;
    /**
     * Modifier mask of the latest press, copied into each repeat event.
     */
    int modifiers;

    public RepeatButton() {
        startTimer(200, 50);
    }

    public RepeatButton(String caption) {
        super(caption);
        startTimer(200, 50);
    }

    /**
     * The timer waits 200 ms before its first tick and then ticks every 50 ms.
     */
    private void startTimer(int initialDelay, int delay) {
        this.repeatTimer = new Timer(50, new RepeatTick(this));
        this.repeatTimer.setInitialDelay(200);
    }

    @Override
    public void addActionListener(ActionListener listener) {
        super.addActionListener(listener);
    }

    @Override
    public void removeActionListener(ActionListener listener) {
        super.removeActionListener(listener);
    }

    @Override
    protected void processMouseEvent(MouseEvent event) {
        // A disabled button ignores every mouse event, including those the base class would
        // handle.
        if (!isEnabled()) {
            return;
        }
        int id = event.getID();
        // The base class handles the event first; the cases below add the repeat behaviour on top.
        super.processMouseEvent(event);
        switch (id) {
            case MouseEvent.MOUSE_PRESSED:
                this.model.setArmed(true);
                this.model.setPressed(true);
                repaint();
                this.modifiers = event.getModifiers();
                this.repeatTimer.start();
                break;
            case MouseEvent.MOUSE_RELEASED:
                applyDefaultBorder();
                break;
            case MouseEvent.MOUSE_CLICKED:
                super.processMouseEvent(event);
        }
    }

    /**
     * Ends a press by clearing the pressed state and stopping the timer; called on release and by
     * RepeatTick once the press is over.
     */
    final void applyDefaultBorder() {
        this.model.setPressed(false);
        repaint();
        this.repeatTimer.stop();
    }

    public final void setIconFrom(Class type, String iconName) {
        setIcon(UiResources.loadIcon(type, iconName));
    }

    public final void setPressedIconFrom(Class type, String iconName) {
        setPressedIcon(UiResources.loadIcon(type, iconName));
    }

    // Sends one repeat action event to all action listeners, last registered first
    void fireRepeatAction() {
        // The listener list holds class and listener in alternating slots, so stepping back two at
        // a time visits each ActionListener; the event carries id -1 and the press modifiers.
        ActionEvent event = new ActionEvent(this, -1, getActionCommand(), this.modifiers);
        Object[] listeners = this.listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                ((ActionListener) listeners[i + 1]).actionPerformed(event);
            }
        }
    }

    boolean isModelPressed() {
        return this.model.isPressed();
    }

    /**
     * A button with no Window ancestor counts as active.
     */
    boolean isWindowActive() {
        Container topParent = WindowUtils.getTopLevelParent(this);
        if ((topParent instanceof Window) && (!((Window) topParent).isActive())) {
            return false;
        }
        return true;
    }
}
