package app.ui;

public interface SerializerFactory {


	/**
	 * Create a MessageSerializer.
	 * The MessageSerializer is thread-safe or not, depending on passed flag.
	 */
	MessageSerializer createSerializer(final boolean threadSafe);

}
