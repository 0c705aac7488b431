package app.ui;

/**
 * Is given the firm name read from a configuration section, e.g. the firm a routing destination
 * belongs to.
 */
public interface FirmNameSetter {
    /**
     * Takes the firm name exactly as read from the section.
     */
    void setFirmName(String firmName);
}
