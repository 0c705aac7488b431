/*
 * Euronext order builder bound to ELPAD; all field writes come from EuronextMapper.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class ElpadMapper extends EuronextMapper {

  public ElpadMapper(SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.ELPAD);
  }

}
