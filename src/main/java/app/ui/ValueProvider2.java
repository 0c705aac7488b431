package app.ui;

/**
 * Hands out a single value of unspecified type when asked.
 */
public interface ValueProvider2 {

	public abstract Object getValue();
}
