/*
 * Describes a subscribe or unsubscribe instruction for the price service, tagged with a Type. Both
 * public constructors funnel into one private constructor, so each instance carries either a
 * single SubscriptionInfo or an array of them, with the other field left null, and a reader has to
 * test which one is set. No argument is validated, so the type and either payload may also be
 * null.
 */
package com.caldalix.valdilator.common.message.external.app.priceservice;

import app.ui.WireMessage;

import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;

import java.util.Arrays;

/** <pre>
 * Subscription instructions for the price service
 * </pre>
 */
public final class PsSubscriptionMessage implements WireMessage {

	private static final long serialVersionUID = 8598732796113738035L;

	protected Type type;

	protected boolean subscribe;

	protected SubscriptionInfo subscriptionInfo;

	protected SubscriptionInfo[] subscriptionInfos;

	@Deprecated
	public PsSubscriptionMessage() {
	}

	public PsSubscriptionMessage(Type type, boolean subscribe, SubscriptionInfo subscriptionInfo) {
		this(type, subscribe, subscriptionInfo, null);
	}

	public PsSubscriptionMessage(Type type, boolean subscribe, SubscriptionInfo[] subscriptionInfos) {
		this(type, subscribe, null, subscriptionInfos);
	}

	/**
	 * Only the two public constructors call this, and each of them passes null for one of the two
	 * payload arguments.
	 */
	private PsSubscriptionMessage(Type type, boolean subscribe, SubscriptionInfo subscriptionInfo,
			SubscriptionInfo[] subscriptionInfos) {
		this.type = type;
		this.subscribe = subscribe;
		this.subscriptionInfo = subscriptionInfo;
		this.subscriptionInfos = subscriptionInfos;
	}

	public final Type getType() {
		return type;
	}

	public final boolean isSubscribe() {
		return subscribe;
	}

	public final SubscriptionInfo getSubscriptionInfo() {
		return subscriptionInfo;
	}

	public final SubscriptionInfo[] getSubscriptionInfos() {
		return subscriptionInfos;
	}

	@Override
	public final String toString() {
		StringBuilder s;
		(s = new StringBuilder()).append("subscribe: ").append(subscribe);
		s.append(", type: ").append(type);
		s.append(", subscriptionInfo: ").append(subscriptionInfo);
		// Arrays.toString lists the elements as "[a, b]" rather than printing the array's identity
		// string; a null array prints "null".
		s.append(", subscriptionInfos: ").append(subscriptionInfos == null ? null : Arrays.toString(subscriptionInfos));
		return s.toString();
	}

	/**
	 * Category of subscription stored in the type field; toString prints the constant's name.
	 */
	public enum Type {
		DEPTH,
		STOCK_WATCH,
		RFQ
	}
}
