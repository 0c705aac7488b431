/*
 * Base for displays that show a fixed caller-supplied text with an empty subtitle. Label, subtitle
 * and the text-only flag are final here, so subclasses choose only the colours.
 */
package app.ui;

public abstract class TextDisplay extends TradeDisplayBase {
  private final String text;

  public TextDisplay(OrderNode trade, String text) {
    super(trade);
    this.text = text;
  }

  @Override
  public final String getLabel() {
    return text;
  }

  @Override
  public final String getSubtitle() {
    return "";
  }

  @Override
  public final boolean isTextOnly() {
    return true;
  }

  public final String getText() {
    return text;
  }
}
