/*
 * JavaFX string converter between clearing accounts and their names. toString gives the account
 * name, or null for a null account, and fromString looks the account up by that name through
 * TraderApp.
 */
package ladder;

import app.ui.ClearingExchange;
import app.ui.TraderApp;

import javafx.util.StringConverter;

final class LadderContractConverter extends StringConverter {

   LadderContractConverter(LadderController controller) {
      super();
   }

   @Override
   public final String toString(Object object) {
      ClearingExchange exchange;

      if ((exchange = (ClearingExchange) object) == null) {
         return null;
      }

      return exchange.getName();
   }

   @Override
   public final Object fromString(String string) {
      return TraderApp.getInstance().findAccount(string);
   }
}
