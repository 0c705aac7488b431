package app.ui;

import com.obvevex.ostp.clientserver.price.TimeOfDayParser;

import java.awt.Color;

public final class PriceLatencyTimer extends LatencyTimer {
	private String priceText;

	public PriceLatencyTimer() {
		super(5000, Color.white, Color.red);
	}

	/**
	 * Updates appropriate latency times if the price has indeed changed.
	 *
	 * @param updateTime time when the price was updated
	 * @param priceTime encoded price time
	 */
	public final synchronized void updatePrice(long updateTime, String priceTime) {
		// Blank or unchanged price times are skipped, so a repeated price does not count as a new
		// update.
		if (Values.isNotBlank(priceTime) && !Values.equalsNullSafe(priceTime, priceText)) {
			priceText = priceTime;
			long equityTime = TimeOfDayParser.toMillis(priceTime);
			update(updateTime, equityTime);
		}
	}
}
