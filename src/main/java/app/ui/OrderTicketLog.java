/*
 * Writes user-input events to the info log, one line each, prefixed with INPUT:. Each line is
 * built from fields joined by " | " and " / ".
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;

import java.awt.event.MouseEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderTicketLog
{
	private static final Logger log = LoggerFactory.getLogger(OrderTicketLog.class);

	private OrderTicketLog()
	{
	}

	private static void logInput(StringBuilder sb)
	{
		String s = sb.toString();
		log.info("INPUT: " + s);
	}

	/**
	 * For example, logOrderTicket("chat", "desk") logs "INPUT: OrderTicket | chat | desk".
	 */
	public static void logOrderTicket(String channel, String recipient)
	{
		StringBuilder sb = new StringBuilder();

		sb.append("OrderTicket");
		sb.append(" | ").append(channel);
		sb.append(" | ").append(recipient);

		logInput(sb);
	}

	/**
	 * Null strings and a null Contract are appended as the text null. A null event prints "Mouse -
	 * null" in place of the button and click count.
	 */
	public static void logMouseClick(MouseEvent e, String channel, String mwSymbol, String side, Contract cl)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(channel);
		sb.append(" | ");

		appendMarketWatch(mwSymbol, side, cl, sb);

		sb.append(" | ");
		sb.append("Mouse - ");
		if(e == null)
		{
			sb.append("null");
		}
		else
		{
			sb.append("Button: ").append(e.getButton());
			sb.append(" / ").append("Clicks: ").append(e.getClickCount());
		}

		logInput(sb);
	}

	/**
	 * The Contract is rendered through its toString.
	 */
	private static void appendMarketWatch(String mwSymbol, String side, Contract cl, StringBuilder sb)
	{
		sb.append("MarketWatch - ");
		sb.append(mwSymbol);
		sb.append(" / ").append(side);
		sb.append(" / ").append(cl);
	}

	public static void logMarketWatchAction(String mwSymbol, String side, BuySell buySell, Double price, int qty,
			Contract cl)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("MarketWatch Action");
		appendMarketWatch(mwSymbol, side, cl, sb);
		sb.append("[").append(buySell).append(" ").append(qty).append(" lots at ").append(price).append("]");

		logInput(sb);
	}
}
