/*
 * Event carrying a contract and account from ContractAccount, plus two OrderValues snapshots and a
 * string key that OrderCacheListener compares against the session id.
 */
package app.ui;

final class OrderUpdateEvent extends ContractAccount {
	private final OrderValues values;
	private final OrderValues previous;
	private final String key;

	public OrderUpdateEvent(final Contract future, final String account, final String key, final OrderValues values, final OrderValues prev) {
		super(future, account);

		this.values = values;
		this.previous = prev;
		this.key = key;
	}

	public final OrderValues getValues() {
		return values;
	}

	public final OrderValues getPrevious() {
		return previous;
	}

	public final String getKey() {
		return key;
	}

}
