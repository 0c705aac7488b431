/*
 * Notification modes paired with display labels used for radio-button text and names; NONE has an
 * empty label and no button.
 */
package app.ui;

public enum NotificationMode {
    POPUP("PopUp"),
    REGULAR("Regular"),
    BRINGTOFRONT("Bring To Front"),
    DISABLE("Disable"),
    NONE("");

    private final String description;

    NotificationMode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
