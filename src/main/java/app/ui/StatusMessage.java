/*
 * Marker subclass of BaseMessage2 that the sink receives through publishStatus.
 */
package app.ui;

public final class StatusMessage extends BaseMessage2 implements OrderLeg {
}
