package com.syvaren.glprobe.protocols.fix.gui.queryInput.panelElements;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.NodeList;

/**
 * <p>
 * Description: Panel class to manipulate repeating group
 * </p>
 */
public class FixLoopPanel extends JPanel implements FontColorInterface,
		FocusListener, ActionListener, ImageInterfaces, FIXInterface {

	/**
	 * Panel objects
	 **/
	private JPanel main = new JPanel();
	private JPanel title = new JPanel();
	private JPanel content = new JPanel();
	private JPanel loop = new JPanel();

	/**
	 * Loop counter
	 **/
	private int loopCount = 0;

	/**
	 * Repeat group panel
	 **/
	private FixLoop repeatgroup;

	/**
	 * Panel component, tag, name, info, plus and remove buttons and value
	 **/
	private JLabel idTag = null;
	private JLabel name = null;
	private JButton info = new JButton(ABOUTICON);
	private JButton plus = new JButton("+");
	private JButton remove = new JButton("-");
	private JTextField value = new JTextField(0);

	/**
	 * Tag id, name, msg
	 **/
	private String id;
	private String fieldName;
	private String msg;

	/**
	 * Loop content
	 **/
	private NodeList nodeList;
	private Vector tags = new Vector();
	private Vector values = new Vector();
	private Vector tagsValues = new Vector(2);

	public FixLoopPanel(String id, String name, String msg, NodeList nl) {

		/** if an argument is null, the panel is left uninitialized **/
		if (name == null || id == null || msg == null) {
			// With a null argument nothing is built and init() never runs, so repeatgroup stays
			// null and getLoop() or finalized() would throw.
			return;
		}

		/**
		 * Initialize variables
		 **/
		this.msg = msg;
		this.id = id;
		this.fieldName = name;

		idTag = new JLabel(id, JLabel.LEFT);
		idTag.setFont(FONT_6);

		this.name = new JLabel(name, JLabel.CENTER);
		this.name.setFont(FONT_6);

		value.setText("0");
		value.setEditable(false);
		value.setEnabled(false);

		setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.BLACK,
				Color.BLACK), new StringBuffer(" ").append(id).append(
				" - Repeating Group").toString(), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, FONT_7));

		this.nodeList = nl;

		init();
	}

	private void init() {

		/**
		 * Add listener
		 **/
		info.addActionListener(this);
		plus.addActionListener(this);
		remove.addActionListener(this);

		/**
		 * Set the layouts of the panels
		 **/
		main.setLayout(new GridLayout());
		title.setLayout(new GridBagLayout());
		content.setLayout(new GridBagLayout());
		loop.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		/**
		 * Add Component to Title Panel
		 **/
		GBL.addComponent(idTag, title, 0, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.WEST, 1, 1);
		GBL.addComponent(name, title, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL,
				GridBagConstraints.CENTER, 1, 1);
		GBL.addComponent(info, title, 2, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.EAST, 1, 1);

		/**
		 * Add Component to Content Panel
		 **/
		GBL.addComponent(remove, content, 0, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.CENTER, 1, 1);
		GBL.addComponent(value, content, 1, 0, 1, 1,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1, 1);
		GBL.addComponent(plus, content, 2, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.CENTER, 1, 1);

		/**
		 * Add inner panel
		 **/
		main.add(title);
		main.add(content);

		/**
		 * To Arrange component vertically
		 **/
		loop.setLayout(new BoxLayout(loop, BoxLayout.PAGE_AXIS));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		/**
		 * Add main panel to this panel
		 **/
		add(main);

		// The first occurrence is built once with index 1 and kept; it is only placed in the loop
		// panel when the count first reaches one.
		repeatgroup = new FixLoop(msg, nodeList, 1, id);

	}

	public String getTag() {
		return id;
	}

	public String getName() {
		return fieldName;
	}

	public String getMSG() {
		return msg;
	}

	/**
	 * Return the loop panel of the repeating group.
	 * 
	 * @return JPanel loop panel
	 */
	public JPanel getLoop() {

		return repeatgroup.getloop();

	}

	/**
	 * Return value component text
	 **/
	public String getValue() {
		if (!"".equals(value.getText().trim()))
			return value.getText();
		else
			return "";
	}

	/**
	 * Set text to value component
	 **/
	public void setText(String value) {
		this.value.setText(value);
	}

	/**
	 * Select content when component is focus
	 */
	public void focusGained(FocusEvent e) {
		value.selectAll();
	}

	/**
	 * Not in use
	 */
	public void focusLost(FocusEvent e) {
	}

	/**
	 * Event listener for the info, plus and remove buttons
	 */
	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource() == info) {
			FixToolTip.clear();
			FixToolTip.setBitInfo(idTag.getText());
			FixToolTip.setNameInfo(Database.getFieldName(idTag.getText()));
			FixToolTip.setRequiered(Database.getFieldRequiered(msg, idTag
					.getText()));
			FixToolTip.setFormatInfo(Database.getFieldFormat(idTag.getText()));
			FixToolTip.setDescriptionInfo(Database.getFieldDescription(idTag
					.getText()));
			FixToolTip.removeRangeTable();
			HashMap temp = Database.getFieldRange(idTag.getText());
			FixToolTip.removeRangeTable();
			if (temp != null)
				FixToolTip.setRangeInfo(temp.entrySet().toArray());
			temp = null;
			FixToolTip.showToolTip();
		}

		if (ae.getSource() == plus) {
			loopCount++;
			value.setText(new StringBuffer("").append(loopCount).toString());
			copyLoop();
			repaint();
			revalidate();

		}

		if (ae.getSource() == remove) {
			// The count never goes below zero, but removeLoop still runs on a press at zero.
			if (loopCount > 0)
				loopCount--;
			value.setText(new StringBuffer("").append(loopCount).toString());
			removeLoop();
			repaint();
			revalidate();
		}

	}

	/**
	 * Method use to add a loop occurrence when plus is pressed
	 **/
	private void copyLoop() {
		try {

			// Only true when loopCount is exactly 1: the stored first occurrence and the loop
			// panel are attached together, so the loop panel is only on screen while the count is
			// positive.
			if (loopCount > 0 && loopCount <= 1) {
				loop.add(repeatgroup);
				add(loop);
			}

			else if (loopCount > 1) {
				// Each further occurrence is a new FixLoop whose index equals the new count, e.g.
				// pressing plus a third time builds index 3.
				loop.add(new FixLoop(msg, nodeList, loopCount, id));
			}

			loop.repaint();
			loop.revalidate();

		}

		catch (Exception e) {
			FrameMessageErreur.show("Unable to add another loop, an error occured..",
					this);
			// The count has already been raised by actionPerformed, so it is lowered again to keep
			// the displayed number matching the occurrences actually shown.
			loopCount--;
			value.setText(new StringBuffer("").append(loopCount).toString());

			/**
			 * Log exception
			 **/
			Log.setExceptionInfo(e);

		}

	}

	/**
	 * Method use to delete an occurrence of the panel
	 **/
	private void removeLoop() {

		// At zero the first occurrence and the loop panel are detached together, undoing the first
		// plus press.
		if (loopCount == 0) {
			loop.remove(repeatgroup);
			remove(loop);
		}

		else
			loop.remove(loop.getComponent(loopCount));

	}

	public Vector getTagsValues() {

		// Zero children means no occurrence is shown, and null is returned instead of empty
		// vectors.
		int nbval = loop.getComponentCount();

		if (nbval > 0) {

			tags = new Vector();
			values = new Vector();
			tagsValues = new Vector(2);

			// getValue returns "0" or a digit string written by this class; parseInt would throw
			// if setText put non-numeric text here.
			if (Integer.parseInt(getValue()) > 0) {
				// The group's count tag and its value come first, ahead of the tags of each
				// occurrence.
				tags.add(id);
				values.add(getValue());
			}
			
			for (int i = 0; i < nbval; i++) {

				if (loop.getComponent(i) instanceof FixLoop) {

					Vector v = (((FixLoop) loop.getComponent(i))
							.getTagsValues());

					// Each FixLoop result holds tags at index 0 and values at index 1, read in
					// parallel by position.
					int size = ((Vector) v.get(0)).size();
					
					for (int j = 0; j < size; j++) {

						tags.add(((Vector) v.get(0)).get(j));
						values.add(((Vector) v.get(1)).get(j));

					}

				}

			}

			// tags, values and tagsValues are fresh for each call, so nothing from earlier calls
			// is carried over.
			tagsValues.add(0, tags);
			tagsValues.add(1, values);

			return tagsValues;

		} else
			return null;

	}

	/**
	 * Release the references held by this panel
	 * 
	 */
	public void finalized() {
		id = null;
		fieldName = null;
		msg = null;
		idTag = null;
		name = null;
		info = null;
		plus = null;
		remove = null;

		value.removeAll();
		value = null;

		tags.removeAllElements();
		tags = null;

		values.removeAllElements();
		values = null;

		tagsValues.removeAllElements();
		tagsValues = null;

		nodeList = null;

		// Must come before repeatgroup is nulled; this also throws if init() was never run.
		repeatgroup.finalized();
		repeatgroup = null;

		title.removeAll();
		title = null;

		content.removeAll();
		content = null;

		loop.removeAll();
		loop = null;

		main.removeAll();
		main = null;
	}
}
