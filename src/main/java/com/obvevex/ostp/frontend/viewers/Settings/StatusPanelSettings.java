/*
 * Keeps the screen positions and sizes of five status panels, plus five on/off flags, and turns
 * them into one stored preference string and back. getWorkSpaces writes the current fields into a
 * single entry. applySetting parses such a string back into the fields through the setters. The
 * parser also accepts a shorter form with four flags and four panel groups, where panel 4 keeps
 * whatever value it already had. The flags are kept as the text "1" or "0" so they can be joined
 * into the string unchanged.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * This class is used to store status panel preferences.
 */
public final class StatusPanelSettings extends AbstractWorkSpaceStore {

	/** panel 1 location. */
	private Point panel1Location = new Point(0, 0);

	/** panel 1 size. */
	private Dimension panel1Size = new Dimension(400, 300);

	/** panel 2 location. */
	private Point panel2Location = new Point(0, 0);

	/** panel 2 size. */
	private Dimension panel2Size = new Dimension(400, 300);

	/** panel 3 location. */
	private Point panel3Location = new Point(0, 0);

	/** panel 3 size. */
	private Dimension panel3Size = new Dimension(400, 300);

	/** panel 4 location. */
	private Point panel4Location = new Point(0, 0);

	/** panel 4 size. */
	private Dimension panel4Size = new Dimension(400, 300);

	/** panel 5 location. */
	private Point panel5Location = new Point(0, 0);

	/** panel 5 size. */
	private Dimension panel5Size = new Dimension(400, 300);

	/** flag 1. */
	private String flag1 = "0";

	/** flag 2. */
	private String flag2 = "0";

	/** flag 3. */
	private String flag3 = "0";

	/** flag 4. */
	private String flag4 = "0";

	/** flag 5. */
	private String flag5 = "0";

	public StatusPanelSettings(String name) {
		super(name);
	}

	@Override
	public WorkSpace[] getWorkSpaces() {
		Vector workSpaces = new Vector();
		// The value is five colon-separated flags, then five comma-separated groups of
		// x:y:width:height in panel order; with the defaults it reads
		// 0:0:0:0:0,0:0:400:300,0:0:400:300,0:0:400:300,0:0:400:300,0:0:400:300.
		workSpaces.addElement(createWorkSpace("STATUS_PANEL-PREF",
				flag1 + ":" + flag2 + ":" + flag3 + ":" + flag4 + ":" + flag5 + "," + panel1Location.x + ":" + panel1Location.y
						+ ":" + panel1Size.width + ":" + panel1Size.height + "," + panel2Location.x + ":" + panel2Location.y + ":"
						+ panel2Size.width + ":" + panel2Size.height + "," + panel3Location.x + ":" + panel3Location.y + ":" + panel3Size.width
						+ ":" + panel3Size.height
                        + "," + panel4Location.x + ":" + panel4Location.y + ":" + panel4Size.width + ":" + panel4Size.height
                        + "," + panel5Location.x + ":" + panel5Location.y + ":" + panel5Size.width + ":" + panel5Size.height));
		// The vector holds exactly one entry, so the returned array always has length one.
		WorkSpace[] workSpaceArray = new WorkSpace[workSpaces.size()];
		workSpaces.copyInto(workSpaceArray);
		return workSpaceArray;
	}

