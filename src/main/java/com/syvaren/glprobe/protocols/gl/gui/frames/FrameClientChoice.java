/*
 * Lets the user pick which of a Server's current connections receive a byte message, then writes
 * the message to them. The constructor turns each connection into a label made of the dotted host
 * address, a colon and the remote port, and keeps that client's output stream in a table under the
 * label. It fills both the left list (all clients) and the right list (recipients) with every
 * label, so every client is a recipient until the user removes some. Buttons, double-clicks and
 * Delete/Enter keys edit the recipient list; OK looks each label up in the table and writes the
 * message the requested number of times. While open, the window disables its calling frame and
 * raises itself whenever that frame gets focus, and exit undoes both.
 */
package com.syvaren.glprobe.protocols.gl.gui.frames;

import com.syvaren.framework.connections.Server;
import com.syvaren.framework.connections.ServerConnection;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.GBL;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * FrameClientChoice displays client list and allow to select the client to
 * which to send the message
 * 
 */
public class FrameClientChoice extends JFrame implements FontColorInterface,
		ActionListener, KeyListener, MouseListener, WindowFocusListener {
	private JButton buttonOK = new JButton("Ok");

	private JButton buttonCancel = new JButton("Cancel");

	private JButton buttonAdd = new JButton("==>");

	private JButton buttonRem = new JButton("<==");

	private JButton buttonAll = new JButton("All");

	private JButton buttonClear = new JButton("Clear");

	private JList listAll = new JList();

	private JList listSelect = new JList();

	private DefaultListModel listModelAll = new DefaultListModel();

	private DefaultListModel listModelSelect = new DefaultListModel();

	private JFrame callingFrame = null;

	/**
	 * Maps each label shown in the lists to the output stream of that client's socket. onButtonOk
	 * finds recipients only through this table, so the keys must match the list labels exactly.
	 */
	private Hashtable flux = new Hashtable();

	/**
	 * Number of rounds onButtonOk sends. The constructor accepts zero, in which case nothing is
	 * written but OK still closes the window.
	 */
	private int numberofSend = 1;

	private byte[] messageToSend = null;

	/**
	 * Checks every argument before touching any Swing state, so a rejected call leaves the calling
	 * frame enabled and without this window as a listener.
	 */
	public FrameClientChoice(JFrame callingFrame, Server server,
			int numberofSend, byte[] messageToSend) throws BadParametersException {
		if (server == null)
			throw new BadParametersException(
					"parameter server is null");

		if (callingFrame == null)
			throw new BadParametersException(
					"parameter callingFrame is null");

		if (messageToSend == null)
			throw new BadParametersException("parameter messageToSend is null");

		if (numberofSend < 0)
			throw new BadParametersException("parameter numberofSend must be positif");

		this.callingFrame = callingFrame;
		// Removed again in exit; until then every focus gain of the calling frame raises this
		// window.
		this.callingFrame.addWindowFocusListener(this);
		this.numberofSend = numberofSend;
		this.messageToSend = messageToSend;
		setTitle("Client Selection");
		setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());
		try {
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());

			TitledBorder border = new TitledBorder(BorderFactory
					.createEtchedBorder(Color.white, new Color(134, 134, 134)),
					"Select all the clients wich will receive the request");

			panel.setBorder(border);
			// The array is sized from the collection's size and filled through its iterator,
			// giving one label per connection in iteration order.
			String list[] = new String[server.connections.size()];
			Iterator conns = server.connections.iterator();
			for (int i = 0; i < list.length; i++) {
				ServerConnection c = (ServerConnection) conns.next();
				list[i] = new StringBuffer(String.valueOf(c.getClient()
						.getInetAddress().getHostAddress())).append(":")
						.append(c.getClient().getPort()).toString();
				// If two connections yield the same label, the later stream replaces the earlier
				// one under that key.
				flux.put(list[i], c.getClient().getOutputStream());

			}

			if (list == null) {
				System.err
						.println("FrameSelectList.init => parameter list is null");
				list = new String[0];
			}
			listAll.setModel(listModelAll);
			listSelect.setModel(listModelSelect);
			listSelect.addKeyListener(this);
			listAll.addKeyListener(this);
			listAll.addMouseListener(this);
			JScrollPane spAll = new JScrollPane();
			spAll.getViewport().setView(listAll);
			JScrollPane spSelect = new JScrollPane();
			spSelect.getViewport().setView(listSelect);

			// Both models get every label at the same index, so the recipient list starts out
			// identical to the full client list.
			for (int i = 0; i < list.length; i++) {
				listModelAll.add(i, list[i]);
				listModelSelect.add(i, list[i]);
			}

			buttonAdd.addActionListener(this);
			buttonRem.addActionListener(this);
			buttonAll.addActionListener(this);
			buttonClear.addActionListener(this);

			buttonCancel.addActionListener(this);
			buttonOK.addActionListener(this);

			JLabel label1 = new JLabel("   Client connected:");
			JLabel label2 = new JLabel("   Recipients:");
			label1.setBackground(FontColorInterface.FRAME_BACKGROUND);
			label2.setBackground(FontColorInterface.FRAME_BACKGROUND);
			GBL.addComponent(label1, panel, 0, 0, 1, 1, GridBagConstraints.BOTH,
					GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(label2, panel, 2, 0, 1, 1, GridBagConstraints.BOTH,
					GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(spAll, panel, 0, 1, 1, 4, GridBagConstraints.BOTH,
					GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(spSelect, panel, 2, 1, 1, 4, GridBagConstraints.BOTH,
					GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(buttonAdd, panel, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.CENTER, 0.5, 1.0);
			GBL.addComponent(buttonRem, panel, 1, 2, 1, 1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.CENTER, 0.5, 1.0);
			GBL.addComponent(buttonAll, panel, 1, 3, 1, 1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.CENTER, 0.5, 1.0);
			GBL.addComponent(buttonClear, panel, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.CENTER, 0.5, 1.0);
			GBL.addComponent(buttonCancel, panel, 0, 5, 1, 1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.CENTER, 1.0, 1.0);
			GBL.addComponent(buttonOK, panel, 2, 5, 1, 1, GridBagConstraints.HORIZONTAL,
					GridBagConstraints.CENTER, 1.0, 1.0);
			getContentPane().add(panel);
			// The title-bar close button does nothing, so the window closes only through Cancel or
			// OK. Both of those run exit, which re-enables the calling frame.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			// display disables the calling frame and shows the window before the background
			// colours below are applied.
			display();

			buttonAdd.setBackground(FontColorInterface.FRAME_BACKGROUND);
			buttonAll.setBackground(FontColorInterface.FRAME_BACKGROUND);
			buttonCancel.setBackground(FontColorInterface.FRAME_BACKGROUND);
			buttonClear.setBackground(FontColorInterface.FRAME_BACKGROUND);

			buttonOK.setBackground(FontColorInterface.FRAME_BACKGROUND);
			buttonRem.setBackground(FontColorInterface.FRAME_BACKGROUND);
			setBackground(FontColorInterface.FRAME_BACKGROUND);
			panel.setBackground(FontColorInterface.FRAME_BACKGROUND);

		} catch (Exception e) {
			// Any failure while building the window is only logged and the constructor returns
			// normally. Depending on where it failed, the calling frame may already be disabled.
			Log.setExceptionInfo(e);
		}

	}

	/**
	 * Copies the recipient labels in their current list order; an empty recipient list gives an
	 * empty array.
	 */
	public String[] getList() {
		String[] ret = new String[listModelSelect.getSize()];
		for (int i = 0; i < listModelSelect.getSize(); i++)
			ret[i] = (String) listModelSelect.get(i);
		return ret;
	}

	/**
	 * Disabling the calling frame makes this window act like a modal dialog until exit enables it
	 * again.
	 */
	public void display() {
		this.callingFrame.setEnabled(false);
		CenterFrame.centerInOther(callingFrame, this);
		setSize(300, 300);
		setResizable(false);
		show();
	}

	/**
	 * Inserts the highlighted client at the top of the recipient list. contains compares with
	 * equals, so a label that is already there is not added twice.
	 */
	private void onButtonAdd() {
		Object o = listAll.getSelectedValue();

		if (!listModelSelect.contains(o)) {
			listModelSelect.add(0, o);
		}

	}

	private void onButtonRem() {

		listModelSelect.remove(listSelect.getSelectedIndex());

	}

	/**
	 * Inserts every client not yet present at its position 0..n-1, ahead of the other entries. Like
	 * onButtonAdd, a client already present is not added again.
	 */
	private void onButtonAll() {
		for (int i = 0; i < listModelAll.size(); i++)
			if (!listModelSelect.contains(listModelAll.get(i)))
				listModelSelect.add(i, listModelAll.get(i));
	}

	private void onButtonClear() {
		listModelSelect.removeAllElements();
	}

	private void onButtonCancel() {
		exit();
	}

	/**
	 * Sends the message the requested number of times to every selected
	 * client, then closes the window.
	 */
	private void onButtonOk() {
		buttonAdd.addActionListener(this);
		buttonRem.removeActionListener(this);
		buttonAll.removeActionListener(this);
		buttonClear.removeActionListener(this);

		buttonCancel.removeActionListener(this);
		buttonOK.removeActionListener(this);

		// Every recipient gets the message once per round. With 3 sends and recipients A and B,
		// the order is A,B,A,B,A,B.
		for (int i = 0; i < numberofSend; i++) {
			// The recipient list is read again on each round, and each label is resolved to its
			// stream through flux.
			for (int j = 0; j < listModelSelect.size(); j++) {
				OutputStream out = null;
				// Each write is tried on its own: a failing recipient is logged, and the loop goes
				// on with the next recipient and the next round.
				try {
					out = (OutputStream) flux.get(listModelSelect.getElementAt(j));
					out.write(this.messageToSend);
					// The stream is flushed but not closed, because closing a socket's output
					// stream closes the socket.
					out.flush();
				} catch (Exception e) {
					Log.setExceptionInfo(e);
				}
				out = null;

			}

		}

		// exit runs only after every round has been attempted, whatever errors were logged.
		exit();

	}

	/**
	 * Dispatches on the event source. The mouse and key handlers reach these same branches by
	 * calling doClick on the matching button.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == this.buttonAdd) {
			this.onButtonAdd();
		}
		if (e.getSource() == this.buttonRem) {
			this.onButtonRem();
		}
		if (e.getSource() == this.buttonAll) {
			this.onButtonAll();
		}
		if (e.getSource() == this.buttonClear) {
			this.onButtonClear();
		}
		if (e.getSource() == this.buttonCancel) {
			this.onButtonCancel();
		}
		if (e.getSource() == this.buttonOK) {
			this.onButtonOk();
		}

	}

	/**
	 * A double-click becomes a click on the matching button, so it follows the same path as
	 * pressing that button.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() == this.listAll && e.getClickCount() == 2) {
			this.buttonAdd.doClick();
		}
		if (e.getSource() == this.listSelect && e.getClickCount() == 2) {
			this.buttonRem.doClick();
		}

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Delete on the recipient list acts like <== and Enter on the client list acts like ==>.
	 * Handling them on key release means a held key fires only once.
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getSource() == this.listSelect && e.getKeyCode() == KeyEvent.VK_DELETE) {
			this.buttonRem.doClick();
		}
		if (e.getSource() == this.listAll && e.getKeyCode() == KeyEvent.VK_ENTER) {
			this.buttonAdd.doClick();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * 
	 * Exit the window, release the parent JFrame, remove the listeners...
	 * 
	 */
	public void exit() {
		// The listener is removed before the calling frame is re-enabled and raised; otherwise
		// raising the caller could bring this closing window forward again.
		callingFrame.removeWindowFocusListener(this);
		callingFrame.setEnabled(true);
		callingFrame.toFront();
		dispose();
	}

	@Override
	public void windowGainedFocus(WindowEvent we) {
		// Keeps this window above its caller: whenever the disabled calling frame gets focus, this
		// window is raised instead.
		if (we.getSource() == this.callingFrame)
			this.toFront();

	}

	@Override
	public void windowLostFocus(WindowEvent we) {
	}
}
