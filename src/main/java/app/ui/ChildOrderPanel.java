/*
 * Shows whether the ticket's order is linked to parent orders, using a read-only checkbox that is
 * ticked when selection holds any note, plus a Parent button. setOrder fills selection with the
 * parent order id of a child order and of its legs. ParentButtonListener replaces selection with a
 * resolved route. Both then sync the checkbox. selection and parentCheckBox stay package-private
 * so that listener can reach them.
 */
package app.ui;

import com.obvevex.ostp.clientserver.i18n.MessagesDatabase;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class ChildOrderPanel extends JPanel {
  private static final long serialVersionUID = 778792171362888399L;
  private final JButton parentButton;
  final ContractNotes selection = new ContractNotes();
  final JCheckBox parentCheckBox;


  public ChildOrderPanel(OrderTicketPanel owner) {

		GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] {5, 6};
    gridBagLayout.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
    gridBagLayout.rowWeights = new double[] {0.0, Double.MIN_VALUE};
    setLayout(gridBagLayout);

    parentCheckBox = new JCheckBox(MessagesDatabase.MSG_1000190.getMessage());
    // Disabled so the user cannot toggle it; only setOrder, resetParent and the button listener
    // change its state.
    parentCheckBox.setEnabled(false);
    parentCheckBox.setSelected(false);

    parentButton = new JButton("Parent");
    parentButton.setEnabled(true);
    parentButton.setName("CHILD_PANEL_PARENT_BUTTON");
    add(parentCheckBox);
    add(parentButton);
    parentButton.addActionListener(new ParentButtonListener(this, owner));
  }


  public final void setParentEnabled(final boolean b) {
	  parentButton.setEnabled(b);
  }


  /**
   * Update the Parent/Child panel view for the given order.
   * @param order can be null
   */
  public final void setOrder(final OrderInfo order) {
    // Cleared first, so a null or non-child order leaves no notes and unticks the box.
    selection.clearNotes();
    if (null != order && order.isChild()) {
      selection.putNote(order.getGLContract(), order.parentOrderId);
      // Leg notes are added only when the order has two or more legs.
      if (order.getLegInfoSize() > 1) {
        for (LegInfo leg : order.getLegInfo()) {
          selection.putNote(leg.getGLContract(), leg.parentOrderId);
        }
      }
    }
    parentCheckBox.setSelected(selection.hasNotes());
  }


  public final boolean isParentSelected() {
    return parentCheckBox.isSelected();
  }


  public final ContractNotes getSelection() {
    return selection;
  }


  /**
   * The button is enabled only when the parent panel is visible; reset passes false, so it also
   * disables the button.
   */
  public final void resetParent(final boolean parentPanelVisible) {
    selection.clearNotes();
    parentCheckBox.setSelected(false);
    parentButton.setEnabled(parentPanelVisible);
  }


  public final void reset() {
    resetParent(false);
    setPanelVisible(false);
  }
  
  
  public final void setPanelVisible(final boolean b) {
		parentCheckBox.setVisible(b);
		parentButton.setVisible(b);
	}
}
