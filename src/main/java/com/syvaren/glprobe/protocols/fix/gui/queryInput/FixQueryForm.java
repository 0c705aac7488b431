package com.syvaren.glprobe.protocols.fix.gui.queryInput;

import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.connections.services.client.FixClientService;
import com.syvaren.framework.connections.services.server.FixServerService;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.protocols.fix.treatment.TreatMessage;
import com.syvaren.framework.protocols.fix.treatment.VerifMessage;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.FrameMessageErreur;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.fix.gui.queryInput.panelElements.FixLabel;
import com.syvaren.glprobe.protocols.fix.gui.queryInput.panelElements.FixLoopPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Input form of a FIX request: one row per tag of the message definition (a repeating group panel
 * for a tag with sub-tags), but for the tags of the header and the trailer. Send builds the message
 * the way TreatMessage builds its admin messages (8, 9, 35, 49, 56, 34, 52, the typed tags, 10,
 * with the body length and the checksum computed) and sends it through the client or server service.
 */
public class FixQueryForm extends JFrame implements ActionListener, FontColorInterface, FIXInterface {

	private TreatMessage tm = null;

	private Service service = null;

	// tags of the header and the trailer that buildMessage writes itself
	private static final List WRITTEN = Arrays.asList(new String[] {"8", "9", "35", "49", "56", "34", "52", "10"});

	// message type of the request shown
	private String msgType = null;

	private JPanel rows = new JPanel();

	private JButton buttonSend = new JButton("Send");

	private JButton buttonCancel = new JButton("Cancel");

	public FixQueryForm(TreatMessage tm) {
		this.tm = tm;
		setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());
		rows.setLayout(new BoxLayout(rows, BoxLayout.PAGE_AXIS));
		JPanel panelButton = new JPanel();
		panelButton.setLayout(new GridLayout(0, 2));
		panelButton.add(buttonCancel);
		panelButton.add(buttonSend);
		buttonCancel.addActionListener(this);
		buttonSend.addActionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(rows), BorderLayout.CENTER);
		getContentPane().add(panelButton, BorderLayout.SOUTH);
	}

	/**
	 * Shows the form of the request whose message type is given; Send will use the service.
	 *
	 * @param msgType String: message type (tag 35) of a request of the database
	 * @param service Service: client or server service of the current connection
	 */
	public void constructInputRequest(String msgType, Service service) {
		this.msgType = msgType;
		this.service = service;
		// Clearing first lets one form be reused for another message type without keeping the tags
		// of the previous one.
		rows.removeAll();
		NodeList definition = (NodeList) Database.getSpReq(msgType);
		for (int i = 0; i < definition.getLength(); i++) {
			Node tag = definition.item(i);
			// The attribute holds the tag number, since it is compared with the tag numbers of
			// WRITTEN.
			String bit = tag.getAttributes().getNamedItem(MSGTYPEATT0).getNodeValue();
			// the header and the trailer are written by buildMessage
			if (WRITTEN.contains(bit))
				continue;
			// a tag with sub-tags is a repeating group
			if (tag.hasChildNodes())
				rows.add(new FixLoopPanel(bit, Database.getFieldName(bit), msgType, tag.getChildNodes()));
			else
				rows.add(new FixLabel(bit, Database.getFieldName(bit), msgType));
		}
		setTitle(new StringBuffer("Request ").append(msgType).toString());
		pack();
		// At least 400 wide and at most 600 high; longer tag lists scroll in the JScrollPane.
		setSize(Math.max(getWidth(), 400), Math.min(getHeight(), 600));
		CenterFrame.center(this);
		setVisible(true);
	}

	/**
	 * @return the message with the header of the current side, the tags typed and the trailer
	 */
	private String buildMessage(int seqNum) {
		// "9=0" holds the place of the body length. The replaceFirst below changes the first
		// "|9=0|", which is this one.
		StringBuffer msg = new StringBuffer("8=").append(Database.fixFormat).append("|9=0|35=").append(msgType).append("|");
		// Sender and target come from the "FIX MODIF" settings, with the given defaults when
		// unset.
		msg.append("49=").append(SettingsManager.getProperty("FIX MODIF", "49", "GLPROBE")).append("|");
		msg.append("56=").append(SettingsManager.getProperty("FIX MODIF", "56", "MESSENGER")).append("|");
		msg.append("34=").append(seqNum).append("|52=").append(TreatMessage.getGMTTime()).append("|");
		Vector tags = new Vector();
		Vector values = new Vector();
		for (int i = 0; i < rows.getComponentCount(); i++) {
			Component row = rows.getComponent(i);
			// A field left empty is not written to the message at all.
			if (row instanceof FixLabel && !"".equals(((FixLabel) row).getValue())) {
				tags.add(((FixLabel) row).getTag());
				values.add(((FixLabel) row).getValue());
			}
			if (row instanceof FixLoopPanel) {
				// Index 0 holds the tag numbers and index 1 the values, paired by position.
				Vector group = ((FixLoopPanel) row).getTagsValues();
				// null when the group has no occurrence
				if (group != null) {
					tags.addAll((Vector) group.get(0));
					values.addAll((Vector) group.get(1));
				}
			}
		}
		for (int i = 0; i < tags.size(); i++)
			msg.append(tags.get(i)).append("=").append(values.get(i)).append("|");
		// "000" holds the place of the checksum until the return below writes it.
		msg.append("10=000|");
		// the body length replaces the 0 of tag 9, then the checksum covers the final message
		String withLength = msg.toString().replaceFirst("\\|9=0\\|", "|9=" + VerifMessage.BodyLength(msg.toString()) + "|");
		// For "...|10=000|", lastIndexOf("|10=") + 4 keeps up to and including "10=". The checksum
		// of withLength and a final "|" are then appended.
		return withLength.substring(0, withLength.lastIndexOf("|10=") + 4) + VerifMessage.CheckSum(withLength) + "|";
	}

	private void onSend() {
		try {
			if (service instanceof FixClientService) {
				// The sequence number is raised only after sendMessage returns true, so a failed
				// send reuses it on the next attempt.
				String msg = buildMessage(tm.getClientSeqNum());
				if (((FixClientService) service).sendMessage(msg)) {
					tm.addMsg(msg, "Client", false);
					tm.increaseClientSeqNum();
				}
			} else if (service instanceof FixServerService) {
				String msg = buildMessage(tm.getServerSeqNum());
				if (((FixServerService) service).sendMessage(msg)) {
					tm.addMsg(msg, "Server", false);
					tm.increaseServSeqNum();
				}
			} else {
				// With no client or server service nothing is sent and the form stays open.
				FrameMessageErreur.show("No client or server connection to send the request", this);
				return;
			}
			// Reached even when sendMessage returns false; only a missing service or an exception
			// keeps the form open.
			setVisible(false);
		} catch (Exception e) {
			// The exception is logged and the form stays open with its values for another try.
			Log.setExceptionInfo(e);
			FrameMessageErreur.show("An error occured while sending the request", this);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == buttonSend)
			onSend();
		if (e.getSource() == buttonCancel)
			setVisible(false);
	}
}
