package app.ui;

/**
 * Validates a value.
 */
public interface ValueValidator {

    /**
     * Validate input.
     * 
     * @param value value to be checked
     */
    void check(final Object value);
}
