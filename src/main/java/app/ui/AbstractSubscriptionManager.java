/*
 * Keeps a two-way many-to-many store between subscription keys and listeners, and drives remote
 * subscribe and unsubscribe requests from it. Subscribing links the pair under the store's write
 * lock and sends a request only when the link is new, then passes getKeysFor's results to
 * notifyListeners for the new listener alone. A failure after a new link removes that link again.
 * Unsubscribing sends a remote request only once no listener is left on the key. Broadcasting
 * takes the read lock, maps a message to keys, gathers each key's listeners without duplicates and
 * hands them to the subclass.
 */
package app.ui;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSubscriptionManager implements SubscriptionManager
{
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Read once when the object is built, so later log-level changes are not seen here.
	 */
	private boolean debugEnabled = logger.isDebugEnabled();

	/**
	 * Keys sit on the left and listeners on the right: getRightFor(key) gives a key's listeners
	 * and getLeftFor(listener) gives a listener's keys.
	 */
	private final BidirectionalMultiMap subscriptionStore;

	private final boolean verbose = true;

	protected AbstractSubscriptionManager(Class keyClass, Class valueClass, boolean verbose)
	{
		AppUtils.requireNonNull(keyClass);
		AppUtils.requireNonNull(valueClass);
		
		subscriptionStore = new BidirectionalMultiMap(keyClass, valueClass);
	}

	@Override
	public final void subscribe(Object key, Object listener) throws IOException, InterruptedException
	{
		boolean isSub = false;
		// The write lock spans the link, the remote send and the replay, so a broadcast under the
		// read lock waits until the whole subscribe has finished.
		Lock lock = subscriptionStore.getWriteLock();
		lock.lock();
		try
		{		
			// True only when this key and listener pair was not linked before.
			isSub = subscriptionStore.link(key, listener);
			
			if(isSub)
			{
				logger.info("subscribing for: "+describe(key, listener));
				connectSubscription(key);
			}
			else
			{
				logger.warn("already subscribed for: "+describe(key, listener));
			}
			
			// This replay runs even when the pair was already linked.
			Object[] keys = getKeysFor(key, listener);
			if(Values.isNotEmpty(keys))
			{
				// A one-element set, so the replay reaches only the new listener and none of the
				// key's other listeners.
				HashSet set = new HashSet<>(1);
				set.add(listener);
				for(Object k : keys)
				{
					notifyListeners(set, k);
				}
			}
		}
		catch (Exception e)
		{
			// The link is undone only if this call created it, so a failed replay never removes a
			// subscription that already existed.
			if(isSub)
			{
				//we subscribed - so lets make sure we clean up 
				subscriptionStore.unlink(key, listener);
			}
			
			logger.error("error subscribing for: "+describe(key, listener), e);
			throw e;
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public final void unsubscribe(Object key, Object listener) throws IOException, InterruptedException
	{
		Lock lock = subscriptionStore.getWriteLock();
		lock.lock();
		try
		{
			// False when the pair was not linked, which only logs a warning.
			final boolean isUnsub = subscriptionStore.unlink(key, listener);
			if(isUnsub)
			{
				logger.info("unSubscribe for: "+describe(key, listener));
				
				// The key stays subscribed while other listeners are still linked to it.
				if(Values.isNotEmpty(subscriptionStore.getRightFor(key)))
				{
					logger.info("still subscribed by other listeners: "+ key);
				}
				else if(isConnected())
				{
					logger.info("before - unSubscribing: "+ key);
					// Reached only when the last listener has left the key; when disconnected, the
					// link is dropped and nothing is sent.
					sendUnsubscribe(key);
					logger.info("after - unSubscribing: "+ key);
				}
				else
				{
					logger.info("broadcaster not connected - unSubscribing: "+ key);
				}
			}
			else
			{
				logger.warn("Not subscribed - cannot unSubscribe for:"+describe(key, listener));
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	@Override
	public final void unsubscribeAll(Object listener) throws IOException, InterruptedException
	{
		Lock lock = subscriptionStore.getWriteLock();
		
		lock.lock();
		try
		{		
			Object[] orders = subscriptionStore.getLeftFor(listener);
			if(Values.isNotEmpty(orders))
			{
				logger.info("unsubscribeAll: "+listener+" - unsubscribing: "+Arrays.asList(orders));
				for (Object orderId : orders)
				{
					// Each key goes through unsubscribe, so the remote unsubscribe goes out only
					// for keys this listener was the last one on.
					unsubscribe(orderId, listener);
				}
			}
			else
			{
				logger.info("unsubscribeAll - nothing subscribed: "+listener);
			}
		}
		finally
		{
			lock.unlock();
		}
	}

	/**
	 * message the subscribed listeners.
	 * @param msg the message to deliver
	 */
	@Override
	public final void broadcast(Object msg) throws RemoteException		
	{
		Lock lock = subscriptionStore.getReadLock();
		
		// acquire a read lock in this thread
		
		lock.lock();
		try
		{
			Object[] keys = getKeys(msg);
			if(Values.isNotEmpty(keys))
			{
				//use a set to remove duplicates
				Set set = new HashSet();

				
				// Example: keys A and B, with A linked to L1 and L2 and B linked to L2, give the
				// set {L1, L2}, so L2 gets the message once.
				for(Object k : keys)
				{
					Object[] strategyListeners = subscriptionStore.getRightFor(k);
					if(Values.isNotEmpty(strategyListeners))
					{
						//the set will remove any duplicates
						set.addAll(Arrays.asList(strategyListeners));
					}
				}
				
				
				// With verbose set to true, this summary is built only when debug logging is
				// enabled and is then written at info level.
				if(verbose && debugEnabled)
				{
					StringBuilder sb = new StringBuilder();
					sb.append("message received: ").append(msg);
					sb.append(" - keys: ").append(Arrays.asList(keys));
					sb.append(" - listeners: ").append(set);
					final String message = sb.toString();
					
					if(verbose)
					{
						logger.info(message);
					}
					else if(debugEnabled)
					{
						logger.debug(message);
					}
				}
				
				// Skipped when none of the message's keys has a listener.
				if(Values.isNotEmpty(set))
				{
					notifyListeners(set, msg);
				}
			}
			else
			{
				logger.info("no keys for message: "+msg);
			}
		}
		finally
		{
			// make sure to unlock here
			lock.unlock();
		}
	}

	/**
	 * Delivers msg to each listener given; called under the read lock from broadcast and under the
	 * write lock from subscribe.
	 */
	protected abstract void notifyListeners(Collection listeners, Object msg);

	/**
	 * Maps an incoming message to the keys whose listeners receive it; a result with no entries
	 * means the message is only logged.
	 */
	protected abstract Object[] getKeys(Object msg) throws RemoteException;

	@Override
	public final void resubscribeAll()
	{
		Lock lock = subscriptionStore.getReadLock();
		
		lock.lock();
		try
		{
			logger.info("resubscribeAll - start");

			// Every key in the store is sent again through connectSubscription; the store itself
			// is not changed, so the read lock is enough.
			Object[] listeners = subscriptionStore.getLeftValues();
			for (Object orderId : listeners)
			{
				connectSubscription(orderId);
			}

			logger.info("resubscribeAll - end");
		}
		catch (Exception e)
		{
			// The first failure ends the loop, so later keys are not resent, and the error is
			// logged instead of thrown.
			logger.error("Failed to resubscribeAll: "+e.getMessage(), e);
		}
		finally
		{
			lock.unlock();
		}
	}
	/**
	 * Sends only when connected; otherwise the link stays in the store, so resubscribeAll can send
	 * it later.
	 */
	private void connectSubscription(Object registration) throws IOException, InterruptedException
	{
		if(isConnected())
		{
			logger.info("before - subscribing: "+ registration);
			sendSubscribe(registration);
			logger.info("after - subscribing: "+ registration);
		}
		else
		{
			logger.info("broadcaster not connected - subscribing: "+ registration);
		}
	}

	protected abstract void sendSubscribe(Object registration) throws IOException, InterruptedException;

	protected abstract void sendUnsubscribe(Object orderId) throws IOException, InterruptedException;

	/**
	 * Keys whose state should be replayed to a listener that just subscribed to key; nothing is
	 * replayed when there are none.
	 */
	protected abstract Object[] getKeysFor(Object key, Object listener);

	/**
	 * Defaults to true, so requests are always sent unless a subclass overrides this.
	 */
	protected boolean isConnected()
	{
		return true;
	}
	
	private static String describe(Object key, Object value)
	{
		return "["+key+" = "+value+"]";
	}

}
