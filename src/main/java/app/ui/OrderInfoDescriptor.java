/*
 * Eagerly created singleton EnumLookup over OrderKind; the private constructor leaves getInstance
 * as the only way in.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.OrderKind;

public final class OrderInfoDescriptor extends EnumLookup
{
	private final static OrderInfoDescriptor instance = new OrderInfoDescriptor();
	
	private OrderInfoDescriptor()
	{
		super(OrderKind.class);
	}

	public static OrderInfoDescriptor getInstance()
	{
		return instance;
	}
}
