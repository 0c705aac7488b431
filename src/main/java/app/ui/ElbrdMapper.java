/*
 * Euronext order builder bound to ELBRD; all field writes come from EuronextMapper.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;

public final class ElbrdMapper extends EuronextMapper {

  public ElbrdMapper(SessionContext sessionContext) {
    super(sessionContext, ExchangeLicsym.ELBRD);
  }

}
