/*
 * Holds one display string per SessionStat and prints them as a block framed by START and END
 * lines. setTime locks the shared formatter because SimpleDateFormat is not thread-safe.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SessionStats 
{
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final Map<SessionStat, String> stats = new HashMap();

	/**
	 * A non-positive time stores "NOT SET". For example, 0 becomes "NOT SET", while a positive
	 * epoch-millis value is formatted in the local time zone. A later call replaces the earlier
	 * value.
	 */
	public final void setTime(SessionStat stat, long time) 
	{
		String value;
		if (time <= 0L) {
			value = "NOT SET";
		} else {
			synchronized (this.dateFormat) {
				value = this.dateFormat.format(Long.valueOf(time));
			}
		}
		this.stats.put(stat, value);
	}

	public final void set(SessionStat stat, Object obj) 
	{
		// A null obj is stored as the text "null".
		String value = String.valueOf(obj);
		this.stats.put(stat, value);
	}

	@Override
	public final String toString() 
	{
		StringBuilder builder = new StringBuilder();
		List keys = new ArrayList(this.stats.keySet());
		// Enums sort by declaration order, so URI prints before HANDSHAKE. Only stats that were
		// set appear in the output.
		Collections.sort(keys);
		builder.append('\n');
		builder.append("### SESSION STATS - START ###");
		builder.append('\n');
		Iterator iterator = keys.iterator();

		while (iterator.hasNext()) {
			SessionStat stat = (SessionStat) iterator.next();
			String value = this.stats.get(stat);
			builder.append(stat).append(": ").append(value);
			builder.append('\n');
		}

		builder.append("### SESSION STATS - END ###\n");
		builder.append('\n');
		return builder.toString();
	}
}
