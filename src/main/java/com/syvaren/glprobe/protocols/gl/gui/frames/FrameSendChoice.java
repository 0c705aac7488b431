/*
 * Shows a small dialog where the user picks what to send: a query form, a stream file or an XML
 * query file. Ok and Cancel both only close it, and getButtonOK and getChoice expose the Ok button
 * and the current pick to other code. While open, it disables the calling window and brings itself
 * to front whenever that window gains focus; exit undoes this.
 */
package com.syvaren.glprobe.protocols.gl.gui.frames;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FrameSendChoice extends JFrame implements FontColorInterface, ActionListener, WindowFocusListener, DataInterface, SettingsInterface {
	private JButton buttonOK = new JButton("Ok");
	private JButton buttonCancel = new JButton("Cancel");
	private Encard encard = (Encard) null;
	private ButtonGroup group = new ButtonGroup();
	private JRadioButton form = new JRadioButton("Display query form");
	private JRadioButton bin = new JRadioButton("Send stream file");
	private JRadioButton xml = new JRadioButton("Send xml query file");
	/**
	 * The window disabled while this dialog is open; the constructor rejects null.
	 */
	private JFrame callingFrame = (JFrame) null;

/**
 * Codes returned by getChoice; their order differs from the on-screen order of the buttons (form,
 * bin, xml).
 */
public static final int XML = 0;

public static final int BIN = 1;

public static final int FORM = 2;;

	public FrameSendChoice(JFrame callingFrame) throws BadParametersException {
		if (callingFrame == null)
			throw new BadParametersException("parameter callingFrame is null");
		this.callingFrame = callingFrame;
		this.callingFrame.addWindowFocusListener(this);
		setTitle("Send GL data");
		this.setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());
		// Title-bar closing is ignored, so exit is reached only through the buttons.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.buttonCancel.addActionListener(this);
		this.buttonOK.addActionListener(this);
		try {
			this.group.add(this.form);
			this.group.add(this.bin);
			this.group.add(this.xml);
			JPanel panelChoice = new JPanel();
			panelChoice.setBackground(FRAME_BACKGROUND);
			panelChoice.setLayout(new GridLayout(0, 1));
			panelChoice.add(this.form);
			panelChoice.add(this.bin);
			panelChoice.add(this.xml);
			// form is the default, so one option is selected as soon as the dialog appears.
			this.form.setSelected(true);
			String texte = new String("this screen allows to select what data to send");
			this.encard = new Encard(texte, 55);
			getContentPane().setLayout(new GridBagLayout());
			// The banner and the choices span both columns in rows 0 and 1; Cancel and Ok share
			// row 3.
			GBL.addComponent(this.encard, getContentPane(), 0, 0, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 1.0, 1.0);
			GBL.addComponent(panelChoice, getContentPane(), 0, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(this.buttonCancel, getContentPane(), 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 0.1, 1.0);
			GBL.addComponent(this.buttonOK, getContentPane(), 1, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 0.1, 1.0);
			this.buttonOK.setBackground(FRAME_BACKGROUND);
			this.buttonCancel.setBackground(FRAME_BACKGROUND);
			this.encard.setBackground(FRAME_BACKGROUND);
			this.xml.setBackground(FRAME_BACKGROUND);
			this.bin.setBackground(FRAME_BACKGROUND);
			this.form.setBackground(FRAME_BACKGROUND);
			this.setBackground(FRAME_BACKGROUND);
			getContentPane().setBackground(FRAME_BACKGROUND);
			display();
			this.buttonOK.requestFocus();
		} catch (Exception ex) {
			// Layout errors are logged, not thrown.
			Log.setExceptionInfo(ex);
		}
	}

	/**
	 * Disables the calling window until exit and shows a fixed 300 by 150 dialog centred on it.
	 */
	public void display() {
		this.callingFrame.setEnabled(false);
		setSize(300, 150);
		CenterFrame.centerInOther(this.callingFrame, this);
		setResizable(false);
		show();
	}

	private void onButtonCancel() {
		exit();
	}

	/**
	 * Ok does nothing but close; reading the choice is left to getChoice.
	 */
	private void onButtonOk() {
		exit();
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.buttonCancel) {
			onButtonCancel();
		}
		if (e.getSource() == this.buttonOK) {
			onButtonOk();
		}
	}

	/**
	 * Removes only this object's listeners from the buttons; any other listener added to Ok stays
	 * in place.
	 */
	public void exit() {
		this.buttonCancel.removeActionListener(this);
		this.buttonOK.removeActionListener(this);
		this.callingFrame.removeWindowFocusListener(this);
		this.callingFrame.setEnabled(true);
		this.callingFrame.toFront();
		dispose();
	}

	/**
	 * Brings the dialog forward when the disabled calling window is clicked.
	 */
	public void windowGainedFocus(WindowEvent we) {
		if (we.getSource() == this.callingFrame) {
			toFront();
		}
	}

	public void windowLostFocus(WindowEvent we) {
	}

	/**
	 * Checks form, bin and xml in that order and returns its code; e.g. bin selected gives BIN,
	 * which is 1. Returns -1 if none is selected.
	 */
	public int getChoice() {
		if (this.form.isSelected()) {
			return FrameSendChoice.FORM;
		} else if (this.bin.isSelected()) {
			return FrameSendChoice.BIN;
		} else if (this.xml.isSelected()) {
			return FrameSendChoice.XML;
		} else
			return -1;
	}

	/**
	 * Exposes the Ok button so other code can attach its own listener to it.
	 */
	public JButton getButtonOK() {
		return buttonOK;
	}
}
