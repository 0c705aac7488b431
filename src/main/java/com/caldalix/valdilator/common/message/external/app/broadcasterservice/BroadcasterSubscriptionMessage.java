/*
 * Carries one subscription request for a DictionarySubscriptionInfo as a WireMessage, with a
 * boolean flag telling subscribe from unsubscribe. The public constructor passes the info object
 * to AppUtils.requireNonNull before assigning either field.
 */
package com.caldalix.valdilator.common.message.external.app.broadcasterservice;

import app.ui.AppUtils;
import app.ui.WireMessage;

import com.obvevex.ostp.clientserver.broadcaster.DictionarySubscriptionInfo;

/** <pre>
 * Subscription or unsubscribe request.
 * See {@link DictionarySubscriptionInfo}
 * </pre>
 */
public final class BroadcasterSubscriptionMessage implements WireMessage {

	private static final long serialVersionUID = -1983456396419653165L;

	/**
	 * Flag returned by isSubscribe and printed first by toString.
	 */
	protected boolean subscribe;

	protected DictionarySubscriptionInfo dictionarySubscriptionInfo;

	@Deprecated
	public BroadcasterSubscriptionMessage() {
	}

	public BroadcasterSubscriptionMessage(boolean subscribe, DictionarySubscriptionInfo dictionarySubscriptionInfo) {
		AppUtils.requireNonNull(dictionarySubscriptionInfo);
		this.subscribe = subscribe;
		this.dictionarySubscriptionInfo = dictionarySubscriptionInfo;
	}

	public final boolean isSubscribe() {
		return subscribe;
	}

	public final DictionarySubscriptionInfo getDictionarySubscriptionInfo() {
		return dictionarySubscriptionInfo;
	}

	@Override
	public final String toString() {
		StringBuilder s;
		(s = new StringBuilder()).append("subscribe: ").append(subscribe);
		s.append(", dictionarySubscriptionInfo: ").append(dictionarySubscriptionInfo);
		return s.toString();
	}
}
