/*
 * Modes of the bulk screens; each pairs a number returned by getValue with the title that
 * BulkSelectorViewer gives its window.
 */
package app.ui;

public enum BulkMode implements EnumValue {
    ADD(1, "Add Bulk - Selector Viewer"),
    VIEW_CHILDREN(2, "View Children"),
    ADD_TO_BULK(3, "Select Multiple Bulk order - Selector Viewer"),
    ADD_LEG_TO_BULK(4,"Order Bulking"),
    ADD_NEW_BULK(5,"add new bulk"),
    ;
    /**
     * Stored boxed; getValue returns it as an Object.
     */
    private final Integer value;
    private final String description;

    BulkMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public final String getDescription() {
        return this.description;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
