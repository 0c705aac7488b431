/*
 * Euronext order builder bound to ELAMD; all field writes come from EuronextMapper.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class ElamdMapper extends EuronextMapper {

  public ElamdMapper(SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.ELAMD);
  }

}
