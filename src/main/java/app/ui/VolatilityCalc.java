/*
 * Derives a volatility figure from the strike lists for each leg's selected maturity. volatility
 * takes the largest value among the other legs at position strike(0) − 1. It then returns the
 * first value in leg 0's list that is at or above it, or leg 0's last value if none is. With
 * strike(0) = 3, other legs holding 95 and 100 at index 2, and leg 0 holding [90, 98, 102], the
 * result is 102.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class VolatilityCalc {
	private final StrategyLegs legs;
	private final List values = new ArrayList();

	public VolatilityCalc(StrategyLegs legs, List selected) {
		this.legs = legs;
		// selected must hold a maturity for every leg index.
		for (int i = 0; i < legs.legCount(); i++) {
			values.add(ValueList.forStrikes(legs.instrument(), legs.legType(i), (String) selected.get(i)));
		}
	}

	// Largest value of the other legs at the first leg's strike position, matched to the first leg's values
	public final double volatility() {
		int index = legs.strike(0) - 1;
		// With a single leg no other value is read, so max stays at the smallest positive double.
		double max = Double.MIN_VALUE;
		for (Searchable strike : (List<Searchable>) values)
			if (strike != values.get(0)) {
				double next = (Double) strike.valueAt(index);
				if (max < next)
					max = next;
			}
		Searchable min = (Searchable) values.get(0);
		double vol = max;
		for (int i = 0; i < min.size(); i++) {
			double res = (Double) min.valueAt(i);
			if (res >= vol)
				return res;
		}
		return (Double) min.valueAt(min.size() - 1);
	}
}
