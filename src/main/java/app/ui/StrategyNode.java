/*
 * Lazily builds the trade-type level of the contract tree under a strategy group node. The parent
 * spec's label names the group: future, option, volatility, combo or user-defined. Trade types
 * fetched from static data for the spec's exchange and instrument are kept if they belong to that
 * group and its setting allows them. Each kept type becomes a ContractGroupNode child, sorted by
 * description. select hands the controller the child holding the leg's strategy type. The static
 * has* helpers tell whether an array holds any type of a group under the same settings.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.order.TradeType;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public final class StrategyNode extends ContractTreeNode {

  /**
   * Serial Version UID is a universal version identifier for a Serializable
   * class. Deserialization uses this number to ensure that a loaded class
   * corresponds exactly to a serialized object. If no match is found, then an
   * InvalidClassException is thrown.
   */
  private static final long serialVersionUID = -8932731993336521097L;

  public StrategyNode(Object text, TreeContext controller) {
    super(text, controller);
  }

  @Override
  public final Collection loadChildren(ContractTreeNode parent) {
    ContractSpec spec = (ContractSpec) parent.getUserObject();
    // Natural-order set that drops repeated trade types before the description sort below.
    Set uniques = new TreeSet();
    try {
      TradeType[] types;
      for (TradeType type : types = controller.getStaticData().getTradeTypes(spec
          .getExchange(), spec.getInstrumentCode())) {
        boolean add = false;
        // The label is compared with each group's full description in turn; a label matching none
        // of them adds nothing and yields an empty child list.
        if (spec.getLabel().equals(StrategyGroup.FUTURE.getFullDescription())) {
          if (TradeType.isFutureStrategy(type))
            add = true;
        } else {
          if (spec.getLabel().equals(StrategyGroup.OPTION.getFullDescription())) {
            // Option and volatility types also need OPTION_STRATEGIES_ENABLED and combo types need
            // COMBO_TRADING_ENABLED; future and user-defined types need no setting.
            if (isOptionAllowed(type))
              add = true;
          } else {
            if (spec.getLabel().equals(StrategyGroup.VOLATILITY.getFullDescription())) {
              if (isVolatilityAllowed(type))
                add = true;
            } else if (spec.getLabel().equals(StrategyGroup.COMBO.getFullDescription())) {
              if (isComboAllowed(type))
                add = true;
            } else {
              if (spec.getLabel().equals(StrategyGroup.USER_DEFINED.getFullDescription())) {
                if (TradeType.isUserDefined(type))
                  add = true;
              }
            }
          }
        }
        if (add)
          uniques.add(type);
      }
    } catch (SQLException err) {
      // A failed lookup is only logged; the method goes on with what the set holds, which is empty
      // if the fetch itself threw.
      LOG.error(err.getMessage(), err);
    } catch (RemoteException err) {
      LOG.error(err.getMessage(), err);
    }
    TradeType[] types;
    if ((types = (TradeType[]) uniques.toArray(new TradeType[uniques.size()])) != null) {
      if (types.length > 0) {
        // Re-sorted by description, so of two types sharing a description only the first added is
        // kept.
        SortedSet sorted = new TreeSet(new TradeTypeComparator2(this));
        for (TradeType type : types)
          if (type != null)
            sorted.add(type);
        List result = new ArrayList(sorted.size());
        for (TradeType type : (SortedSet<TradeType>) sorted) {
          ContractSpec childSpec;
          (childSpec = new ContractSpec(spec)).setTradeType(type);
          ContractGroupNode node = new ContractGroupNode(childSpec, controller);
          childSpec.setFormatter(node);
          result.add(node);
        }
        return result;
      }
    }
    return new ArrayList();
  }

  @Override
  public final String getLabel(ContractSpec spec) {
    return spec.getLabel();
  }

  @Override
  public final void select(Contract leg) {
    ContractTreeNode child = null;

    for (int ix = 0; ix < this.getChildCount(); ix++) {
      ContractTreeNode node;
      ContractSpec spec = (ContractSpec) (node = (ContractTreeNode) this.getChildAt(ix))
          .getUserObject();

      // Compares with ==, so a child matches only when it holds the same TradeType instance as the
      // leg's strategy type.
      if (spec.getTradeType() == leg.getStrategyType()) {
        child = node;
        break;
      }
    }
    // If no child matches, null is passed to selectInstrument.
    this.controller.selectInstrument(child, leg);
  }

  /**
   * Looks for any future strategy type regardless of user settings; an empty array gives false.
   */
  public static boolean hasFutureStrategy(TradeType[] types) {
    boolean result = false;
    for (TradeType type : types) {
      if (TradeType.isFutureStrategy(type)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Both the user setting and the type check must hold, the same rule loadChildren uses to filter
   * option children.
   */
  private static boolean isOptionAllowed(TradeType type) {
    return UserSettings.getInstance().OPTION_STRATEGIES_ENABLED
        && TradeType.isOptionStrategy(type);
  }

  private static boolean isComboAllowed(TradeType type) {
    return UserSettings.getInstance().COMBO_TRADING_ENABLED
        && TradeType.isComboStrategy(type);
  }

  public static boolean hasOptionStrategy(TradeType[] types) {
    UserSettings settings = UserSettings.getInstance();
    boolean result = false;

    // With option strategies disabled the array is not scanned and the answer is false.
    if (settings.OPTION_STRATEGIES_ENABLED) {
      for (TradeType type : types) {
        if (isOptionAllowed(type)) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  private static boolean isVolatilityAllowed(TradeType type) {
    return UserSettings.getInstance().OPTION_STRATEGIES_ENABLED
        && TradeType.isVolatility(type);
  }

  /**
   * Same shape as hasOptionStrategy, but checks volatility types under the option-strategies
   * setting.
   */
  public static boolean hasVolatilityStrategy(TradeType[] types) {
    UserSettings settings = UserSettings.getInstance();
    boolean result = false;

    if (settings.OPTION_STRATEGIES_ENABLED) {
      for (TradeType type : types) {
        if (isVolatilityAllowed(type)) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  public static boolean hasComboStrategy(TradeType[] types) {
    UserSettings settings = UserSettings.getInstance();
    boolean result = false;

    // With combo trading off the array is not scanned and the answer is false.
    if (settings.COMBO_TRADING_ENABLED) {
      for (TradeType type : types) {
        if (isComboAllowed(type)) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Like hasFutureStrategy, this check ignores user settings.
   */
  public static boolean hasUserDefined(TradeType[] types) {
    boolean result = false;
    for (TradeType type : types) {
      if (TradeType.isUserDefined(type)) {
        result = true;
        break;
      }
    }
    return result;
  }

}
