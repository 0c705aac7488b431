/*
 * Sends price subscription requests over an existing client session. Each public method picks a
 * message type (stock watch, depth or RFQ) and a subscribe or unsubscribe flag, then builds one
 * PsSubscriptionMessage for a single item or for a whole array. send serializes the message and
 * writes the bytes, turning any failure into a RemoteException after logging it.
 */
package app.ui;

import com.syvaren.service2.descriptor.price.clientserver.PriceSubscriptionService;
import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;
import com.caldalix.valdilator.common.message.external.app.priceservice.PsSubscriptionMessage;

import java.rmi.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class PriceSubscriptionClient implements PriceSubscriptionService {

  private static final Logger logger = LoggerFactory.getLogger(PriceSubscriptionClient.class);

  private final ClientSession connection;

  private final MessageSerializer codec;

  PriceSubscriptionClient(ClientSession connection, SerializerFactory serializerFactory) {
	  AppUtils.requireNonNull(connection);
	  this.connection = connection;
	  // The same createSerializer(true) call the reply listener uses.
	  this.codec = serializerFactory.createSerializer(true);
  }

  @Override
  public void subscribeStockWatch(SubscriptionInfo subscriptionInfo) throws RemoteException {
    // Each public method differs only in its message type and flag; true subscribes and false
    // unsubscribes.
    sendSubscription(PsSubscriptionMessage.Type.STOCK_WATCH, true, subscriptionInfo);
  }

  @Override
  public void subscribeStockWatch(SubscriptionInfo[] subscriptionInfos) throws RemoteException {
    // An array is sent as one message, not one message per item.
    sendSubscription(PsSubscriptionMessage.Type.STOCK_WATCH, true, subscriptionInfos);
  }

  @Override
  public void unsubscribeStockWatch(SubscriptionInfo subscriptionInfo) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.STOCK_WATCH, false, subscriptionInfo);
  }

  @Override
  public void unsubscribeStockWatch(SubscriptionInfo[] subscriptionInfos) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.STOCK_WATCH, false, subscriptionInfos);
  }

  @Override
  public void subscribeDepth(SubscriptionInfo subscriptionInfo) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.DEPTH, true, subscriptionInfo);
  }

  @Override
  public void subscribeDepth(SubscriptionInfo[] subscriptionInfos) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.DEPTH, true, subscriptionInfos);
  }

  @Override
  public void unsubscribeDepth(SubscriptionInfo subscriptionInfo) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.DEPTH, false, subscriptionInfo);
  }

  @Override
  public void unsubscribeDepth(SubscriptionInfo[] subscriptionInfos) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.DEPTH, false, subscriptionInfos);
  }

  @Override
  public void subscribeRfq(SubscriptionInfo subscriptionInfo) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.RFQ, true, subscriptionInfo);
  }

  @Override
  public void subscribeRfq(SubscriptionInfo[] subscriptionInfos) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.RFQ, true, subscriptionInfos);
  }

  @Override
  public void unsubscribeRfq(SubscriptionInfo subscriptionInfo) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.RFQ, false, subscriptionInfo);
  }

  @Override
  public void unsubscribeRfq(SubscriptionInfo[] subscriptionInfos) throws RemoteException {
    sendSubscription(PsSubscriptionMessage.Type.RFQ, false, subscriptionInfos);
  }

  /**
   * Builds one subscription message for a single item and sends it.
   */
  private void sendSubscription(PsSubscriptionMessage.Type type, boolean subscribe, SubscriptionInfo subscriptionInfo) throws RemoteException {
    send(new PsSubscriptionMessage(type, subscribe, subscriptionInfo));
  }

  /**
   * Builds one message carrying the whole array and sends it.
   */
  private void sendSubscription(PsSubscriptionMessage.Type type, boolean subscribe, SubscriptionInfo[] subscriptionInfos) throws RemoteException {
    send(new PsSubscriptionMessage(type, subscribe, subscriptionInfos));
  }

  private void send(WireMessage message) throws RemoteException {
	  try 
	  {
		  // Clears the calling thread's interrupt status before sending; the pending interrupt is
		  // discarded, not restored.
		  Thread.interrupted();
		  byte[] bytes = this.codec.serialize(message);
		  this.connection.send(bytes);
	  } 
	  catch (Exception e) 
	  {
		  logger.error(e.getMessage(), e);
		  // Any failure in serializing or sending reaches the caller as a RemoteException carrying
		  // the original cause.
		  throw new RemoteException(e.getMessage(), e);
	  }
  }
}
