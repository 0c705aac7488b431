/*
 * Marker subclass of BaseMessage2 that the sink receives through publishInfo.
 */
package app.ui;

public final class InfoMessage extends BaseMessage2 implements OrderLeg {
}
