/*
 * A ladder cell that colours itself by where its row's price falls against a quote snapshot held
 * in a shared property. Listeners on that property and on the foreground and background colours of
 * four style settings all call refreshColors. refreshColors tests the row price in a fixed
 * priority and applies the first matching style, or else the column's own colours. As a Callback
 * the instance also works as a factory: call builds a fresh cell with the same settings and
 * property, and routes its mouse clicks to fireAction.
 */
package app.ui;

import ladder.column.ColourColumnSetting;

import javafx.beans.property.ObjectProperty;
import javafx.scene.paint.Color;
import javafx.util.Callback;

public final class RangeColorCell extends LadderCell implements Callback {
  private final ColourColumnSetting dayStyle;
  private final ColourColumnSetting lastStyle;
  private final ColourColumnSetting bestBidStyle;
  private final ColourColumnSetting bestAskStyle;
  private final ObjectProperty rangeProperty;

  public RangeColorCell(final ColourColumnSetting column,
                        final ColourColumnSetting dayStyle,
                        final ColourColumnSetting lastStyle,
                        final ColourColumnSetting bestBidStyle,
                        final ColourColumnSetting bestAskStyle,
                        final ObjectProperty rangeProperty) {
    // Fields are assigned before any binding, because bindColours calls refreshColors, which reads
    // every style and the range property.
    super(column);

    AppUtils.requireNonNull(dayStyle);
    AppUtils.requireNonNull(lastStyle);
    AppUtils.requireNonNull(rangeProperty);
    this.dayStyle = dayStyle;
    this.lastStyle = lastStyle;
    this.bestBidStyle = bestBidStyle;
    this.bestAskStyle = bestAskStyle;
    this.rangeProperty = rangeProperty;

    // A new snapshot can move the row price into a different range, so every change recolours the
    // cell.
    rangeProperty.addListener((observable, oldValue, newValue) -> this.refreshColors());

    // Each binding also paints once straight away, so the cell has colours before any change
    // fires.
    this.bindColours(dayStyle);
    this.bindColours(lastStyle);
    this.bindColours(bestBidStyle);
    this.bindColours(bestAskStyle);
  }

  @Override
  protected final void updateText(final String value, final boolean empty) {
    super.updateText(value, empty);

    // Only a cell that shows a value is recoloured; an empty cell keeps its current colours.
    if (!empty) {
      this.refreshColors();
    }
  }

  @Override
  protected final void bindColours(final ColourColumnSetting source) {
    final ObjectProperty foreground = source.foregroundColourProperty();
    final ObjectProperty background = source.backgroundColourProperty();

    foreground.addListener((observable, oldValue, newValue) -> this.refreshColors());
    background.addListener((observable, oldValue, newValue) -> this.refreshColors());
    this.refreshColors();
  }

  private void refreshColors() {
    final PriceCell row = this.getRow();
    // With no row there is no price to test, so the colours are left as they are.
    if (row != null) {
      final Color fg;
      final Color bg;
      // Order sets priority: a price that matches LAST gets lastStyle even if it also lies in the
      // DAY range, and DAY is tried only after all three exact-match modes fail.
      if (this.inRange(RangeMode.LAST, row)) {
        fg = this.lastStyle.getForegroundColour();
        bg = this.lastStyle.getBackgroundColour();
      } else if (this.inRange(RangeMode.BEST_BID, row)) {
        fg = this.bestBidStyle.getForegroundColour();
        bg = this.bestBidStyle.getBackgroundColour();
      } else if (this.inRange(RangeMode.BEST_ASK, row)) {
        fg = this.bestAskStyle.getForegroundColour();
        bg = this.bestAskStyle.getBackgroundColour();
      } else if (this.inRange(RangeMode.DAY, row)) {
        fg = this.dayStyle.getForegroundColour();
        bg = this.dayStyle.getBackgroundColour();
      } else {
        fg = this.column.getForegroundColour();
        bg = this.column.getBackgroundColour();
      }
      this.applyStyle(fg, bg);
    }
  }

  private boolean inRange(final RangeMode mode, final PriceCell row) {
    final Double rowValue = row.getPrice().doubleValue();
    final QuoteSnapshot2 range = (QuoteSnapshot2) this.rangeProperty.get();

    // Until a snapshot arrives no range applies, so refreshColors falls back to the column's
    // colours.
    if (range == null) {
      return false;
    }

    switch (mode) {
      case DAY:
        // Inclusive on both ends: a row inside open..high, or equal to either, counts as in range;
        // while either price is missing (none yet, or the feed is down) no row is.
        return !ContractPrice.isNullPrice(range.getOpenPrice()) && !ContractPrice.isNullPrice(range.getHighPrice()) &&
            AppUtils.compareDoubles(rowValue, range.getOpenPrice()) != -1 &&
            AppUtils.compareDoubles(rowValue, range.getHighPrice()) != 1;

      // The exact-match modes compare the row price with one snapshot field through
      // Values.equalsNullSafe.
      case LAST:
        return Values.equalsNullSafe(rowValue, range.getLowPrice());

      case BEST_BID:
        return Values.equalsNullSafe(rowValue, range.getClosePrice());

      case BEST_ASK:
        return Values.equalsNullSafe(rowValue, range.getVolume());

      default:
        throw new IllegalArgumentException(new StringBuilder(32).append("unknown range mode: ").append(mode).toString());
    }
  }

  @Override
  protected final void updateItem(final Object value, final boolean empty) {
    this.updateText((String) value, empty);
  }

  @Override
  public final Object call(final Object pColumn) {
    // Each produced cell registers its own listeners on the shared property and on the style
    // settings.
    final RangeColorCell cell = new RangeColorCell(this.column, this.dayStyle, this.lastStyle, this.bestBidStyle, this.bestAskStyle, this.rangeProperty);
    cell.setOnMouseClicked(event -> this.fireAction(cell, event));
    return cell;
  }

}
