/*
 * A RepeatButton that reports itself as not focus traversable, so keyboard focus cycling passes
 * over it.
 */
package app.ui;

public class NonFocusRepeatButton extends RepeatButton {
    @Override
    public boolean isFocusTraversable() {
        return false;
    }
}
