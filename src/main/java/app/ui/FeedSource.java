/*
 * Base of feed sources: it holds the exchange name given at construction and leaves the grouping
 * key to subclasses. Sources with the same key share one price feed.
 */
package app.ui;

abstract class FeedSource implements LogEncodable {

  private final String exchangeName;
  private final String description;

  FeedSource(final String exchange) {
    this(exchange, null);
  }

  private FeedSource(final String exchange, final String description) {
    this.exchangeName = exchange;
    this.description = "";
  }

  public abstract String getKey();

  public final String getExchangeName() {
    return exchangeName;
  }

  public final String getDescription() {
    return description;
  }
}
