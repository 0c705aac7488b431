/*
 * Inbound mapper that refines validity. When base extraction gives immediate-or-cancel and field
 * 111 holds a positive number, it reports FILL_OR_KILL instead; every other result passes through
 * unchanged.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.caldalix.sclib.codec.Record;

final class ValidityOverrideMapper extends SleMessageMapper {

  public ValidityOverrideMapper(ExchangeLicsym exchange) {
    super(exchange);
  }

  @Override
  protected final OrderValidity extractValidity(Record record) {
    OrderValidity validity;
    if ((validity = super.extractValidity(record)) == OrderValidity.IMMEDIATE_OR_CANCEL) {
      final int fillOrKillValue;
      validity = ((fillOrKillValue = record.getInt(111)) > 0) ? OrderValidity.FILL_OR_KILL : validity;
    }
    return validity;
  }

}
