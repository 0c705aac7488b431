package com.quarenia.trader.common.dico.ticksize;

import app.ui.Values;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5DecodedMessage;
import com.caldalix.sclib.codec.Record;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * tick size table - holds the tick size items of an exchange
 *
 */
public class TickSizeTable implements Serializable {
  private static final long serialVersionUID = -5229146880638109596L;

  /** exchange licsym */
  private ExchangeLicsym exchangeLicsym;

  /** items of this table */
  private TickSizeTableItem[] items;

  /** construct empty */
  public TickSizeTable() {}

  /** constructor */
  public TickSizeTable(ExchangeLicsym exchangeLicsym, TickSizeTableItem[] items) {
    this.exchangeLicsym = exchangeLicsym;
    // The array is stored as passed, not copied, so later changes by the caller show up in this
    // table.
    this.items = items;
  }

  /** get exchange licsym */
  public ExchangeLicsym getExchangeLicsym() {
    return exchangeLicsym;
  }

  /** get table items */
  public TickSizeTableItem[] getItems() {
    return items;
  }

  /** sort items */
  public void sortItems() {
    if (Values.isNotEmpty(items)) {
      // Arrays.sort uses compareTo, so this orders by logical table id, then threshold. It sorts
      // in place, so an array already returned by getItems is reordered too. A null or empty array
      // is left as is.
      Arrays.sort(items);
    }
  }

  /** create instance - keeps only the items with rule type 0 */
  public static TickSizeTable create(ExchangeLicsym exchangeLicsym, V5DecodedMessage response) {

    // Each record becomes one item, and only items with rule type 0 are kept. No records, or none
    // with rule type 0, gives an empty array rather than null. The result is not sorted; call
    // sortItems for that.
    TickSizeTableItem[] items = ((List<Record>) response.getFields()).stream().
            map(TickSizeTableItem::new).
            filter(item -> {
              if (item.getRuleType() == 0) {
                return true;
              }
              return false;
            })
            .toArray(TickSizeTableItem[]::new);

    TickSizeTable t = null;
    return t = new TickSizeTable(exchangeLicsym, items);
  }

  @Override
  public String toString() {
    return exchangeLicsym + " - " + Arrays.toString(items);
  }
}
