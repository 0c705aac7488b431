package app.ui;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner model that accepts only {@link Integer} and {@link Long} values and
 * ignores negative or out-of-range ones.
 */
public final class SpinnerNumberAdapter extends DivisorSpinnerModel {

	private final SpinnerNumberModel model;

	public SpinnerNumberAdapter(SpinnerNumberModel model) {
		AppUtils.requireNonNull(model);
		this.model = model;
	}

	/**
	 * Ignores values that are negative or not below the limit; other types are
	 * rejected.
	 */
	@Override
	public final void setValue(Object value) {
		if (value == null || !(value instanceof Integer || value instanceof Long)) {
			throw new IllegalArgumentException("illegal value");
		}
		int feed;
		// Values at or above limit, or negative after int narrowing, leave the current value
		// unchanged but listeners are still notified. A Long above the int range is narrowed by
		// intValue and may wrap into range.
		if ((feed = ((Number) value).intValue()) >= 0 && feed < limit) {
			this.value = feed;
		}
		fireStateChanged();
	}

	/**
	 * Computes the next or previous value without changing the current one. Steps
	 * by one while the wrapped model's number is not zero.
	 * 
	 * @return the adjacent value of the model
	 */
	@Override
	protected final Integer advance(int multi) {
		Integer nv = null;
		// A nonzero wrapped number steps by exactly one in the direction of multi's sign, with no
		// bound check here.
		if (!model.getNumber().equals(0)) {
			nv = value + (multi > 0 ? 1 : -1);
		} else {
			// When the wrapped number is zero, stepping falls back to the superclass rule.
			nv = super.advance(multi);
		}
		return nv;
	}
}
