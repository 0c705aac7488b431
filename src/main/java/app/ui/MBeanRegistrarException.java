/*
 * Checked exception that MBeanRegistrar.register throws when registering a bean fails, keeping the
 * original exception as its cause.
 */
package app.ui;

public final class MBeanRegistrarException extends Exception {

	private static final long serialVersionUID = -4040520798253508954L;

    public MBeanRegistrarException() {
        super();
    }

    /**
     * @param message
     * @param cause
     */
    public MBeanRegistrarException(String message, Throwable cause) {
        super(message, cause);
    }

}
