/*
 * Turns a PriceServiceConfig into ExchangeFeed sources, one for each config item that has a
 * fail-over config. A null config or a null item array yields an empty set.
 */
package app.ui;

import com.obvevex.ostp.clientserver.price.PriceServiceConfig;
import com.obvevex.ostp.clientserver.price.PriceServiceConfigItem;

import java.util.HashSet;
import java.util.Set;

final class ConfigFeedSource extends BaseFeedFactory {

  private final PriceServiceConfig aConfig;

  ConfigFeedSource(final PriceServiceConfig aConfig) {
    this.aConfig = aConfig;
  }

  public final Set<FeedSource> getSources() {
    Set<FeedSource> nkSet = new HashSet<FeedSource>();

    if (this.aConfig == null || this.aConfig.getConfigItems() == null) {
      return nkSet;
    }

    PriceServiceConfigItem[] items = this.aConfig.getConfigItems();
    for (PriceServiceConfigItem item : items) {
      if (item.getFailOverConfig() == null) {
        continue;
      }

      String priceServiceName = this.aConfig.getName() + " " + item.getFailOverConfig();
      // The service address is the fail-over config's name, while the service name joins the
      // config name and the fail-over config's string form with a space.
      ServiceDef service = new ServiceDef(priceServiceName, item.getFailOverConfig().getName());
      final ExchangeFeed feed = new ExchangeFeed(service, item.getExchange());
      feed.addLicsyms(item.getLicsyms());
      nkSet.add(feed);
    }
    return nkSet;
  }
}
