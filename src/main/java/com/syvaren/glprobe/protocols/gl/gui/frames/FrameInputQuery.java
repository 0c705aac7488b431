/*
 * Shows a small window where the user picks one GL query name from a GLQueryList and types how
 * many times to send it. The constructor builds the combo labels by rewriting the "-0" and "-1"
 * parts of each known query name into " - " plus a side label, drops the side that the mode
 * excludes when side filtering is on, and sorts the result. OK gets no action listener in this
 * class and is exposed through getButtonOk. The chosen values are read back through getGLQuery,
 * which reverses the label rewrite to look the query up again, and through getNumber. While open,
 * the window disables its calling frame and raises itself when that frame gets focus; exit
 * restores the frame.
 */
package com.syvaren.glprobe.protocols.gl.gui.frames;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.elements.GLQuery;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.protocols.gl.xml.GLQueryList;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * FrameInputQuery is the window displaying the allowed GL requests (requests
 * defined in the XML files).
 * 
 */
public class FrameInputQuery extends JFrame implements FontColorInterface,
		SettingsInterface, ActionListener, DataInterface, KeyListener,
		WindowFocusListener {

	private JButton buttonOk = new JButton("OK");
	private JButton buttonCancel = new JButton("Cancel");
	private JComboBox combo = null;
	private JTextField number = null;
	private int nb = -1;
	private JFrame callingFrame = null;
	private GLQueryList queryList = null;

	private static final int WIDTH = 300;
	private static final int HEIGTH = 150;

	/**
	 * numberOfSend only seeds the text of the count field. mode picks which side's queries the
	 * combo offers when filtering is on.
	 */
	public FrameInputQuery(GLQueryList queryList, JFrame callingFrame,
			int numberOfSend, int mode) throws BadParametersException {

		if (queryList == null)
			throw new BadParametersException("parameter queryList is null");

		if (callingFrame == null)
			throw new BadParametersException("parameter callingFrame is null");

		this.callingFrame = callingFrame;
		// Disabled before the try block, so the exit call in the catch can re-enable it if
		// building the window fails.
		this.callingFrame.setEnabled(false);
		this.number = new JTextField(Integer.toString(numberOfSend));
		this.queryList = queryList;

		try {
			// Sized for every known query. Slots left unused by filtering are trimmed off after
			// the loop.
			String[] tabQueries = new String[queryList.getNbQueries()];
			Enumeration knownQueries = queryList.getKnownQueries();
			int i = 0;
			// Filtering stays on unless the COMMON "side filtered" setting reads "false" in any
			// letter case. A failed lookup also leaves it on.
			boolean isFilteredSide = true;
			try {
				String sideFiltered = SettingsManager.getProperty(
						"COMMON",
						"side filtered");
				isFilteredSide = !"false".equalsIgnoreCase(sideFiltered);
			} catch (Exception e) {
				Log.setExceptionInfo(e);
			}

			if (isFilteredSide) {
				// Keep only the queries of the side allowed by the edit mode
				while (knownQueries.hasMoreElements()) {
					// When a name is rejected, i is not advanced, so the next name overwrites the
					// same slot. In mode 0, a name is kept only if, after "-1" is rewritten, it
					// ends with QUERY_ARRAY[1].
					switch (mode) {
					case 0:
						// replaceAll rewrites every "-1" in the name, not only a trailing one.
						tabQueries[i] = knownQueries.nextElement().toString().replaceAll("-1", new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[1]).toString());

						if (tabQueries[i].endsWith(DataInterface.QUERY_ARRAY[1]))
							i++;
						break;
					case 1:
						// Mode 1 keeps every name and rewrites both suffixes.
						tabQueries[i] = knownQueries.nextElement().toString().replaceAll("-0", new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[0]).toString())
								.replaceAll("-1", new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[1]).toString());
						i++;
						break;
					// Mode 2 mirrors mode 0, using "-0" and QUERY_ARRAY[0].
					case 2:
						tabQueries[i] = knownQueries.nextElement().toString().replaceAll("-0", new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[0]).toString());
						if (tabQueries[i].endsWith(DataInterface.QUERY_ARRAY[0]))
							i++;
						break;
					}
				}
			} else {
				// Without filtering, every name is kept and both suffixes are rewritten, whatever
				// the mode.
				while (knownQueries.hasMoreElements()) {
					tabQueries[i] = knownQueries.nextElement().toString()
							.replaceAll("-0", new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[0]).toString())
							.replaceAll("-1", new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[1]).toString());
					i++;
				}
			}

			String[] tmp = (String[]) null;
			// i counts the kept names. For example, 5 known queries with 3 kept give a 3-element
			// copy, while keeping all 5 reuses the array as it is.
			if (i == tabQueries.length)
				tmp = tabQueries;
			else {
				tmp = new String[i];
				System.arraycopy(tabQueries, 0, tmp, 0, i);

			}

			// Sorted so the combo lists the labels alphabetically, with the first sorted label as
			// the initial selection.
			Arrays.sort(tmp);
			combo = new JComboBox(tmp);

			buttonCancel.addActionListener(this);
			combo.addKeyListener(this);
			number.addKeyListener(this);
			this.setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());

			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			setTitle("Query selection");

			JPanel panelButton = new JPanel();
			panelButton.setLayout(new GridLayout(0, 2));
			panelButton.add(buttonCancel);
			panelButton.add(buttonOk);

			JPanel panelCombo = new JPanel();

			TitledBorder border = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Select the request");
			panelCombo.setBorder(border);
			panelCombo.setLayout(new GridBagLayout());

			String texte = "This screen allows to select the request you will send. ";
			Encard encard = new Encard(texte, 45, Color.darkGray);
			GBL.addComponent(new JLabel("Request to send"), panelCombo, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 2.0, 1.0);
			GBL.addComponent(combo, panelCombo, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(new JLabel("Number of request to send"), panelCombo, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 2.0, 1.0);
			GBL.addComponent(number, panelCombo, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, 1.0, 1.0);
			this.getContentPane().setLayout(new BorderLayout());

			this.getContentPane().add(encard, BorderLayout.NORTH);
			this.getContentPane().add(panelCombo, BorderLayout.CENTER);
			this.getContentPane().add(panelButton, BorderLayout.SOUTH);
			setSize(WIDTH, HEIGTH);
			CenterFrame.centerInOther(this.callingFrame, this);
			// Added only once the window is fully built; exit removes it again.
			this.callingFrame.addWindowFocusListener(this);
			setResizable(false);
			this.setBackground(FontColorInterface.FRAME_BACKGROUND);
			buttonOk.setBackground(FontColorInterface.FRAME_BACKGROUND);
			buttonCancel.setBackground(FontColorInterface.FRAME_BACKGROUND);
			encard.setBackground(FontColorInterface.FRAME_BACKGROUND);
			panelCombo.setBackground(FontColorInterface.FRAME_BACKGROUND);
			show();
		} catch (Exception e) {
			// Any failure while building is logged and the window closes through exit, which
			// re-enables the calling frame.
			Log.setExceptionInfo(e);
			exit();
		}
	}

	/**
	 * Exposed because this class registers no action on OK. Enter in the combo or the count field
	 * also clicks it.
	 */
	public JButton getButtonOk() {
		return this.buttonOk;
	}

	public String getSelectedRequest() {
		return (String) this.combo.getSelectedItem();
	}

	public int getNb() {
		return this.nb;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == buttonCancel)
			exit();
	}

	/**
	 * Returns the typed count when it parses to 1 or more. Otherwise it shows an error, resets the
	 * field to 1, focuses the field and returns -1. For example, "0" or "abc" give -1 and "5"
	 * gives 5.
	 */
	public int getNumber() {
		try {
			int tmp = Integer.parseInt(this.number.getText());
			if (tmp < 1) {
				FrameMessageErreur.show("Number invalid", this);
				this.number.setText(Integer.toString(1));
				this.number.requestFocus();
				return -1;
			} else
				return tmp;
		} catch (Exception ex) {
			FrameMessageErreur.show("Number invalid", this);
			this.number.setText(Integer.toString(1));
			this.number.requestFocus();
			return -1;
		}

	}

	/**
	 * Turns the displayed label back into the list key by replacing " - " plus each side label
	 * with "-0" or "-1", the reverse of the constructor's rewrite. If the lookup throws, the error
	 * is logged and null is returned.
	 */
	public GLQuery getGLQuery() {
		try {
			String query = ((String) combo.getSelectedItem())
					.replaceAll(new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[0]).toString(), "-0")
					.replaceAll(new StringBuffer(" - ").append(DataInterface.QUERY_ARRAY[1]).toString(), "-1");
			return queryList.getGLQuery(query);
		} catch (Exception ex) {
			Log.setExceptionInfo(ex);
			return null;
		}
	}

	/**
	 * 
	 * Exit the window, release the parent JFrame, remove the listeners...
	 * 
	 */
	public void exit() {
		// The listener is removed before the calling frame is re-enabled and raised, so raising
		// the caller does not bring this closing window forward again.
		this.callingFrame.removeWindowFocusListener(this);
		this.callingFrame.setEnabled(true);
		this.callingFrame.toFront();
		dispose();
	}

	/**
	 * Enter in either the combo or the count field acts as a click on OK, firing whatever
	 * listeners OK has.
	 */
	public void keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() == this.combo)
			this.buttonOk.doClick();
		if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() == this.number)
			this.buttonOk.doClick();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void windowGainedFocus(WindowEvent we) {
		// Whenever the disabled calling frame gets focus, this window is raised above it instead.
		if (we.getSource() == this.callingFrame)
			this.toFront();

	}

	@Override
	public void windowLostFocus(WindowEvent we) {
	}

}
