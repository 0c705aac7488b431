/*
 * Shows a small dialog that asks which kind of capture file to load, then loads that file into the
 * main window's data list. While the dialog is open, the main window is disabled and its focus is
 * watched so the dialog stays in front; exit undoes both and disposes the dialog. Pressing Ok
 * opens a file chooser. An XML file is then read on the calling thread, while a stream file is
 * read on a new thread, so the dialog closes before that read ends. The list is cleared and
 * disabled during a load and re-enabled afterwards.
 */
package com.syvaren.glprobe.protocols.gl.gui.frames;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.GLFileBinReader;
import com.syvaren.framework.protocols.gl.GLFrame;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.Encard;
import com.syvaren.framework.tools.FrameFileDialog;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.framework.tools.GBL;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.protocols.gl.gui.GLProbeGui;
import com.syvaren.glprobe.protocols.gl.gui.list.GLDataList;
import com.syvaren.glprobe.protocols.gl.gui.list.ProgressBarText;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FrameLoadFile extends JFrame implements FontColorInterface, SettingsInterface, ActionListener, WindowFocusListener, DataInterface {
	private JButton buttonOK = new JButton("Ok");
	private JButton buttonCancel = new JButton("Cancel");
	private ButtonGroup group = new ButtonGroup();
	/**
	 * The three radio buttons share one ButtonGroup, so at most one is selected at a time;
	 * binServer is preselected in the constructor.
	 */
	public JRadioButton binClient = new JRadioButton("Stream file from client");
	private JRadioButton binServer = new JRadioButton("Stream file from server");
	private JRadioButton xml = new JRadioButton("File XML");
	/**
	 * The main window this dialog blocks while open; the constructor rejects null.
	 */
	public GLProbeGui glProbeGui = null;

	public FrameLoadFile(GLProbeGui glProbeGui) throws BadParametersException {
		if (glProbeGui == null)
			throw new BadParametersException("parameter glProbeGui is null");
		this.glProbeGui = glProbeGui;
		// Registered here and removed in exit, so the dialog can bring itself forward whenever the
		// main window gains focus.
		this.glProbeGui.addWindowFocusListener(this);
		setTitle("Load a file");
		setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());
		// Closing from the title bar does nothing, so the only ways out are the buttons. Both go
		// through exit, which re-enables the main window.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		buttonCancel.addActionListener(this);
		buttonOK.addActionListener(this);
		try {
			group.add(this.binServer);
			group.add(this.binClient);
			group.add(this.xml);
			JPanel panelChoice = new JPanel();
			panelChoice.setLayout(new GridLayout(0, 1));
			panelChoice.add(this.binServer);
			panelChoice.add(this.binClient);
			panelChoice.add(this.xml);
			this.binServer.setSelected(true);
			String texte = new String("Select the type of file to load");
			Encard encard = new Encard(texte, 55);
			this.getContentPane().setLayout(new GridBagLayout());
			// The text banner and the choice panel span both columns in rows 0 and 1; Cancel and
			// Ok sit in row 3, columns 0 and 1.
			GBL.addComponent(encard, this.getContentPane(), 0, 0, 2, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTH, 1.0, 1.0);
			GBL.addComponent(panelChoice, this.getContentPane(), 0, 1, 2, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(this.buttonCancel, this.getContentPane(), 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 0.1, 1.0);
			GBL.addComponent(this.buttonOK, this.getContentPane(), 1, 3, 1, 1,GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH, 0.1, 1.0);
			this.getContentPane().setBackground(FRAME_BACKGROUND);
			this.setBackground(FRAME_BACKGROUND);
			panelChoice.setBackground(FRAME_BACKGROUND);
			this.buttonCancel.setBackground(FRAME_BACKGROUND);
			this.buttonOK.setBackground(FRAME_BACKGROUND);
			encard.setBackground(FRAME_BACKGROUND);
			this.xml.setBackground(FRAME_BACKGROUND);
			this.binClient.setBackground(FRAME_BACKGROUND);
			this.binServer.setBackground(FRAME_BACKGROUND);
			// display makes the frame visible, so focus is requested only after it.
			display();
			this.buttonOK.requestFocus();
		} catch (Exception ex) {
			Log.setExceptionInfo(ex);
		}
	}

	/**
	 * Disables the main window, which stays disabled until exit, then shows a fixed 300 by 150
	 * dialog centred on it.
	 */
	public void display() {
		this.glProbeGui.setEnabled(false);
		this.setSize(300, 150);
		CenterFrame.centerInOther(this.glProbeGui, this);
		this.setResizable(false);
		this.show();
	}

	private void onButtonCancel() {
		exit();
	}

	private void onButtonOk() {
		try {
			// Default start folder, e.g. PROGROOTPATH + "save" + separator + "BIN" + separator for
			// a stream file; a saved prefered_folder setting replaces it whenever one is present.
			String directory = new StringBuffer().append(SystemInformations.PROGROOTPATH).append("save").append(SystemInformations.FILESEPARATOR).toString();
			String[] extension = (String[]) null;
			if (this.xml.isSelected()) {
				directory += ("XML" + SystemInformations.FILESEPARATOR);
				extension = new String[] { "xml" };
			} else {
				directory += ("BIN" + SystemInformations.FILESEPARATOR);
				extension = new String[] { "bin" };
			}
			String tmp = SettingsManager.getProperty("COMMON", "prefered_folder");
			if (tmp != null) {
				directory = tmp;
			}
			// A null result means no file was chosen, and the dialog then just closes.
			final String file = FrameFileDialog.show(FrameFileDialog.LOAD, this, extension, directory);
			if (file != null) {
				// Stores the chosen file's path as the start location for the next chooser.
				SettingsManager.setProperty("COMMON", "prefered_folder", new File(file).getPath());
				this.glProbeGui.getBody().getInfoBody().getList().getDataList().clearSelection();
				// The list stays disabled until the load finishes; each branch re-enables it
				// itself.
				this.glProbeGui.getBody().getInfoBody().getList().getDataList().setEnabled(false);
				// Neither stream option selected means XML, which is loaded here on the current
				// thread.
				if (!this.binServer.isSelected() && !this.binClient.isSelected()) {
					loadFileXML(file);
					this.glProbeGui.getBody().getInfoBody().getList().getDataList().setEnabled(true);
				} else {
					(new Thread(new Runnable() {
						public void run() {
							try {
								// 1 reads a server stream, 0 a client stream
								int type = 1;
								if (FrameLoadFile.this.binClient.isSelected()) {
									type = 0;
								}
								loadFileBIN(file, type);
								FrameLoadFile.this.glProbeGui.getBody().getInfoBody().getList().getDataList().setEnabled(true);
							} catch (Exception ex) {
								// Errors from the read are printed here rather than passed to Log.
								ex.printStackTrace();
							}
						}
					})).start();
				}
			}
		} catch (Exception ex) {
			Log.setExceptionInfo(ex);
		}
		// Runs on every path, including a cancelled file choice or a logged error.
		exit();
	}

	/**
	 * Both buttons share this listener; the event source picks the handler.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == this.buttonCancel) {
			onButtonCancel();
		}
		if (e.getSource() == this.buttonOK) {
			onButtonOk();
		}
	}

	/**
	 * Undoes what the constructor and display set up: the focus listener and the disabled main
	 * window.
	 */
	public void exit() {
		this.glProbeGui.removeWindowFocusListener(this);
		this.glProbeGui.setEnabled(true);
		this.glProbeGui.toFront();
		this.dispose();
	}

	/**
	 * Keeps the dialog above the disabled main window when the user clicks that window.
	 */
	public void windowGainedFocus(WindowEvent we) {
		if (we.getSource() == this.glProbeGui) {
			this.toFront();
		}
	}

	public void windowLostFocus(WindowEvent we) {
	}

	/**
	 * type 0 reads a client stream and 1 a server stream; any other value, or a null file, throws
	 * before the status changes. Returns the reader's result, or false after a logged exception.
	 */
	public boolean loadFileBIN(String file, int type) throws Exception {
		if (type != 0 && type != 1)
			throw new BadParametersException("parameter type must be QUERY_CLIENT|QUERY_SERVER");
		if (file == null)
			throw new BadParametersException("parameter file is null");
		// The current status is saved so it is put back on both the success and the error path.
		String oldStatus = this.glProbeGui.getBody().getStatus().getText();
		Color oldStatusColor = this.glProbeGui.getBody().getStatus().getStatusColor();
		try {
			this.glProbeGui.getBody().getStatus().setStatus("Reading file...", Color.green);
			FileInputStream fis = new FileInputStream(file);
			// The stream is opened only to size the progress bar from available(). It is closed
			// before the reader opens the file itself.
			ProgressBarText progressBarText = new ProgressBarText("Loading fil " + file + " ...", fis.available());
			fis.close();
			fis = (FileInputStream) null;
			GLFileBinReader glFileBinReader = new GLFileBinReader(this.glProbeGui.getLoadGLXML());
			// Decoded frames go straight to the data list, and read progress goes to the progress
			// bar.
			glFileBinReader.setframeReceiver(this.glProbeGui.getBody().getInfoBody().getList().getDataList());
			glFileBinReader.setAdvanceListener(progressBarText);
			boolean ret = glFileBinReader.read(file, type);
			this.glProbeGui.getBody().getInfoBody().getList().getDataList().wait(progressBarText);
			glFileBinReader = (GLFileBinReader) null;
			progressBarText = (ProgressBarText) null;
			this.glProbeGui.getBody().getStatus().setStatus(oldStatus, oldStatusColor);
			return ret;
		} catch (Exception ex) {
			Log.setExceptionInfo(ex);
			this.glProbeGui.getBody().getStatus().setStatus(oldStatus, oldStatusColor);
		}
		return false;
	}

	/**
	 * Returns true only when the file yields a GLFrame array, after every frame is added to the
	 * list. Returns false for null, for any other result, or after a logged exception.
	 */
	private boolean loadFileXML(String file) throws BadParametersException {
		if (file == null)
			throw new BadParametersException("parameter file is null");
		try {
			Object read = GLFrame.loadXMLFile(this.glProbeGui.getLoadGLXML(), file);
			if (read == null) {
				return false;
			}
			if (read instanceof GLFrame[]) {
				GLFrame[] frames = (GLFrame[]) read;
				int nbFrame = frames.length;
				GLDataList list = this.glProbeGui.getBody().getInfoBody().getList().getDataList();
				for (int i = 0; i < nbFrame; i++) {
					list.addGLframe(frames[i], true);
				}
				return true;
			} else {
				// Any result other than a frame array is shown to the user as an error text
				// through its toString.
				FrameMessageErreur.show(read.toString(), this.glProbeGui);
				return false;
			}
		} catch (Exception ex) {
			Log.setExceptionInfo(ex);
		}
		return false;
	}
}
