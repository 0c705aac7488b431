/*
 * Turns successive int readings into differences from the previous reading, and separately holds a
 * double set at construction.
 */
package app.ui;

/**
 * Maintains incoming delta state by tracking last value
 * 
 */
final class DeltaTracker {
		
	private int lastValue = 0;
	
	private double value=0;

	public DeltaTracker(final double initialValue) {
		this (0, initialValue);	
	}
	
	private DeltaTracker(final int initialLast, final double initialValue) {
		super();		
		this.value = initialValue;
	}

	/**
	 * lastValue starts at 0, so delta(5) returns 5 and a following delta(8) returns 3.
	 */
	public final int delta(final int value) {
		
		final int delta = value - lastValue;
		this.lastValue = value;
		return delta;
	} 
	
	public final double getValue() {
		return value;
	}
	

}
