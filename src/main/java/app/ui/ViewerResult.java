/*
 * The outcome that finish records: CANCEL from Close or the window, SELECT after an acknowledge
 * action.
 */
package app.ui;

public enum ViewerResult {

    CANCEL,
    SELECT
}
