/*
 * Checked exception thrown when an enqueue fails; BatchWorker.enqueue wraps interrupts and runtime
 * failures in it.
 */
package app.ui;

/**
 * Exception for reporting "enqueue" errors.
 */
public final class EnqueueException extends Exception {

	private static final long serialVersionUID = 4248742394584055872L;

	public EnqueueException() {
		super();
	}

	public EnqueueException(Throwable cause) {
		super(cause);
	}

}
