/*
 * Checked exception for viewer errors, with an optional message.
 */
package app.ui;

public final class ViewerException extends Exception {
    private static final long serialVersionUID = 6019741971657436010L;

    public ViewerException() {
        super();
    }

    public ViewerException(String msg) {
        super(msg);
    }

}
