/*
 * Turns a saved contract selection into its list of contracts, using the visitor pattern over five
 * kinds of result holder. Each visit makes one ContractLookup call with the holder's context info,
 * plus the holder's strategy group, trade type or display maturity where that kind has one.
 * ContractSetMonitor passes this visitor to the holder's accept method. The constructor ignores
 * its owner argument.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.tradeviewer.FutureResultHolder;
import com.obvevex.ostp.clientserver.settings.tradeviewer.OptionResultHolderMaturity;
import com.obvevex.ostp.clientserver.settings.tradeviewer.OptionResultHolderStar;
import com.obvevex.ostp.clientserver.settings.tradeviewer.ResultVisitor;
import com.obvevex.ostp.clientserver.settings.tradeviewer.StrategyResultHolder;
import com.obvevex.ostp.clientserver.settings.tradeviewer.StrategyResultHolderGroup;
import com.obvevex.ostp.client.frontend.contracttypeselector.ContractLookup;

final class ResultHolderVisitor implements ResultVisitor {
   ResultHolderVisitor(ContractSetMonitor owner) {}
   public final Object visit(StrategyResultHolderGroup holder) {
      return ContractLookup.getStrategyGroupContracts(holder.getContextInfo(), holder.getStrategyGroup());
   }

   public final Object visit(StrategyResultHolder holder) {
      return ContractLookup.getTradeTypeContracts(holder.getContextInfo(), holder.getTradeType());
   }

   public final Object visit(OptionResultHolderMaturity holder) {
      return ContractLookup.getOptionContractsByMaturity(holder.getContextInfo(), holder.getDisplayMaturity());
   }

   /**
    * Futures and all-option selections need only the context info, with no further key.
    */
   public final Object visit(FutureResultHolder holder) {
      FutureResultHolder cr = holder;
      return ContractLookup.getFutureContracts(holder.getContextInfo());
   }

   public final Object visit(OptionResultHolderStar holder) {
      OptionResultHolderStar sr = holder;
      return ContractLookup.getOptionContracts(holder.getContextInfo());
   }
}
