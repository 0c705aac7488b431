package com.caldalix.valdilator.common.message.external.app.priceservice;

/**
 * Kind of price subscription carried by a price service subscription message.
 */
public enum PsSubscriptionMessage$Type {
	DEPTH,
	STOCK_WATCH,
	RFQ
}
