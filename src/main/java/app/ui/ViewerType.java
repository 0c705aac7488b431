/*
 * Lists the kinds of viewer page, each with a display title; ViewerWindowManager keeps one window
 * per kind.
 */
package app.ui;

public enum ViewerType {

    ARCHIVE("Archive"),
    AUDIT("Audit"),
    POSITION("Position");

    private final String title;

    ViewerType(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
}
