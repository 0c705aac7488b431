package app.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * Toggles the checked state of the item under the mouse.
 */
final class ToggleMouseListener extends MouseAdapter {
	

        ToggleMouseListener(CheckListDialog dialog) {
	
        } // ToggleMouseListener

        public final void mousePressed(MouseEvent event) {
		
            final JList list = (JList) event.getSource();

            final int index = list.locationToIndex(event.getPoint());
            // locationToIndex gives -1 on an empty list and the nearest item below the last one,
            // so only a press inside the item's cell toggles it.
            if (index >= 0 && list.getCellBounds(index, index).contains(event.getPoint())) {
			
                final CheckItem item = (CheckItem) list.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());
                final Rectangle rect = list.getCellBounds(index, index);
                // Only the changed cell is repainted.
                list.repaint(rect);
				
            } // if

        } // mousePressed

} // ToggleMouseListener
