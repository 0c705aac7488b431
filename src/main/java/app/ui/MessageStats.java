/*
 * Keeps running totals for received messages: the last receive time, the message count and the
 * byte count. Both methods synchronize on the instance, and that lock also guards the
 * SimpleDateFormat, which is not thread-safe on its own.
 */
package app.ui;

import java.text.SimpleDateFormat;

public final class MessageStats 
{
	private final SimpleDateFormat dateFormat;
	private long lastMessageTime;
	private long messageCount;
	private long messageBytes;

	public MessageStats() 
	{
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		messageBytes=0; messageCount=0; lastMessageTime=0;
	}

	public final synchronized void recordMessage(byte[] message) 
	{
		lastMessageTime = System.currentTimeMillis();
		this.messageCount += 1;
		messageBytes=messageBytes+Values.arrayLength(message);
	}

	@Override
	public final synchronized String toString() 
	{
		StringBuilder builder;
		(builder = new StringBuilder()).append("messageLastTime: ")
				.append(this.dateFormat.format(Long.valueOf(lastMessageTime))).append(", ");
		builder.append("messageCount: ").append(messageCount).append(", ");
		builder.append("messageBytes: ").append(messageBytes).append(", ");
		return builder.toString();
	}
}
