/*
 * Replaces the JVM-wide proxy selector so that, for each HTTP or HTTPS host, candidate proxies are
 * probed in order and the first one that connects is cached and reused. Candidates come first from
 * the selector that was the default at construction, then from the HTTP proxies listed under the
 * CustomProxy config subset, and a direct connection is tried last. Other schemes and a null URI
 * go direct without probing. The host cache is a concurrent map that only ever gains entries.
 */
package com.quarenia.trader.sso.client.app;

import app.ui.AppUtils;
import app.ui.HttpConnectionOpener;
import app.ui.HttpUtils;
import app.ui.InetSocketAddressConverter;
import app.ui.LogSanitizer;
import app.ui.Values;

import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * custom proxy selector implementation that tests the possible proxies and caches the first working one per host<br>
 */
public final class CustomProxySelector extends ProxySelector {
  private static final Logger logger = LoggerFactory.getLogger(CustomProxySelector.class);

  /**
   * One shared list is returned for every non-HTTP request.
   */
  private final List<Proxy> directList = new ArrayList<>(Arrays.asList(Proxy.NO_PROXY));

  /** working proxy cached by host */
  private final Map<String, Proxy> proxyCache = new ConcurrentHashMap<>();

  /** default proxy selector */
  private final ProxySelector defaultSelector;

  /** proxies from config */
  private final List<Proxy> configuredProxies;

  /** connection opener passed on to HttpUtils to test proxies */
  private final HttpConnectionOpener config;

  /**
   * Private so that instances come only from install, which also decides whether one is needed.
   */
  private CustomProxySelector(final Configuration2 config, final HttpConnectionOpener oc) {
    AppUtils.requireNonNull(config);
    AppUtils.requireNonNull(oc);

    final Configuration2 proxyConfig = customProxyConfig(config);
    // Captured before install replaces the default, so this is the previous selector, whose
    // answers seed each candidate list.
    this.defaultSelector = ProxySelector.getDefault();
    this.configuredProxies = loadProxies(proxyConfig);
    this.config = oc;
  }

  private static Configuration2 customProxyConfig(final Configuration2 baseConfig) {
    return baseConfig.getSubset("CustomProxy");
  }

  public static void install(final Configuration2 config, final HttpConnectionOpener oc) {
    final Configuration2 proxyConfig = customProxyConfig(config);

    // Enabled defaults to whether any ProxyAddress is configured: with no addresses and no flag
    // the selector is not installed, while Enabled=false turns it off even when addresses exist.
    if (proxyConfig.getValue(Boolean.class, "Enabled", Values.isNotEmpty(loadProxies(proxyConfig)))) {
      final CustomProxySelector proxySelector = new CustomProxySelector(config, oc);
      ProxySelector.setDefault(proxySelector);
    }
  }

  @Override
  public final List<Proxy> select(final URI uri) {
    if (uri == null || Values.equalsIgnoreCaseNullSafe("http", uri.getScheme()) == false
            && Values.equalsIgnoreCaseNullSafe("https", uri.getScheme()) == false) {
      //select direct, bypass proxy and return
      return directList;
    } else {
      // A cached host skips probing entirely; a host whose probes all failed has no entry, so it
      // is probed again on the next call.
      Proxy proxy = proxyCache.get(uri.getHost());

      if (proxy == null) {
        //keep track of proxies
        List<Proxy> proxies = null;

        //use default proxy selector to get initial list of possibilities
        if (defaultSelector != null) {
          final List<Proxy> defaultProxies = defaultSelector.select(uri);
          proxies = defaultProxies == null ? null : new ArrayList<>(defaultProxies);
        }

        if (proxies == null) {
          proxies = new ArrayList<>();
        }

        //add configured proxies
        if (configuredProxies != null) {
          for (final Proxy configuredProxy : configuredProxies) {
            addProxy(proxies, configuredProxy);
          }
        }

        //ensure empty/bypass/no proxy is at the end
        proxies.remove(Proxy.NO_PROXY);
        // Example: a default list [DIRECT] and configured [P1] give [DIRECT, P1]; removing and
        // re-adding DIRECT yields [P1, DIRECT], so direct is the last resort.
        addProxy(proxies, Proxy.NO_PROXY);

        //now test proxies for connection
        proxy = null;
        final List<Proxy> possibleProxies = proxies;
        final URI connectUriFinal = uri;

        final long started = System.currentTimeMillis();

        logger.info("{} start - testing proxies for uri: {} - {}", started, LogSanitizer.sanitizeObject(uri), possibleProxies);
        // Probes run one after another on the calling thread, so a first lookup can take as long
        // as every candidate's test combined.
        for (final Proxy possibleProxy : possibleProxies) {
          if (HttpUtils.testConnection(connectUriFinal, possibleProxy, config)) {
            proxy = possibleProxy;
            break;
          }
        }
        logger.info("{} end - testing proxies for uri: {} - {}/{}", started, LogSanitizer.sanitizeObject(uri), proxy, possibleProxies);

        if (proxy != null) {
          //cache by host
          proxyCache.put(uri.getHost(), proxy);
        }
        //log mapping
        logger.warn("proxy mapped {} = {}", LogSanitizer.sanitizeObject(uri), proxy);
      }

      //if no proxy, then set to NO_PROXY
      if (proxy == null) {
        // When every probe fails, the request falls back to a direct connection without caching
        // that choice.
        proxy = Proxy.NO_PROXY;
      }

      final List<Proxy> proxyList = new ArrayList<>();
      proxyList.add(proxy);

      return proxyList;
    }
  }

  @Override
  public final void connectFailed(final URI uri, final SocketAddress sa, final IOException ioe) {
    // Only logs the failure.
    logger.warn("failed to connect to uri {} using proxy {} - err: {}", LogSanitizer.sanitizeObject(uri), sa, ioe.getMessage());
  }

  /**
   * add proxy if not null and not already in the list
   */
  private static void addProxy(final List<Proxy> proxies, final Proxy proxy) {
    // Proxy equality compares type and address, so a configured proxy that the default selector
    // already returned is not added twice.
    if (proxy != null && proxies.contains(proxy) == false) {
      proxies.add(proxy);
    }
  }

  /** load proxies from app config */
  private static List<Proxy> loadProxies(final Configuration2 config) {
    final String[] proxyAddresses = config.getValue(String[].class, "ProxyAddress", null);

    final List<Proxy> result = new ArrayList<>();

    if (Values.isNotEmpty(proxyAddresses)) {
      for (final String proxyAddress : proxyAddresses) {
        // Each configured address becomes an HTTP-type proxy, kept in config order.
        final InetSocketAddress socketAddress = new InetSocketAddressConverter().convert(proxyAddress);

        logger.info("adding proxy from config: " + LogSanitizer.sanitizeString(proxyAddress));
        result.add(new Proxy(Proxy.Type.HTTP, socketAddress));
      }
    }

    return Collections.unmodifiableList(result);
  }
}
