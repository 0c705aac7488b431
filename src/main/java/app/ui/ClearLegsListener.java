/*
 * Handles the Clear button of a WorkingLegsPanel by unticking its Working box and every ticked leg
 * box. Each untick fires the panel's item listener, which then drops the matching filter from the
 * table.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;

final class ClearLegsListener implements ActionListener {
	private WorkingLegsPanel legsPanel;
	ClearLegsListener(WorkingLegsPanel panel) {
		super();
		legsPanel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		if (legsPanel.workingBox.isSelected())
		{
			legsPanel.workingBox.setSelected(false);
		}

		if ( Values.isNotEmpty(legsPanel.legBoxes)){
			Iterator it = legsPanel.legBoxes.keySet().iterator(); 
			while (it.hasNext()) {
				JCheckBox cb = (JCheckBox)it.next();
				if (cb.isSelected()) {
					cb.setSelected(false);
				}
			}

		}
	}

}
