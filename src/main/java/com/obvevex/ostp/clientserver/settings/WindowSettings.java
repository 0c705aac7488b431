/*
 * Stores a window's bounds, font, startup visibility and a list of nested Settings. It moves those
 * values to and from a Component and a ConfigNode. captureSettings copies a component's bounds
 * into the object, and applySettings copies them back. fromNode and toNode read and write only the
 * bounds and visibility under a "windowSettings" child node. Font and nested settings therefore do
 * not go through ConfigNode. Subclasses such as RFQSettings inherit all of this.
 */
package com.obvevex.ostp.clientserver.settings;

import app.ui.AppUtils;
import app.ui.ConfigNode;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Settings for a window's bounds, font and visibility.
 */
public class WindowSettings extends Settings implements Serializable {
	private static final long serialVersionUID = -4702845392582127265L;

	private int x;

	private int y;

	private int width;

	private int height;

	private String fontName;

	private int fontSize;

	private int fontStyle;

	private boolean visibleOnStartup;

	/**
	 * Nested settings for parts of the window. The field is null until setSettings or addSettings
	 * is called.
	 */
	private Settings[] settings;

	public WindowSettings() {
		super();
	}

	public WindowSettings(int x, int y, int width, int height) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Gives null when no font name has been set, which is the case after either constructor.
	 * Otherwise it builds a new Font from the stored name, style and size.
	 */
	public Font getFont() {
		if (fontName != null) {
			Font theFont = new Font(fontName, fontStyle, fontSize);
			return theFont;
		}

		return null;
	}

	/**
	 * Reads from the font directly, so a null font throws NullPointerException.
	 */
	public void setFont(Font font) {
		this.fontName = font.getName();
		this.fontStyle = font.getStyle();
		this.fontSize = font.getSize();
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Settings[] getSettings() {
		return settings;
	}

	public void setSettings(Settings[] settings) {
		this.settings = settings;
	}

	/**
	 * Grows the array by exactly one on each call, copying the old entries into a new array. With
	 * two entries, the new array has length 3 and addSet goes to index 2. When the field is null,
	 * a one-element array is created. A null addSet is stored as given.
	 */
	public void addSettings(Settings addSet) {
		if (this.settings == null) {
			this.settings = new Settings[] { addSet };
		} else {
			Settings[] tmpSets = this.settings;
			int len = this.settings.length;
			this.settings = new Settings[len + 1];
			for (int i = 0; i < tmpSets.length; i++) {
				this.settings[i] = tmpSets[i];
			}

			this.settings[len] = addSet;
		}
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isVisibleOnStartup() {
		return visibleOnStartup;
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Each double from the rectangle is cast to int, which drops any fraction. Width and height
	 * are set before x and y.
	 */
	public void setBounds(Rectangle boundsIn) {
		setWidth((int) boundsIn.getWidth());
		setHeight((int) boundsIn.getHeight());
		setX((int) boundsIn.getX());
		setY((int) boundsIn.getY());
	}

	public void setVisibleOnStartup(boolean visibleOnStartup) {
		this.visibleOnStartup = visibleOnStartup;
	}

	/**
	 * Captures the component settings.
	 */
	public void captureSettings(Component comp) {
		// Captures only the bounds. Font and visibility are left unchanged, and a null component
		// leaves the object as it was.
		if (comp != null) {
			setBounds(comp.getBounds());
		}
	}

	/**
	 * Applies the settings to the component.
	 */
	public void applySettings(Component comp) {
		Rectangle theBounds = getBounds();
		// Applies the bounds only when they are not empty, meaning width and height are both
		// positive. The default bounds of 0,0,0,0 therefore leave the component where it is.
		if ((comp != null) && (theBounds != null) && !theBounds.isEmpty()) {
			comp.setBounds(theBounds);
		}
	}
	
	/**
	 * Reads the "windowSettings" child of the given node. Any key that is missing falls back to 0
	 * for x, y, width and height, and to false for "isVisible". If all four bounds fall back to 0,
	 * a later applySettings call changes nothing. The "isVisible" value is stored as
	 * visibleOnStartup, and the font and nested settings stay unset.
	 */
	public static WindowSettings fromNode(ConfigNode node) {
		AppUtils.requireNonNull(node);
		
		ConfigNode windowNode = node.getChild("windowSettings");
		WindowSettings settings = new WindowSettings(
			((Integer) windowNode.getValue("x", Integer.class, 0)),
			((Integer) windowNode.getValue("y", Integer.class, 0)),
			((Integer) windowNode.getValue("width", Integer.class, 0)),
			((Integer) windowNode.getValue("height", Integer.class, 0)));
		settings.setVisibleOnStartup((Boolean) windowNode.getValue("isVisible", Boolean.class, false));
		return settings;
	}
	
	/**
	 * Writes these settings to a node.
	 * @param node
	 */
	protected void toNode(ConfigNode node) {
		AppUtils.requireNonNull(node);
		// Writes the same five keys that fromNode reads, so a fromNode call after toNode recovers
		// the same bounds and visibility.
		ConfigNode child = node.getChild("windowSettings");
		child.setValue("x", getX(), Integer.class);
		child.setValue("y", getY(), Integer.class);
		child.setValue("width", getWidth(), Integer.class);
		child.setValue("height", getHeight(), Integer.class);
		child.setValue("isVisible", isVisibleOnStartup(), Boolean.class);
	}
	
	public static void toNode(ConfigNode node, Component component) {
		AppUtils.requireNonNull(node);
		AppUtils.requireNonNull(component);
		// Builds a temporary WindowSettings from the component's current position, size and
		// visibility, then writes it through the instance toNode. Nothing is kept on the component
		// or returned.
		WindowSettings settings = new WindowSettings(
			component.getX(),
			component.getY(),
			component.getWidth(),
			component.getHeight());
		
		settings.setVisibleOnStartup(component.isVisible());
		settings.toNode(node);
	}
}
