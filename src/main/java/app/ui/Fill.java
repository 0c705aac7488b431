/*
 * Immutable record of a single execution: its reference, time, quantity, price, and that price
 * already converted to whole ticks so matching can work in integer tick arithmetic.
 */
package app.ui;

final class Fill
{
	private final long timestamp;
	private final String id;
	private final double price;
	private final int ticks;
	private int quantity;

	public Fill(String id, long timestamp, int quantity, double price, int ticks)
	{
		this.id = id;
		this.timestamp = timestamp;
		this.quantity = quantity;
		this.price = price;
		this.ticks = ticks;
	}

	public final int getQuantity()
	{
		return this.quantity;
	}

	public final int getTicks()
	{
		return this.ticks;
	}

	public final double getPrice()
	{
		return this.price;
	}

	public final String getId()
	{
		return this.id;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}
}
