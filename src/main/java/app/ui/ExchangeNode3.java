package app.ui;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.glwebtrader.contractselector.filter.FilterTreeModel;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.ExchangeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Root of the exchange tree: one child per exchange from the session data, sorted by name.
 */
public final class ExchangeNode3 extends ContractTreeNode {

  /**
   * Serial Version UID is a universal version identifier for a Serializable
   * class. Deserialization uses this number to ensure that a loaded class
   * corresponds exactly to a serialized object. If no match is found, then an
   * InvalidClassException is thrown.
   */
  private static final long serialVersionUID = -55291223295052431L;

  public ExchangeNode3(TreeContext controller) {
    super("Exchanges", controller);
  }

  @Override
  public final Collection loadChildren(ContractTreeNode parent) {
    ExchangeInfo[] exchanges;
    if ((exchanges = controller.getStaticData().getExchanges()) != null) {
      ContractProviderFactory providerFactory = controller.getProviderFactory();
      // The sorted set drops any child whose label compares equal to one already added, so two
      // exchanges with the same name show once.
      SortedSet set = new TreeSet(new ExchangeNameComparator(this));
      for (ExchangeInfo exchange : exchanges) {
        ContractSpec spec;
        // The UDI exchange is listed only when combo trading is enabled.
        if (!UserSettings.getInstance().COMBO_TRADING_ENABLED) {
          ObvevexExchange obvevexExchange = exchange.getObvevexExchange();
          if (Values.equalsNullSafe(ObvevexExchange.UDI, obvevexExchange))
            continue;
        }
        (spec = new ContractSpec()).setExchange(exchange.getObvevexExchange());
        ExchangeNode exchangeNode = providerFactory.createInstrumentProvider(spec);
        spec.setFormatter(exchangeNode);
        set.add(exchangeNode);
      }
      return set;
    }
    // No exchange data gives an empty list, not null.
    return new ArrayList();
  }

  @Override
  public final String getLabel(ContractSpec spec) {
    return "";
  }

  @Override
  public final void visit(FilterTreeModel vistor) {
    vistor.visit(this);
  }

  /**
   * Finds the child whose spec database name equals the leg name. If none matches, child stays
   * null and null is passed to selectInstrument.
   */
  @Override
  public final void select(Contract leg) {
    String exchange = leg.getLegName();
    ContractTreeNode child = null;

    for (int ix = 0; ix < this.getChildCount(); ix++) {
      ContractTreeNode node;
      Object userObject = (node = (ContractTreeNode) this.getChildAt(ix)).getUserObject();

      if (userObject instanceof ContractSpec) {
        ContractSpec spec;
        if (Values.equalsNullSafe((spec = (ContractSpec) userObject).getDbName(), exchange)) {
          child = node;
          break;
        }
      } else
        LOG.error("unexpected object returned: " + userObject);
    }

    this.controller.selectInstrument(child, leg);
  }
}
