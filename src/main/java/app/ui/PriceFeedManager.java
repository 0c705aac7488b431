/*
 * Builds price feeds once, at construction, from a PriceServiceConfig. ConfigFeedSource lists the
 * sources, and their market licsyms are checked for duplicates per exchange. Then one
 * ExchangePriceFeed is made per source key, and it collects an exchange id from every source that
 * shares that key. Feeds live in a TreeMap, so getFeeds returns them sorted by key in a fresh
 * array.
 */
package app.ui;

import com.syvaren.dictionary.util.MarketLicsym;
import com.obvevex.ostp.clientserver.price.PriceServiceConfig;
import com.obvevex.ostp.configuration.ErrorCode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import lombok.SneakyThrows;

import org.slf4j.Logger;

public final class PriceFeedManager {

  private final Map<String, ExchangePriceFeed> feeds = new TreeMap<String, ExchangePriceFeed>();

  private final Logger log;

  public PriceFeedManager(final PriceServiceConfig aConfig, final Logger log) {
    this.log = log;
    initFeeds(aConfig);
  }

  public final ExchangePriceFeed[] getFeeds() {
    return feeds.values().toArray(new ExchangePriceFeed[feeds.size()]);
  }

  /**
   * Lombok's SneakyThrows lets any checked exception raised here leave the constructor without a
   * throws clause.
   */
  @SneakyThrows
  private void initFeeds(final PriceServiceConfig aConfig) {
    final FeedFactory factory = new ConfigFeedSource(aConfig);

    final Set<FeedSource> sources = factory.getSources();

    // assure exchanges and markets are matching
    final Map<String, Set<MarketLicsym>> map = new HashMap<String, Set<MarketLicsym>>();
    for (FeedSource source : sources) {
      final ExchangeFeed oFeed = (ExchangeFeed) source;
      Set<MarketLicsym> set = map.get(oFeed.getExchangeName());
      if (set == null) {
        set = new HashSet<MarketLicsym>();
        map.put(oFeed.getExchangeName(), set);
      }

      for (MarketLicsym oLic : oFeed.getLicsyms()) {
        // add returns false for a licsym already seen for this exchange name, even from another
        // source, so setup fails before any feed is built.
        if (!set.add(oLic)) {
          throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "The market " + oLic
              + " is defined multiple times for exchange " + oFeed.getExchangeName());
        }
      }
    }
    createFeeds(sources, factory);

    if (log != null) {
      for (ExchangePriceFeed feed : feeds.values()) {
        log.info("Created Exchange Feed : Price Server [" + LogSanitizer.sanitizeString(feed.getName()) + "]");
      }
    }
  }

  /**
   * Fills feeds-map with related FeedSources
   */
  private void createFeeds(final Set<FeedSource> sources, final FeedFactory factory) {
    for (FeedSource feed : sources) {
      // Example: sources for exchanges E1 and E2 with the same service name share one feed,
      // created for the first source and given both exchange ids.
      ExchangePriceFeed exPriceFeed = feeds.get(feed.getKey());
      if (exPriceFeed == null) {
        if (log != null) {
          log.info("Adding Exchange Feed : (" + feed.getClass().getSimpleName() + ") " + LogSanitizer.sanitizeObject(feed));
        }
        exPriceFeed = factory.createFeed(feed);
        feeds.put(feed.getKey(), exPriceFeed);
      }

      final ExchangeId id = factory.createSpec(feed);
      exPriceFeed.addExchange(id);
    }
  }
}
