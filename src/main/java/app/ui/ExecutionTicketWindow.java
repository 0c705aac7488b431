/*
 * Builds the execution ticket window around an ExecutionTicketPanel, seeded with a quantity and
 * price taken from an order or from supplied fills. Construction applies workspace settings,
 * falling back to default ticket settings, and wires help and close listeners that release the
 * window title from the "Execution Ticket" namespace. It then packs the window. For workspace
 * saving, settings are read back from the panel.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.FillInfo;
import com.obvevex.ostp.clientserver.settings.Settings;
import com.obvevex.ostp.clientserver.settings.TableSettings;
import com.obvevex.ostp.frontend.viewers.executions2.settings.ExecutionTicketSettings;
import com.obvevex.ostp.frontend.viewers.workspacefactory.SettingsHolder;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceLoaderFactory;
import com.obvevex.ostp.frontend.viewers.workspacefactory.WorkspaceRegistry;

import java.awt.BorderLayout;
import java.awt.Container;

public final class ExecutionTicketWindow extends GatorWindow implements SettingsHolder {
   private static final long serialVersionUID = 1L;
   private final ExecutionTicketPanel ticketPanel;

   private ExecutionTicketWindow(OrderNode order, int quantity, double price) {
      super("Execution Ticket for order " + order.getLabel());
      this.setLayout(new BorderLayout());
      Settings settings = WorkspaceRegistry.getInstance().applySettings(this);
      // When the registry returns no settings, a new ExecutionTicketSettings with null table
      // settings is passed, so the panel always receives settings.
      this.ticketPanel = new ExecutionTicketPanel(order, quantity, price, settings == null ? new ExecutionTicketSettings((TableSettings)null) : settings);
      this.add(this.ticketPanel, "Center");
      this.ticketPanel.getHelpButton().addActionListener(new OpenHelpListener(this));
      this.addGatorWindowListener(new TicketWindowCloseListener(this));
      this.pack();
   }

   public static ExecutionTicketWindow createTicket(Container parent, OrderNode order) {
      double price;
      // If the order has no limit price, the ticket starts at the theoretical price computed from
      // the order's contract source. The quantity is always the balance lots.
      if (ContractPrice.isNullPrice(order.getLimitPriceValue())) {
         price = StrategyLegModel2.calculateTheoreticalPrice(order.getContractSource());
      } else {
         price = order.getLimitPriceValue();
      }

      return newTicket(order, order.getBalanceLots(), price);
   }

   private static ExecutionTicketWindow newTicket(OrderNode order, int quantity, double price) {
      return new ExecutionTicketWindow(order, quantity, price);
   }

   public static ExecutionTicketWindow createTicketWithFills(Container parent, OrderNode order, FillInfo[] fills) {
      int multipleFills;
      int lots;
      double price;
      // A single fill seeds the lots and price from that fill. Several fills start at 0 lots and
      // 0.0, and the fills are then added as rows through applyFills. An empty array throws at
      // fills[0].
      if ((multipleFills = fills.length > 1 ? 1 : 0) == 0) {
         lots = fills[0].getLots();
         price = fills[0].getPrice();
      } else {
         lots = 0;
         price = 0.0D;
      }

      ExecutionTicketWindow window = newTicket(order, lots, price);
      if (multipleFills != 0) {
         window.ticketPanel.applyFills(order, fills);
      }

      return window;
   }

   @Override
   public final Settings getSettings() {
      // ticketPanel is still null while the constructor runs, so any call made before it is
      // assigned returns null.
      return this.ticketPanel == null ? null : this.ticketPanel.getSettings();
   }

   public static WorkspaceItem createWorkspaceObject() {
      WorkspaceLoaderFactory.getInstance();
      return WorkspaceLoaderFactory.createLoader(ExecutionTicketWindow.class, UserSettings.getInstance().MANUAL_FILL_ENABLED);
   }
}
