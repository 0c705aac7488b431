/*
 * Supplies the current session handles as an array.
 */
package app.ui;

public interface SessionSource {

    SessionHandle[] getSessions();
}
