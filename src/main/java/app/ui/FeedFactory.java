/*
 * Contract that lists feed sources and turns each one into a feed and an exchange id.
 */
package app.ui;

import java.util.Set;

abstract class FeedFactory {

  public abstract ExchangeId createSpec(FeedSource services);

  public abstract ExchangePriceFeed createFeed(FeedSource feed);

  public abstract Set<FeedSource> getSources();
}
