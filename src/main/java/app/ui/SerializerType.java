package app.ui;

/**
 * Kinds of MessageSerializer, each flagged with whether it can be shared between threads.
 */
public enum SerializerType {
	XSTREAM (false),
	KRYO (true);
	
	private final boolean isThreadSafe;
	
	private SerializerType(boolean isThreadSafe) {
		this.isThreadSafe = isThreadSafe;
	}
	
	
	public final boolean isThreadSafe() {
		return this.isThreadSafe;
	}	
}
