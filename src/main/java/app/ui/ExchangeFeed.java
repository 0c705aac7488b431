/*
 * Feed source that pairs a price service with an exchange name and collects market licsyms. Its
 * key is the service name, so PriceFeedManager merges sources that share a service into one price
 * feed.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;

import java.util.HashSet;
import java.util.Set;

final class ExchangeFeed extends FeedSource {

  private final ServiceDef service;
  private final Set<MarketLicsym> licsyms = new HashSet<MarketLicsym>();

  ExchangeFeed(final ServiceDef service, final String exchange) {
    super(exchange);
    this.service = service;
  }

  /**
   * Ignores a null array and null elements; the set drops duplicates.
   */
  public final void addLicsyms(MarketLicsym... licArr) {
    if (licArr == null) {
      return;
    }
    for (MarketLicsym lic : licArr) {
      if (lic != null) {
        licsyms.add(lic);
      }
    }
  }

  /**
   * Returns the field's own set, so callers see later additions.
   */
  public final Set<MarketLicsym> getLicsyms() {
    return licsyms;
  }

  public final ServiceDef getService() {
    return service;
  }

  @Override
  public final String getKey() {
    return service.getName();
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("PriceService [" + service.getName() + "] - ExchangeName [" + getExchangeName() + "]");
    return sb.toString();
  }
  
  /**
   * Same text as toString, but both parts pass through LogSanitizer.
   */
  @Override
  public final String encodeForLogX() {
    StringBuilder sb = new StringBuilder("PriceService [" + LogSanitizer.sanitizeString(service.getName()) 
        + "] - ExchangeName [" + LogSanitizer.sanitizeString(getExchangeName()) + "]");
    return sb.toString();
  }
}
