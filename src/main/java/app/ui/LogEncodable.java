/*
 * Lets an object supply its own log-ready text, which LogSanitizer.sanitize returns as is.
 */
package app.ui;

public interface LogEncodable {
    String encodeForLogX();
}
