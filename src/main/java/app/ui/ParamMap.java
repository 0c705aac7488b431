/*
 * An insertion-ordered string map with a text form of comma-separated key=value pairs. parse
 * replaces the whole contents and serialize writes the pairs back in insertion order. The copy
 * constructor fills a new map of its own, so later puts on either map do not affect the other.
 */
package app.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class ParamMap 
{
	private final Map<String, String> params;

	public ParamMap() 
	{
		params = new LinkedHashMap();
	}

	public ParamMap(ParamMap other) 
	{
		AppUtils.requireNonNull(other);
		params = new LinkedHashMap();
		params.putAll(other.params);
	}

	public final void put(String key, String value) 
	{
		params.put(key, value);
	}

	public final void parse(String text) 
	{
		AppUtils.requireVisibleText(text);
		// The map is cleared before validation, so a bad pair leaves only the pairs parsed before
		// it.
		params.clear();
		String[] pairs;
		int count = (pairs = text.split(",")).length;


			for (int i = 0; i < count; ++i) {
				String pair = pairs[i];
				// Each pair needs '=' after at least one character. The split happens at the first
				// '=', so "a=b=c" gives key "a" and value "b=c". For example, " A = 1,B=2" becomes
				// {A=1, B=2}. A repeated key keeps its first position and takes the last value.
				AppUtils.requireTrue(pair.indexOf("=") > 0);
				String key = pair.substring(0, pair.indexOf("=")).trim();
				AppUtils.requireVisibleText(key);
				String value = pair.substring(pair.indexOf("=") + 1).trim();
				AppUtils.requireVisibleText(value);
				params.put(key, value);
			}

	
	}

	/**
	 * Round-trips through parse only if no key or value contains a comma and no key contains '='.
	 * An empty map gives "".
	 */
	public final String serialize() 
	{
		StringBuilder builder = new StringBuilder();
		Iterator iterator = params.entrySet().iterator();

		while (iterator.hasNext()) {
			Entry entry;
			String key = (String) (entry = (Entry) iterator.next()).getKey();
			String value = (String) entry.getValue();
			builder.append(key).append("=").append(value).append(",");
		}

		// drop the trailing separator
		if (builder.length() > 0) {
			builder.setLength(builder.length() - 1);
		}
		return builder.toString().trim();
	}

	public final String get(String key) 
	{
		return params.get(key);
	}
}
