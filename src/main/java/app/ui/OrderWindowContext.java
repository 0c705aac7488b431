/*
 * Bundles one order, wrapped in an OrderDescriptor, with its fills, takes the exchange from the
 * order's contract, and dispatches itself to a ValueVisitor. Its static helpers build an
 * OrderDialog and restore or track window geometry through WindowSettings, where null settings are
 * ignored.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.settings.WindowSettings;

import java.awt.Component;

import javax.swing.JPanel;

public class OrderWindowContext implements ExchangeResolver {
	public static OrderDialog createDialog(JPanel panel, String title, boolean modal, WindowSettings settings) {
		OrderDialog dialog = new OrderDialog(panel, title, modal, settings);
		return dialog;
	}

	/**
	 * The listener writes position, size and startup visibility back into settings as the window
	 * changes.
	 */
	public static void attachSettings(WindowSettings settings, Component window) {
		window.addComponentListener(new WindowSettingsListener(settings, window));
	}

	public static void applySettings(WindowSettings settings, Component window) {
		if(settings != null)
			settings.applySettings(window);
	}

	public OrderWindowContext(OrderInfo order, FillInfo[] fills) {
		this(new OrderDescriptor(order), fills);
	}

	private OrderWindowContext(OrderDescriptor orderWrapper, FillInfo[] fills) {
		// The fills array is stored and later returned by getFills without copying.
		AppUtils.requireNonNull(orderWrapper);
		AppUtils.requireNonNull((Object) fills);
		this.orderWrapper = orderWrapper;
		this.fills = fills;
	}

	@Override
	public ExchangeLicsym getExchangeLicsym() {
		return getOrderWrapper().getContract().getExchangeLicsym();
	}

	public OrderDescriptor getOrderWrapper() {
		return orderWrapper;
	}

	public FillInfo[] getFills() {
		return fills;
	}

	@Override
	public Object resolve(ValueVisitor visitor) {
		return visitor.visit(this);
	}

	private final OrderDescriptor orderWrapper;
	private final FillInfo fills[];
}
