/*
 * Links the show-details check box to the order details panel. Checking the box registers the
 * panel as a listener on the app's filter model, and unchecking removes it. Either way, the choice
 * is saved in the panel's prefs.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class OrderDetailsToggleListener implements ActionListener {
  private OrderDetailsPanel rowModel;

  OrderDetailsToggleListener(OrderDetailsPanel orderDetails) {
    this.rowModel = orderDetails;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    boolean selected;
    // The event source must be a JCheckBox; any other source throws ClassCastException.
    if (selected = ((JCheckBox) event.getSource()).isSelected()) {
      TraderApp.getInstance().getFilterModel().addListener(rowModel);
    } else {
      TraderApp.getInstance().getFilterModel().removeListener(rowModel);
    }
    rowModel.orderDetailsPrefs.setShowDetails(selected);
  }
}
