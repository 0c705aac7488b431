/*
 * Instrument step whose combo autocompletes over a Glazed Lists event list, refilled from
 * ContractFinder for the context's exchange and group.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import com.syvaren.dictionary.util.ObvevexExchange;
import com.obvevex.ostp.clientserver.order.StrategyGroup;
import com.obvevex.ostp.clientserver.staticdata.SLCInstrumentInfo;

import java.util.Arrays;
import java.util.Collection;

/**
 * @noinspection ALL
 */

public final class InstrumentFilter extends LegSelector {
   private final EventList<SLCInstrumentInfo> instruments = new BasicEventList<>();

   public InstrumentFilter() {
      super(StrategyKey.INSTRUMENT, "Instrument", 130);
      // The combo shows a thread-safe view of the instruments list, so refilling that list changes
      // the choices.
      AutoCompleteSupport support = AutoCompleteSupport.install(combo, GlazedLists.threadSafeList(instruments));
      // Filter mode 0 is CONTAINS.
      support.setFilterMode( 0);
   }

   @Override
   protected final Object[] options(StrategyContext2 context) {
      // Without a group no instruments are offered; a context holding only EXCHANGE, for example,
      // yields an empty array.
      if (context.get(StrategyKey.GROUP) != null) {
         ObvevexExchange exchange = context.getExchange();
         StrategyGroup group = (StrategyGroup) context.get(StrategyKey.GROUP);
         return ContractFinder.getInstruments(exchange, group);
      }
      return new SLCInstrumentInfo[0];
   }

   @Override
   protected final void populate(StrategyContext2 context) {
      if (context != null) {
         // The editor is cleared before the list is replaced; a null context leaves both
         // untouched.
         combo.setSelectedItem("");
         instruments.clear();
         Collection<SLCInstrumentInfo> options = Arrays.asList((SLCInstrumentInfo[]) options(context));
         instruments.addAll(options);
      }
  }

}
