/*
 * Lazily builds the maturity level of the contract tree for one trade type. It asks static data
 * for the maturities of the parent spec's exchange, instrument and trade type, turns each into a
 * contract descriptor, and sorts them with a ContractComparator. Each descriptor is wrapped in a
 * TradeTypeNode keyed by its first leg's maturity code. Selecting a leg hands the controller the
 * loaded child whose key equals the first strategy leg's code.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ContractGroupNode extends ContractTreeNode {

  /**
   * Serial Version UID is a universal version identifier for a Serializable
   * class. Deserialization uses this number to ensure that a loaded class
   * corresponds exactly to a serialized object. If no match is found, then an
   * InvalidClassException is thrown.
   */
  private static final long serialVersionUID = -1367012588662532979L;

  public ContractGroupNode(Object text, TreeContext controller) {
    super(text, controller);
  }

  @Override
  public final Collection loadChildren(ContractTreeNode parent) {
    ContractSpec spec = (ContractSpec) parent.getUserObject();
    TradeType type = spec.getTradeType();

    // Stays null when the spec has no trade type or the lookup throws, and those errors are only
    // logged, so both cases end in an empty child list.
    String[] maturities = null;
    try {
      if (type != null)
        maturities = controller.getStaticData().getMaturities(
            spec.getExchange(), spec.getInstrumentCode(), type);
    } catch (SQLException err) {
      LOG.error(err.getMessage(), err);
    } catch (RemoteException err) {
      LOG.error(err.getMessage(), err);
    }
    List result;
    if (Values.isNotEmpty(maturities)) {
      Stream stream = Arrays.stream(maturities)
          .map(maturity -> createDescriptor(spec.getExchange(), spec.getMarket(), maturity, type));

      Supplier supplier = () -> {
        return new TreeSet(new ContractComparator());
      };
      // Descriptors the comparator ranks equal collapse into one, so there can be fewer children
      // than maturities.
      SortedSet sorted = (SortedSet) stream.collect(Collectors.toCollection(supplier));

      result = new ArrayList(sorted.size());
      for (Iterator<com.obvevex.ostp.clientserver.staticdata.GLContractDescriptor> iter = sorted
          .iterator(); iter.hasNext();) {
        GLContractDescriptor contract = iter.next();
        ContractSpec childSpec;
        (childSpec = new ContractSpec(spec)).setKey(contract.getLegs()[0].getMaturityCode());
        TradeTypeNode node = new TradeTypeNode(childSpec, controller);
        childSpec.setFormatter(node);
        result.add(node);
      }

    } else
      result = new ArrayList();
    return result;
  }

  @Override
  public final String getLabel(ContractSpec spec) {
    // Expects a spec whose trade type is set.
    return spec.getTradeType().getDescription();
  }

  @Override
  public final void select(Contract leg) {
    ContractStrategy strategy = (ContractStrategy) leg;
    Contract[] legs = strategy.isAbsoluteLimitSet();
    ContractTreeNode child = null;
    Contract theLeg = legs[0];
    // Only the first leg's code is matched; if no child key equals it, child stays null and null
    // reaches selectInstrument.
    String maturity = theLeg.getLegCode();

    for (int ix = 0; ix < this.getChildCount(); ix++) {
      ContractTreeNode node;
      ContractSpec spec = (ContractSpec) (node = (ContractTreeNode) this.getChildAt(ix))
          .getUserObject();

      if (spec.getKey().equals(maturity)) {
        child = node;
        break;
      }
    }
    this.controller.selectInstrument(child, leg);
  }

  @Override
  public final boolean isLazy() {
    return true;
  }
}
