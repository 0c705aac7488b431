/*
 * Single check run against the current Java runtime.
 */
package app.ui;

public interface JvmValidator {
    void validate();
}
