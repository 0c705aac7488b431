/*
 * Lets the user pick a new account and clearing keys for an order, then passes an amended copy of
 * the order on. amendAccount builds a destination panel from the node's routing, contract source
 * and current order destination, and asks HotKeySelector for a choice. When the selector returns
 * null, nothing else happens. Otherwise it sets the account and keys on a copy of the node's
 * OrderInfo, collects the order infos that the primary quote holds under the node's label, and
 * dispatches them in a ResourceLocator through the config store, logging any failure.
 */
package app.ui;

import com.obvevex.ostp.clientserver.exchangeinfo.clearing.data.ClearingKeyValue;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.configuration.ResourceLocator;
import com.obvevex.ostp.frontend.ClientRegistry;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AllocationAmender
{
  private static final Logger log = LoggerFactory
      .getLogger(AllocationAmender.class);

  /**
   * The gateway argument is not kept; the amender holds no state between calls.
   */
  public AllocationAmender(GatewayHandler gateway)
  {
  }

  public final void amendAccount(OrderNode node)
  {
    String accountKey = node.getExchangeCode();
    OrderInfo info = node.getOrderInfo();
    DestinationPanel destination = new DestinationPanel(null);
    // A node without OrderInfo passes a null order destination instead of failing here.
    destination.setRoutingWithDestination(
        com.obvevex.ostp.frontend.PostTradeAllocation.AllocationViewer.routingFor(node),
        node.getContractSource(),
        info == null ? null : info.orderDestination, false);

    HotKeySelection selection;
    if ((selection = HotKeySelector.chooseAccount(accountKey, destination)) != null)
    {
      String accountId = selection.getAccount().getName();
      ClearingKeyValue[] clearingKeys = selection.getClearingKeys();
      String destinationName = destination.getDestinationName();

      String account = accountId;
      ClearingKeyValue[] keys = clearingKeys;
      OrderNode target = node;
      AppUtils.requireNonNull(node);
      AppUtils.requireNonNull((Object) account);
      AppUtils.requireNonNull((Object) keys);

      // Account and keys are set on the object returned by copy(), not on the node's own
      // OrderInfo.
      OrderInfo amended = target.getOrderInfo().copy();
      List list = TraderApp.getActiveGateway().getPrimaryQuote()
          .getOrderInfos(target.getLabel());
      amended.account = account;
      amended.setClearingKeys(keys);
      try
      {
        TextValue2 textValue = new TextValue2(amended.account);
        ResourceLocator locator = new ResourceLocator(textValue,
            amended, list, destinationName);
        ResultListener listener;
        (listener = ClientRegistry.getConfigStore())
            .dispatch(locator);
      }
      catch (Exception e)
      {
        // Only the exception message is logged, and nothing is rethrown to the caller.
        log.error((new StringBuilder("Error amending account: ")).append(
            e.getMessage()).toString());
      }
    }
  }
}
