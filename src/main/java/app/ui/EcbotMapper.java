/*
 * Fill-or-kill order builder bound to ECBOT; it adds no writes of its own.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class EcbotMapper extends FillOrKillMapper {

  public EcbotMapper(SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.ECBOT);
  }

}
