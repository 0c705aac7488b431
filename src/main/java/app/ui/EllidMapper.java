/*
 * Euronext order builder bound to ELLID; all field writes come from EuronextMapper.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class EllidMapper extends EuronextMapper {

  public EllidMapper(SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.ELLID);
  }

}
