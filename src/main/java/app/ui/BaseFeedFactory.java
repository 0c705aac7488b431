/*
 * Builds two things from an ExchangeFeed source: a price feed named and addressed by its service,
 * and a licensed exchange id. Any other FeedSource kind fails the casts.
 */
package app.ui;

abstract class BaseFeedFactory extends FeedFactory {

  public final ExchangePriceFeed createFeed(FeedSource oFeed) {
    final ExchangeFeed feed = (ExchangeFeed) oFeed;
    final ServiceDef service = feed.getService();
    return new ExchangePriceFeed(service.getName(), service.getAddress());
  }

  public final ExchangeId createSpec(final FeedSource oFeed) {
    final ExchangeFeed feed = (ExchangeFeed) oFeed;
    return new LicensedExchangeId(feed.getExchangeName(), feed.getLicsyms(), feed.getDescription());
  }
}
