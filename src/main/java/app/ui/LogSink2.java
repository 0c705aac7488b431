/*
 * Declares no methods; Slf4jLogSink.create returns instances as this type.
 */
package app.ui;

public interface LogSink2 {
}
