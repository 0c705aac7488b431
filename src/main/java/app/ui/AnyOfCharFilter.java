package app.ui;

/**
 * Matches for any of the provided filters.
 */
public final class AnyOfCharFilter extends CharFilter {

	private final CharFilter[] matchers;

	/*
	 * CONSTRUCTOR
	 */

	public AnyOfCharFilter(final CharFilter... matchers) {
		// The base filter stays empty; matching is fully replaced by the delegates below.
		super(null, null);

		// validate
		AppUtils.requireNonNull((Object) matchers);

		// set
		this.matchers = matchers;
	}

	/*
	 * OUTER INTERFACE
	 */

	@Override
	public final boolean matches(String value) {
		// True as soon as one delegate matches; an empty delegate array never matches.
		for (CharFilter filter : this.matchers) {
			if (filter.matches(value)) {
				return true;
			}
		}

		return false;
	}

}
