/*
 * Runs the subscription work for a PriceSubscriptionManager on one low-priority daemon thread.
 * Callers enqueue ContractSnapshot requests and CacheToggleTask switches, and run takes them in
 * order. Each request checks and updates the manager's quote or depth registry, then either calls
 * the remote feed at once or, while deferRfq is set, caches the request through cacheRequest.
 * Turning caching off hands the pending requests to processCache, and shutdown stops the loop,
 * interrupts the blocking take and empties both the queue and the pending cache.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.frontend.ContractSnapshot;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

final class PriceQueueThread extends Thread {
  /**
   * Bounded at 100000 events; what happens when it is full is up to MessageQueues.enqueue.
   */
  private final BlockingQueue queue = new ArrayBlockingQueue<>(100000);

  /**
   * Volatile so that a shutdown from another thread is seen by the loop once its interrupted take
   * returns.
   */
  private volatile boolean running = true;

  private PriceSubscriptionManager feed;

  public PriceQueueThread(PriceSubscriptionManager manager, String label) {
    super(new StringBuilder("PriceQueue - ").append(label).toString());
    this.feed = manager;
    // As a daemon, this thread does not keep the JVM alive.
    setDaemon(true);
    try {
      setPriority(MIN_PRIORITY);
    } catch (Exception e) {
      PriceSubscriptionManager.log.error(new StringBuilder("Error PriceQueue.setPriority(): ").append(e.getLocalizedMessage()).toString(), e);
    }
  }

  /**
   * The flag is cleared before the interrupt, so the woken loop exits instead of waiting again.
   */
  public final void shutdown() {
    running = false;
    interrupt();
    clearQueue();
  }

  @Override
  public final void run() {
    while (running) {
      if (feed.verbose) {
        PriceSubscriptionManager.log.debug(feed.providerName + ": Waiting for an event ...");
      }
      // take returns null when interrupted; null matches neither branch below, so the loop just
      // checks running again.
      Object msg = take();
      if (!running) {
        return;
      }
      if (msg instanceof ContractSnapshot) {
        if (feed.verbose) {
          PriceSubscriptionManager.log.debug(feed.providerName + ": Working...");
        }
        try {
          ContractSnapshot evt = (ContractSnapshot) msg;
          Contract[] contracts = evt.getContracts();
          SubscriptionAction state = evt.getStore();
          // Only the first contract of each snapshot is acted on; an empty array throws into the
          // catch below, which logs and pauses.
          switch (state) {
            case SUBSCRIBE: {
              handleSubscribe(contracts[0]);
              break;
            }
            case UNSUBSCRIBE: {
              handleUnsubscribe(contracts[0]);
              break;
            }
            case SUBSCRIBE_DEPTH: {
              handleSubscribeDepth(contracts[0]);
              break;
            }
            case UNSUBSCRIBE_DEPTH: {
              handleUnsubscribeDepth(contracts[0]);
              break;
            }
            case SUBSCRIBE_RFQ: {
              feed.subscribeRfqImpl(contracts[0]);
              break;
            }
            case UNSUBSCRIBE_RFQ: {
              feed.unsubscribeRfqImpl(contracts[0]);
              break;
            }
          }
        } catch (Exception e) {
          PriceSubscriptionManager.log.error(feed.providerName + ": Error during DoOnEvent: " + e.getLocalizedMessage(), e);
          if (!running) {
            return;
          }
          try {
            // pause after an error before taking the next event
            Thread.sleep(5000);
          } catch (InterruptedException e1) {
            if (!running) {
              return;
            }
          }
        }
      } else if (msg instanceof CacheToggleTask) {
        CacheToggleTask event = (CacheToggleTask) msg;
        if (event.getEnabled() && !feed.deferRfq) {
          PriceSubscriptionManager.log.debug(feed.providerName + " caching subscriptions enabled");
          feed.deferRfq = true;
        } else if (!event.getEnabled() && feed.deferRfq) {
          PriceSubscriptionManager.log.debug(feed.providerName + " Caching subscriptions disabled");
          feed.deferRfq = false;
          if (feed.pendingSubscriptions.size() > 0) {
            feed.processCache();
          }
        }
      }
    }
  }

  public final void enqueue(Object event) {
    // Events are dropped silently once the thread is shut down or while the manager has no remote
    // feed.
    if (running && feed.feed != null) {
      try {
        if (feed.verbose)
          PriceSubscriptionManager.log.debug(feed.providerName + ": insertAtTail() ...");
        MessageQueues.enqueue(queue, event);
      } catch (InterruptedException e) {
        PriceSubscriptionManager.log.error(feed.providerName + ": insertAtTail() ... Index value does not exist [size]", e);
      }
    }
  }

  private Object take() {
    Object event = null;
    try {
      event = queue.take();
    } catch (InterruptedException e) {
      if (PriceSubscriptionManager.debugLogging) {
        PriceSubscriptionManager.log.debug(new StringBuilder("price queue: ").append(e.getMessage()).toString());
      }
    }
    return event;
  }

  /**
   * Synchronized so that concurrent clears don't interleave; the pending cache is cleared while
   * holding a lock on the collection itself, and the final interrupt wakes the thread if it is
   * blocked on the now-empty queue.
   */
  final synchronized void clearQueue() {
    MessageQueues.clearQueue(queue);
    // clear the pending state as well
    synchronized (feed.pendingSubscriptions) {
      feed.pendingSubscriptions.clear();
    }
    interrupt();
  }

  private void handleSubscribeDepth(final Contract contract) {
    final GLContract mkey = contract.getGlContract();
    if (feed.verbose) {
      PriceSubscriptionManager.log.debug(feed.providerName + " GetDepth: '" + mkey + "'");
    }
    // Registering before the remote call means a repeated depth request for a key that is already
    // registered is ignored.
    if (!feed.depthSubscriptions.contains(mkey)) {
      feed.depthSubscriptions.register(contract);
      try {
        if (feed.deferRfq) {
          feed.cacheRequest(SubscriptionAction.SUBSCRIBE_DEPTH, contract);
        } else {
          feed.feed.subscribeDepth(feed.providerId, contract);
        }
      } catch (Exception e) {
        feed.onSubscribeDepthError(contract, e);
      }
    }
  }

  private void handleUnsubscribe(final Contract contract) {
    final GLContract mkey = contract.getGlContract();
    if (feed.verbose) {
      PriceSubscriptionManager.log.debug(feed.providerName + " Unsubscribe: '" + mkey + "'");
    }
    // Unsubscribing a key that is not registered does nothing; the registry is updated before the
    // remote call or the cache entry.
    if (feed.quoteSubscriptions.contains(mkey)) {
      feed.quoteSubscriptions.unregister(contract);
      try {
        if (feed.deferRfq) {
          feed.cacheRequest(SubscriptionAction.UNSUBSCRIBE, contract);
        } else {
          feed.feed.unsubscribe2(feed.providerId, contract);
        }
      } catch (Exception e) {
        feed.onUnsubscribeError(mkey, e);
      }
    }
  }

  private void handleUnsubscribeDepth(final Contract contract) {
    final GLContract mkey = contract.getGlContract();
    if (feed.verbose) {
      PriceSubscriptionManager.log.debug(feed.providerName + " ClearDepth: '" + mkey + "'");
    }
    if (feed.depthSubscriptions.contains(mkey)) {
      feed.depthSubscriptions.unregister(contract);
      try {
        if (feed.deferRfq) {
          feed.cacheRequest(SubscriptionAction.UNSUBSCRIBE_DEPTH, contract);
        } else {
          feed.feed.unsubscribeDepth(feed.providerId, contract);
        }
      } catch (Exception e) {
        feed.onClearDepthError(mkey, e);
      }
    }
  }

  private void handleSubscribe(final Contract contract) {
    final GLContract mkey = contract.getGlContract();
    if (feed.verbose) {
      PriceSubscriptionManager.log.debug(feed.providerName + " SingleSub: '" + mkey + "'");
    }
    // Same order as for depth: register, then send or cache; a failure goes to onSubscribeError
    // with the contract.
    if (!feed.quoteSubscriptions.contains(mkey)) {
      try {
        feed.quoteSubscriptions.register(contract);
        if (feed.deferRfq) {
          feed.cacheRequest(SubscriptionAction.SUBSCRIBE, contract);
        } else {
          feed.feed.subscribe(feed.providerId, contract);
        }
      } catch (Exception e) {
        feed.onSubscribeError(contract, e);
      }
    }
  }
}
