package app.ui;

/**
 * Lookup over all TradeType2 constants, built once and shared through getInstance().
 */
public final class TradeTypeDomain extends EnumLookup {
	/** The single instance. */
	private static final TradeTypeDomain INSTANCE = new TradeTypeDomain();

	/**
	 * Instantiates a new enum lookup.
	 */
	private TradeTypeDomain() {
		// The type passed to the superclass fixes which enum this lookup covers.
		super(TradeType2.class);
	}

	/**
	 * Returns the single instance of <code>TradeTypeDomain</code>.
	 *
	 * @return the enum domain holding all {@link TradeType2}
	 */
	public static TradeTypeDomain getInstance() {
		return INSTANCE;
	}
}