	@Override
	protected void applySetting(String value, String name) {
		// The body runs when name is a prefix of the key, which includes the exact key
		// STATUS_PANEL-PREF.
		if ("STATUS_PANEL-PREF".startsWith(name)) {
			try {
				// Group 0 holds the flags and each later group holds one panel; a missing group or
				// token makes an index exception that the catch below logs.
				String[] panelSet = value.split(",");
				String[] flags = panelSet[0].split(":");
				flag1 = flags[0];
				flag2 = flags[1];
				flag3 = flags[2];
				// With five flag tokens they map one to one; with four tokens flag4 becomes "0"
				// and the fourth token goes to flag5, so 1:0:1:1 gives flag4 "0" and flag5 "1".
				flag4 = (flags.length == 5) ? flags[3] : "0";
				flag5 = (flags.length == 5) ? flags[4] : flags[3];
				
				String[] dims1 = panelSet[1].split(":");
				setPanel1Location(new Point(Integer.parseInt(dims1[0]), Integer.parseInt(dims1[1])));
				setPanel1Size(new Dimension(Integer.parseInt(dims1[2]), Integer.parseInt(dims1[3])));
				String[] dims2 = panelSet[2].split(":");
				setPanel2Location(new Point(Integer.parseInt(dims2[0]), Integer.parseInt(dims2[1])));
				setPanel2Size(new Dimension(Integer.parseInt(dims2[2]), Integer.parseInt(dims2[3])));
				String[] dims3 = panelSet[3].split(":");
				setPanel3Location(new Point(Integer.parseInt(dims3[0]), Integer.parseInt(dims3[1])));
				setPanel3Size(new Dimension(Integer.parseInt(dims3[2]), Integer.parseInt(dims3[3])));
				// Six groups means panel 4 is present; with five groups panel 4 is left unchanged.
				if (panelSet.length == 6) {
					String[] dims4 = panelSet[4].split(":");
					setPanel4Location(new Point(Integer.parseInt(dims4[0]), Integer.parseInt(dims4[1])));
					setPanel4Size(new Dimension(Integer.parseInt(dims4[2]), Integer.parseInt(dims4[3])));

				}
				String[] dims5;
				// Panel 5 is always the last group: index 5 in the six-group form and index 4 in
				// the five-group form.
				if (panelSet.length == 6) {
					dims5 = panelSet[5].split(":");
				} else {
					dims5 = panelSet[4].split(":");
				}
				setPanel5Location(new Point(Integer.parseInt(dims5[0]), Integer.parseInt(dims5[1])));
				setPanel5Size(new Dimension(Integer.parseInt(dims5[2]), Integer.parseInt(dims5[3])));
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Each setter stores the given object itself, and each getter returns it, so a caller that
	 * changes a returned Point or Dimension changes what the next getWorkSpaces call writes.
	 */
	public void setPanel1Location(Point panel1Location) {
		this.panel1Location = panel1Location;
	}

	public void setPanel1Size(Dimension panel1Size) {
		this.panel1Size = panel1Size;
	}

	public void setPanel2Location(Point panel2Location) {
		this.panel2Location = panel2Location;
	}

	public void setPanel2Size(Dimension panel2Size) {
		this.panel2Size = panel2Size;
	}

	public void setPanel3Location(Point panel3Location) {
		this.panel3Location = panel3Location;
	}

	public void setPanel3Size(Dimension panel3Size) {
		this.panel3Size = panel3Size;
	}

	public void setPanel4Location(Point panel4Location) {
		this.panel4Location = panel4Location;
	}

	public void setPanel4Size(Dimension panel4Size) {
		this.panel4Size = panel4Size;
	}

	public void setPanel5Location(Point panel5Location) {
		this.panel5Location = panel5Location;
	}

	public void setPanel5Size(Dimension panel5Size) {
		this.panel5Size = panel5Size;
	}

	public Point getPanel1Location() {
		return panel1Location;
	}

	public Dimension getPanel1Size() {
		return panel1Size;
	}

	public Point getPanel2Location() {
		return panel2Location;
	}

	public Dimension getPanel2Size() {
		return panel2Size;
	}

	public Point getPanel3Location() {
		return panel3Location;
	}

	public Dimension getPanel3Size() {
		return panel3Size;
	}

	public Point getPanel4Location() {
		return panel4Location;
	}

	public Dimension getPanel4Size() {
		return panel4Size;
	}

	public Point getPanel5Location() {
		return panel5Location;
	}

	public Dimension getPanel5Size() {
		return panel5Size;
	}

	/**
	 * These setters store the text "1" or "0", which is the form getWorkSpaces writes and
	 * applySetting reads back.
	 */
	public void setFlag1(boolean flag1) {
		this.flag1 = flag1 ? "1" : "0";
	}

	public void setFlag2(boolean flag2) {
		this.flag2 = flag2 ? "1" : "0";
	}

	public void setFlag3(boolean flag3) {
		this.flag3 = flag3 ? "1" : "0";
	}

	public void setFlag4(boolean flag4) {
		this.flag4 = flag4 ? "1" : "0";
	}

	public void setFlag5(boolean flag5) {
		this.flag5 = flag5 ? "1" : "0";
	}

	/**
	 * Checks flag1.
	 * @return TRUE if flag1, ELSE FALSE.
	 */
	public boolean isFlag1() {
		// Only the exact text "1" counts as true; applySetting copies flag tokens as raw text, so
		// any other value, such as "true", reads as false.
		if (flag1.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks flag2.
	 * @return TRUE if flag2, ELSE FALSE.
	 */
	public boolean isFlag2() {
		if (flag2.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks flag3.
	 * @return TRUE if flag3, ELSE FALSE.
	 */
	public boolean isFlag3() {
		if (flag3.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks flag4.
	 * @return TRUE if flag4, ELSE FALSE.
	 */
	public boolean isFlag4() {
		if (flag4.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks flag5.
	 * @return TRUE if flag5, ELSE FALSE.
	 */
	public boolean isFlag5() {
		if (flag5.equals("1")) {
			return true;
		} else {
			return false;
		}
	}
}
