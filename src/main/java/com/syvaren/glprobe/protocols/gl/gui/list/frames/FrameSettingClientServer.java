/*
 * Window that lets the user assign a client or server type to each source node.subnode across all
 * FrameItems of a list model. The constructor builds one label and combo box per distinct
 * node.subnode key, preselected from the first frame seen with that key, then disables the calling
 * frame and shows itself. OK writes the chosen type back to every FrameItem with that key,
 * repaints the caller and closes; CANCEL only closes. Closing always re-enables the caller, and
 * the focus listener raises this window whenever the caller regains focus.
 */
package com.syvaren.glprobe.protocols.gl.gui.list.frames;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.interfaces.DataInterface;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.Encard;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.gl.gui.list.FrameItem;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FrameSettingClientServer extends JFrame implements ActionListener, FontColorInterface, WindowFocusListener {
	
		
	/**
	 * Maps each node.subnode text key to its combo box; it is built in the constructor and read by
	 * OK for every FrameItem.
	 */
	private Hashtable hashtable = new Hashtable();	
	private JScrollPane scroll = new JScrollPane();	
	private JButton ok = new JButton("OK");
	private JButton cancel = new JButton("CANCEL");
	
	private JFrame callingFrame = null;
	/**
	 * The model is read again on OK rather than copied, so the items present at that moment are
	 * the ones updated.
	 */
	private DefaultListModel items = null;
	private static int MAX_HEIGHT = 500;
	private static int WIDTH = 300;
			
	
	
	/**
	 * builder
	 * @param callingFrame
	 */
	public FrameSettingClientServer(DefaultListModel items, JFrame callingFrame) throws BadParametersException {
		if (items == null) {
			throw new BadParametersException("parameter items is null");
		}
		if (callingFrame == null) {
			throw new BadParametersException("parameter callingFrame is null");
		}
		setTitle("Node setting");
		setIconImage(ImageInterfaces.PRODUCTLOGO.getImage());
		this.callingFrame = callingFrame;
		this.callingFrame.addWindowFocusListener(this);
		this.items = items;
		// The caller stays disabled until exit re-enables it, and the close button does nothing,
		// so OK and CANCEL are the only ways back.
		callingFrame.setEnabled(false);
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 2));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new Encard("This screen allows to define the type of a frame in function of its node and subnode of source.", 50), BorderLayout.NORTH);
		getContentPane().add(scroll, BorderLayout.CENTER);		
		scroll.getViewport().setView(panel);
		
		
		int lg = items.size();
		FrameItem fi = null;
		for (int i = 0; i < lg; i++) {			
			if (items.get(i) instanceof FrameItem) {
				fi = (FrameItem) items.get(i);				
				// The key for node 3 and subnode 1 is "3.1"; later frames with the same key reuse
				// the first frame's row and its preselection.
				String label = new StringBuffer().append(fi.getNodeSrc()).append(".").append(fi.getSubnodeSrc()).toString();
				if (!hashtable.containsKey(label)) {
					JLabel l = new JLabel(label);
					l.setFont(MASKEDLABEL );
					panel.add(l);
					JComboBox cb = new JComboBox();
					// Only types 0 and 1 are offered, matching the client/server split in
					// FrameItem.getFontColor.
					cb.addItem(DataInterface.QUERY_ARRAY[0]);
					cb.addItem(DataInterface.QUERY_ARRAY[1]);
					cb.setSelectedItem(DataInterface.QUERY_ARRAY[fi.getType()]);
					panel.add(l);
					panel.add(cb);
					hashtable.put(label, cb);
					cb = null;
					l = null;
				}			
				fi = null;
				label = null;
			}	
		}
		
		JPanel panelButton = new JPanel();
		panelButton.setLayout(new GridLayout(0, 2));
		panelButton.add(cancel);
		panelButton.add(ok);
		
		
		getContentPane().add(panelButton, BorderLayout.SOUTH);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		pack();	
		setResizable(false);
		// pack first computes the natural height, so short lists get a smaller window; the width
		// is fixed at 300, the height is capped at 500, and the scroll pane handles longer lists.
		setSize(WIDTH, Math.min(MAX_HEIGHT, (int) getSize().getHeight()));
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		CenterFrame.centerInOther(this.callingFrame, this);
		show();
		
	}
	
	
	
	/**
	 * exit the frame
	 */
	private void exit() {
		callingFrame.toFront();
		callingFrame.setEnabled(true);		
		dispose();
	}
	
	
	
	/**
	 * interface of the ActionListener
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == cancel) {
			exit();
		}
		if (ae.getSource() == ok) {
			int lg = items.size();
			FrameItem fi = null;
			for (int i = 0; i < lg; i++) {							
				if (items.get(i) instanceof FrameItem) {							
					fi = (FrameItem) items.get(i);				
					String label = new StringBuffer().append(fi.getNodeSrc()).append(".").append(fi.getSubnodeSrc()).toString();
					// The first QUERY_ARRAY entry maps back to type 0 and anything else to type 1.
					String type = (String)((JComboBox) hashtable.get(label)).getSelectedItem();
					if (type.equals(DataInterface.QUERY_ARRAY[0])) {
						fi.setType(0);
					}	
					else {
						fi.setType(1);
					}	
					type = null;
					label = null;
				}
			}
			// Repaints so the list redraws frames with the colors of their new types.
			callingFrame.repaint();
			exit();
		}
	}



	public void windowGainedFocus(WindowEvent we) {
		// Keeps this window above the disabled caller when the user clicks on the caller.
		if (we.getSource() == callingFrame) {
			this.toFront();
		}
	}



	public void windowLostFocus(WindowEvent we) {		
	}

}
