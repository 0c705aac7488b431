/*
 * Static store of the volume-column preferences: eight NamedLevel buttons, one per function key F1
 * to F8, and two flags kept in GlobalFlags. parse reads a colon-separated list of NAME=value pairs
 * and serialize writes the same form, every button first and then CUM and VOL, each pair ending in
 * a colon, so its output can be fed back to parse. The class cannot be instantiated; all state is
 * in static fields shared by every caller.
 */
package com.obvevex.ostp.frontend;

import app.ui.ContractUtil;
import app.ui.GlobalFlags;
import app.ui.Identified;

import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User preferences for the volume column.
 */
public final class VolumeButtonConfig {
	private static final Logger logger = LoggerFactory.getLogger(VolumeButtonConfig.class);
	private static NamedLevel[] buttons;

	/**
	 * Holds the same eight objects in the same order as buttons, typed as Identified.
	 */
	private static Identified[] buttonsByKey;

	static {
		NamedLevel f1 = new NamedLevel("F1", "1", KeyEvent.VK_F1);
		NamedLevel f2 = new NamedLevel("F2", "5", KeyEvent.VK_F2);
		NamedLevel f3 = new NamedLevel("F3", "10", KeyEvent.VK_F3);
		NamedLevel f4 = new NamedLevel("F4", "20", KeyEvent.VK_F4);
		NamedLevel f5 = new NamedLevel("F5", "25", KeyEvent.VK_F5);
		NamedLevel f6 = new NamedLevel("F6", "50", KeyEvent.VK_F6);
		NamedLevel f7 = new NamedLevel("F7", "100", KeyEvent.VK_F7);
		NamedLevel f8 = new NamedLevel("F8", "250", KeyEvent.VK_F8);

		buttons = new NamedLevel[8];
		buttonsByKey = new Identified[buttons.length];

		buttons[0] = f1;
		buttons[1] = f2;
		buttons[2] = f3;
		buttons[3] = f4;
		buttons[4] = f5;
		buttons[5] = f6;
		buttons[6] = f7;
		buttons[7] = f8;

		buttonsByKey[0] = f1;
		buttonsByKey[1] = f2;
		buttonsByKey[2] = f3;
		buttonsByKey[3] = f4;
		buttonsByKey[4] = f5;
		buttonsByKey[5] = f6;
		buttonsByKey[6] = f7;
		buttonsByKey[7] = f8;
	}

	private VolumeButtonConfig() {
	}

	/**
	 * Parses the volume configuration.
	 * 
	 * @param volParams
	 *            the serialized parameters
	 */
	public static void parse(final String volParams) {
		StringTokenizer tok = new StringTokenizer(volParams, ":");
		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			StringTokenizer tokens = new StringTokenizer(token, "=");
			// Pairs that do not split into exactly two parts on = are skipped, and any exception
			// from applySetting is swallowed so one bad pair does not stop the rest.
			if (tokens.countTokens() == 2) {
				String expr = tokens.nextToken();
				String value = tokens.nextToken();
				try {
					applySetting(expr, value);
				} catch (Exception ignore) {
				}
			}
		}
	}

	private static void applySetting(final String expr, final String value) {
		int val = 0;
		if (expr.equals("CUM")) {
			// CUM is on only for the exact value 1; any other value turns it off.
			GlobalFlags.setEnabled(value.equals("1"));
		} else if (expr.equals("VOL")) {
			// VOL=C turns auto-refresh on with mode C; any other value turns it off and becomes
			// the mode as given.
			GlobalFlags.setAutoRefresh(value.equals("C"));
			if (!GlobalFlags.isAutoRefresh())
				GlobalFlags.setMode(value);
			if (GlobalFlags.isAutoRefresh()) {
				GlobalFlags.setMode("C");
			}
		} else {
			try {
				val = ContractUtil.parseScaledNumber(value);
			} catch (NumberFormatException nfe) {
				val = 0;
			}
			for (int i = 0; i < buttons.length; i++) {
				if (expr.equals(buttons[i].getName())) {
					// The label keeps the raw string, not the parsed number; a zero, negative or
					// unparsable value leaves the old label and is only logged, and an unknown
					// name changes nothing.
					if (val > 0) {
						buttons[i].setLabel(value);
					} else {
						logger.info("Not setting volume button '" + expr + "'. Invalid number '" + value + "'!");
					}
					return;
				}
			}
		}
	}

	/**
	 * Serializes the volume configuration.
	 */
	public static String serialize() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buttons.length; i++) {
			sb.append(buttons[i].getName()).append("=").append(buttons[i].getLabel()).append(":");
		}
		sb.append("CUM").append("=").append(GlobalFlags.isEnabled() ? "1" : "0").append(":");

		sb.append("VOL").append("=").append(GlobalFlags.isAutoRefresh() ? "C" : GlobalFlags.getMode()).append(":");

		return sb.toString();
	}

	public static boolean isCumulative() {
		return GlobalFlags.isEnabled();
	}

	public static void setCumulative(boolean cumulative) {
		GlobalFlags.setEnabled(cumulative);
	}

	public static boolean getVolumeMode() {
		return GlobalFlags.isAutoRefresh();
	}

	public static void setVolumeCumulative(boolean volumeCumulative) {
		GlobalFlags.setAutoRefresh(volumeCumulative);
	}

	/**
	 * @return an array of keys, one for each of the bound volume keys
	 */
	public static NamedLevel[] getButtons() {
		// Returns the shared array itself, so changing its elements affects every user.
		return buttons;
	}
}
