/*
 * Wraps one order as a row of an order tree table. Each node holds a versioned snapshot of the
 * order, its leg rows keyed by leg number, cached display strings and, for parent orders, a live
 * filtered list of child orders taken from the session's order view. Construction checks the
 * contract against the order and each leg, builds the legs and the account lookup, then formats
 * prices; updateOrder swaps in a new snapshot, pushes each leg's data to its existing row and
 * reformats. The can and is predicates combine status, ownership, user settings and account access
 * to decide which actions the UI offers. Cancel, amend, release and bulk sends pass copies of the
 * held order to the context's gateway only while the session is connected.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;

import com.syvaren.dictionary.util.GLContract;
import com.syvaren.ostp.ordermanager.orderhandler.event.sle.utils.RejectTextLookup;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.allocation.Allocation;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationStatus;
import com.obvevex.ostp.clientserver.datamodel.types.ActivationStatus;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType;
import com.obvevex.ostp.clientserver.datamodel.types.OrderType2;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.datamodel.types.AllocationStatus2;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.datamodel.util.BasisCodeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.CodeCategoryDomain;
import com.obvevex.ostp.clientserver.datamodel.util.CodeKindDomain;
import app.ui.ModelTypeRegistry;
import com.obvevex.ostp.clientserver.datamodel.util.RoutingTypeDomain;
import com.obvevex.ostp.clientserver.datamodel.util.SpreadStrategyDomain;
import com.obvevex.ostp.clientserver.exception.GatewayException;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderDisplay;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;
import com.obvevex.ostp.clientserver.order.TradeType;
import com.obvevex.ostp.frontend.OrderHolder;
import com.obvevex.ostp.swing.tree.ComparableRow;
import com.obvevex.ostp.swing.tree.TreeNode2;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static app.ui.Values.equalsNullSafe;
import static app.ui.Values.isNotBlank;
import static app.ui.Values.isNotEmpty;
import static app.ui.Values.containsItem;
import static app.ui.AppUtils.compareObjects;
import static app.ui.AppUtils.lockForRead;
import static app.ui.AppUtils.orDefault;
import static app.ui.AppUtils.orderInfoToString;
import static app.ui.AppUtils.requireNonNull;
import static app.ui.AppUtils.requireNonNullWithMessage;
import static app.ui.AppUtils.requireTrueWithMessage;
import static app.ui.AppUtils.showConfirmDialog;
import static app.ui.AppUtils.unlockForRead;
import static com.obvevex.ostp.clientserver.order.OmsEventUtil.getOmsEventDetail;
import static com.obvevex.ostp.clientserver.order.OmsEventUtil.getOmsEventName;
import static com.obvevex.ostp.clientserver.order.OrderDisplay.statusOf;
import static javax.swing.JOptionPane.YES_NO_OPTION;
import static javax.swing.JOptionPane.YES_OPTION;

/**
 * Order data is read through getOrderInfo, which takes the current value of orderState, so most
 * methods see whichever snapshot updateOrder stored last.
 */
final public class OrderNode extends AbstractTreeNode {

    /**
     * One parser shared by all nodes, used by the CONFIRM column to turn the confirm value into a
     * date.
     */
    private static final DateParser dateParser = new DateParser();
    /**
     * Set once when the class loads; isToday compares dates with this calendar day, not with the
     * day on which it is called.
     */
    private static final Calendar today = Calendar.getInstance();
    static {
        today.setTime(new Date());
    }


    /** Single background thread for order tasks. */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Shared by all nodes for the ORDER column case of compareColumn.
     */
    private static OrderComparator comparator = new OrderComparator();


	/**
	 * Replaced as a whole on each update, never changed in place, and volatile so another thread
	 * reading it sees the latest snapshot reference. The new version keeps the previous snapshot,
	 * which updateOrder reads to detect an account change.
	 */
	private volatile FillVersion<OrderInfo> orderState;

    private final StatusSource session;
    /**
     * Maps the Integer leg number from LegRow.getLegNo to its LegRow. Entries are only added in
     * initLegs, so a leg number that first appears in an update has no row.
     */
    private final Hashtable legs = new Hashtable();

    /**
     * Built only for parent orders and null otherwise, so getChildArray must only be called on a
     * parent.
     */
    private FilterList children;


    /**
     * Formatted price strings cached by refreshDisplay with the contract's price format;
     * getStopPrice and getLimitPrice choose among them.
     */
    private String triggerPrice;
    private String limitPrice;

	/**
	 * Second trigger price; for OCO single orders it is what the stop column shows.
	 */
	private String triggerPrice2;

    private String displayText;
    private String statusDisplay;


    /**
     * Both start true and are cleared in initLegs when the order's exchange code appears in the
     * matching user setting list; updateOrder does not evaluate them again.
     */
    private boolean volumeRaiseAllowed = true;
    private boolean priceChangeAllowed = true;

	/**
	 * Registry record for the account name, null when the registry has no match; updateOrder looks
	 * it up again only when the account changes while connected.
	 */
	private ClearingExchange accountRecord;
    private final UserSettings userSettings;


    /** Contract of this order. */
	private final Contract contractSource;

	private static final Logger log = LoggerFactory.getLogger(OrderNode.class);
	/**
	 * Read once at class load, so a later change of the logger's level does not change these debug
	 * guards.
	 */
	private static final boolean debugEnabled = log.isDebugEnabled();


    /**
     * Looks up the contract in the static data by the order's contract key; if none is found, null
     * reaches the other constructor and fails its not-found check.
     */
    public OrderNode(final StatusSource session, final OrderInfo orderInfo) {
        this(session, orderInfo, StaticDataProviderHolder.getInstance().getContract(orderInfo.glContract));
    }

	public OrderNode(final StatusSource session, final OrderInfo orderInfo,
					 final Contract contract) {

        requireNonNull(session);
        requireNonNull((Object) orderInfo);

		// Stored first because initLegs, refreshDisplay and the leg refreshes all read order data
		// through getOrderInfo.
		orderState = FillVersion.create(orderInfo);

        contractSource = contract;


		// This check runs after contractSource is assigned but before contract.getGlContract() is
		// called, so a missing contract fails with this message instead of a bare
		// NullPointerException.
		requireNonNullWithMessage(contract, "Contract not found: " + orderInfo.glContract);

		// The contract must carry the same key as the order; an order keyed X given a contract
		// keyed Y fails with "Wrong contract for order: X / Y".
		requireTrueWithMessage(equalsNullSafe(orderInfo.glContract, contract.getGlContract()),
							   "Wrong contract for order: " + orderInfo.glContract
							   + " / " + contract.getGlContract());

        this.session = session;
        // Must be set before initLegs, which reads the exchange lists from these settings.
        userSettings = Config.getUserSettings();

        initLegs(session, orderInfo);

        refreshDisplay();

		// Refreshes the rows found under numbers 1 through the leg count; a number with no row is
		// skipped, and a row numbered above the count is not refreshed here.
		for (int i = 1; i <= legs.size(); i++) {
			final LegRow rowLeg = this.getLeg(i);
			if (rowLeg != null) {
				rowLeg.refresh();
			}
		}
    }

    /**
     * Sets up the legs, the exchange restrictions and the child order list.
     */
	private void initLegs(final StatusSource session, final OrderInfo orderInfo) {
		// Builds one leg row per legInfo entry. For a strategy contract, leg i is priced with the
		// strategy's i-th contract; otherwise the order's own contract prices every leg.
		for (int i = 0; i < orderInfo.legInfo.length; i++) {

			Contract pricingContract = contractSource;
			if (contractSource instanceof ContractStrategy) {
				final ContractStrategy model2 = (ContractStrategy) contractSource;
				// The array returned here is indexed by the leg's position in legInfo, matching i.
				pricingContract = model2.isAbsoluteLimitSet()[i];
			}
			// Each leg's contract key must equal that of its pricing contract; a mismatch stops
			// construction, and the message gives the order, leg and pricing keys.
			if (!equalsNullSafe(orderInfo.legInfo[i].getGLContract(), pricingContract.getGlContract())) {
				throw new IllegalArgumentException(
						"invalid contract Loaded for leg [" + i + "]: "
								+ orderInfo.getGLContract() + " - "
								+ orderInfo.legInfo[i].getGLContract()
								+ " / " + pricingContract.getGlContract());
			}

			final LegRow leg = new LegRow(this, orderInfo.legInfo[i], pricingContract);
			// Keyed by the leg's own number, not its array position, so getLeg works with the
			// numbers that LegInfo carries.
			legs.put(leg.getLegNo(), leg);

            // The exchange code comes from the order's contract, so these checks give the same
            // answer for every leg; the flag is cleared as soon as any listed exchange matches.
            for (int i2 = 0; i2 < userSettings.NON_VOL_RAISE_EXCHANGES.length; i2++) {

                if (equalsNullSafe((Object) getExchangeCode(), (Object) userSettings.NON_VOL_RAISE_EXCHANGES[i2])) {
                    volumeRaiseAllowed = false;
                    break;
                }
            }

            for (int i2 = 0; i2 < userSettings.NON_PRICE_CHANGE_EXCHANGES.length; i2++) {

                if (equalsNullSafe((Object) getExchangeCode(), (Object) userSettings.NON_PRICE_CHANGE_EXCHANGES[i2])) {
                    priceChangeAllowed = false;
                    break;
                }
            }
        }

        // Looked up by the raw account string; when no record exists it stays null, and canModify
        // then falls back to the context's account list.
        final ClearingExchange record =
                ContextHolder.getContext().getExchangeRegistry().getExchange(orderInfo.account);

        accountRecord = record;

		if (orderInfo.isParent) {
			final EventList s = session.getSession().getOrderView();
			// The read lock is held while the FilterList reads the source list and attaches to it;
			// ChildOrderMatcher is given this node to select its children.
			lockForRead(s);
			try {
				children = new FilterList<>(s, new ChildOrderMatcher(this));
			} finally {
				unlockForRead(s);
			}
        }
    }


    /**
     * Returns whether this order can be modified.
     */
    private boolean canModify() {
        // The user may always modify their own orders. Other orders need the MODIFY_ORDERS setting
        // plus access to the account: either a registry record exists, or the account name matches
        // one of the context's accounts.
        boolean hasPrivilege = false;

        if (!isOwnedByCurrentUser()) {
            if (userSettings.MODIFY_ORDERS) {
                if (accountRecord != null) {
                    hasPrivilege = true;

                } else {
                    final ClearingExchange[] accounts = ContextHolder.getContext().getAccounts();
                    final String orderAccount = getOrderInfo().account;

                    // Placeholder account values, including the "-" that newBlankOrder sets, are
                    // logged and refused instead of being matched against account names.
                    if (equalsNullSafe((Object) orderAccount, (Object) "-")
						|| equalsNullSafe((Object) orderAccount, (Object) " ")
						|| equalsNullSafe((Object) orderAccount, (Object) "")
						|| equalsNullSafe((Object) orderAccount, (Object) "[Multiple]")) {
						log.warn("invalid account: " + orderAccount);

					} else {
						// Matches by exact String.equals on the account name; the first match
						// grants access.
						for (int i = 0; i < accounts.length; i++) {

							if (accounts[i].getName().equals(orderAccount)) {
								hasPrivilege = true;
								break;
							}
						}

						if (debugEnabled && !hasPrivilege) {
							log.debug("don't have account: " + orderAccount);
						}
					}
                }
            }
        } else {
            hasPrivilege = true;
        }

        return hasPrivilege;
    }


	/**
	 * A working notification on an exchange listed for single tactics trade reports, for which
	 * isTradeReportSingleMexder or isTradeReportSingleMeff holds, can be amended without the
	 * ownership and account checks. Every other order needs canModify and must not be pending,
	 * final or a market order.
	 */
	public final boolean canAmend() {
		boolean amend = false;
        boolean isLegNotification = false;

        if (getOrderInfo().isNotification()) {
			if (containsItem(Config.getUserSettings().TACTICS_TRADE_REPORT_SINGLE_EXCHANGES, getExchangeCode())) {
				if (statusOf(getOrderInfo()) == OrderStatus.OS_WORK) {
					if (getOrderInfo().isTradeReportSingleMexder()
                            || getOrderInfo().isTradeReportSingleMeff()) {
                        isLegNotification = true;
                    }
                }
            }
        }

        if (isLegNotification) {
            amend = true;
		} else {

			if (!canModify()) return false;

			// pending requests, final statuses and market orders cannot be amended
			if (isPendingRequest(statusOf(getOrderInfo()))) {
				return false;
			} else if (statusOf(getOrderInfo()).hasFinalStatus()) {
				return false;
			} else {
				if (OrderType.isOrderTypeMarket(getOrderInfo())) {
					return false;
				} else {
					amend = true;
				}
			}
		}
		return amend;
	}


	/**
	 * Disposing the FilterList detaches it from the session's order view so it stops receiving
	 * list events; shutdown lets queued tasks finish but accepts no new ones. Any failure here is
	 * logged, not thrown.
	 */
	public final void destroy() {
		try {
			if (children != null) {
				children.dispose();
			}
			if (executor instanceof ExecutorService) {
				((ExecutorService) executor).shutdown();
			}
		} catch (Exception e) {
			log.error("Error calling Local_Order.destroy_()", e);
		}
	}


	/**
	 * For OCO single orders, meaning triggerList equals the OCO_SINGLE char as a string, the stop
	 * column shows the second trigger price and the limit column shows the first; otherwise
	 * trigger and limit prices are shown as stored.
	 */
	public final String getStopPrice() {
		if (equalsNullSafe((Object) getOrderInfo().triggerList, (Object) TriggerType.OCO_SINGLE.getCharValue().toString())) {
            return this.triggerPrice2;

        }
        return this.triggerPrice;
    }

    public final String getLimitPrice() {
		if (equalsNullSafe((Object) getOrderInfo().triggerList, (Object) TriggerType.OCO_SINGLE.getCharValue().toString())) {
            return this.triggerPrice;

        }
        return this.limitPrice;
    }


	/**
	 * Recomputes every cached display string from the current snapshot. It runs after construction
	 * and after each update, so toString, getStatusDisplay and the price getters stay in step with
	 * the order.
	 */
	private void refreshDisplay() {
		final OrderInfo orderInfo = getOrderInfo();

		displayText = OrderDisplay.displayOrderId(orderInfo);

		// A snapshot with no status leaves statusDisplay null.
		statusDisplay = orderInfo.getStatus() == null ? null : orderInfo.getStatus().getDisplayOrderStatus();
		triggerPrice = LegRow.formatPriceValue(contractSource, orderInfo.getTriggerPriceDouble());
		limitPrice = LegRow.formatPriceValue(contractSource, orderInfo.getLimitPriceDouble());
		triggerPrice2 = LegRow.formatPriceValue(contractSource, orderInfo.getTriggerPrice2Double());
	}


    public final boolean isVolumeRaiseAllowed() {
        return volumeRaiseAllowed;
    }

    public final boolean isPriceChangeAllowed() {
        return priceChangeAllowed;
    }



	public final StatusSource getSession() {
        return session;
    }


	/**
	 * Scans leg numbers 1 through the leg count and returns the first leg whose contract key
	 * equals the argument, or null when none does.
	 */
	public final LegRow getLegByContract(final GLContract contract) {
		for (int i = 0; i < legs.size(); i++) {
			final LegRow leg = (LegRow) legs.get(i + 1);
			if (equalsNullSafe(contract, leg == null ? null : leg.getModel().getGlContract())) {
				return leg;
			}
		}
		return null;
	}


	public final FillVersion<OrderInfo> getOrderState() {
		return orderState;
	}

    public final OrderInfo getOrderInfo() {
		return orderState.getValue();
    }



    /**
     * The new snapshot is stored before the legs are checked. If an update names a leg number with
     * no row, the IllegalArgumentException comes after orderState has advanced and after the
     * earlier legs were already set.
     */
    public final void updateOrder(final OrderInfo newOrderInfo) {

		final FillVersion newState = orderState.update(newOrderInfo);

		orderState = newState;

		// Compares the new account with the one in the previous snapshot; the registry lookup runs
		// again only on a change and only while connected.
		if (session.isConnected()
                && !equalsNullSafe((Object) ((OrderInfo) newState.getValue()).account,
                                   (Object) ((OrderInfo) newState.getPrevious().get()).account)) {

            final ClearingExchange record = ContextHolder.getContext()
                    .getExchangeRegistry().getExchange(newOrderInfo.account);
            accountRecord = record;
        }


		for (int i = 0; i < newOrderInfo.legInfo.length; i++) {

			final LegInfo legInfoI = newOrderInfo.legInfo[i];

			// Looks legs up by number, so an update must carry the same leg numbers that
			// construction saw.
			final LegRow leg = this.getLeg(legInfoI.legNo);
			if (leg == null) {
				throw new IllegalArgumentException(
                        "order exists but not leg [" + legInfoI.legNo + "]: " + orderInfoToString(newOrderInfo));
			}

			leg.setLeg(legInfoI);
		}

        refreshDisplay();
    }

    /**
     * Does nothing while disconnected. A parent with open children is never cancelled here: the
     * user is asked, a yes opens the child orders view, and the method returns either way.
     */
    public final void cancelOrder() throws GatewayException {
        if (session.isConnected()) {
            try {
				if (getOrderInfo().isParent()) {
					if (OrderActions.hasOpenChildren(this)) {
						final boolean cancelAllChildOrders = (showConfirmDialog(null, "You cannot cancel this order because " +
								"you have working child orders, would you like to cancel all child orders now?",
								"Cancel", YES_NO_OPTION) == YES_OPTION);
						if (cancelAllChildOrders) {
							OrderActions.showChildren(this, null);
						}
						return;
	                }
	            }

				// Only a copy, legs included (the cancel names them), is passed to the gateway, so
				// the held state is not handed out.
				final OrderInfo order = getOrderInfo().copy(true);

				ContextHolder.getContext().getGateway().cancelOrder(order);

            } catch (final GatewayException e) {
                // sneakyThrow throws the same GatewayException object again without wrapping it;
                // writing the call as throw lets the compiler see that the block ends here.
                throw OrderNode.<RuntimeException>sneakyThrow(e);
            }
        }
    }

	/**
	 * Queues a CancelOrderTask for this node on the single background thread, so the call returns
	 * at once and queued tasks run in order.
	 */
	public final void submitAsync() {
		executor.execute(new CancelOrderTask(this));
	}


    /**
     * Passes a copy of the current snapshot to the gateway; nothing is sent while disconnected.
     */
    public final void amendOrder() throws GatewayException {
        if (session.isConnected()) {
			final OrderInfo order = getOrderInfo().copy();

			ContextHolder.getContext().getGateway().amendOrder(order);
		}
    }


	/**
	 * Checks run in this order: connected, then canRelease, then the user's confirmation. Only
	 * after confirmation does the order's status choose the gateway call.
	 */
	public final void release(final boolean showPreview, final Container parent) throws GatewayException {

        if (session.isConnected()) {

			try {
				if (!canRelease()) {
					log.error("release order called when not allowed: " + getOrderInfo());
					return;
				}

				final OrderInfo order = getOrderInfo().copy();

				final Container window = WindowUtils.getWindow(parent);
				// When parent lies in no window, the application context itself is cast to
				// Container and owns the dialog.
				final boolean proceed =
						OrderConfirmDialog.showConfirm(window == null ? (Container) ContextHolder.getContext() : window,
													   order, null, OrderAction.RELEASE, showPreview);
				if (proceed) {
					// The status is read again after the dialog closes. An order to be executed is
					// released with the copy shown in the dialog; an inactive order is replaced by
					// a deep copy whose external trigger flags drop INACTIVE; any other status is
					// only logged.
					if (statusOf(getOrderInfo()) == OrderStatus.OS_TBE) {

                        ContextHolder.getContext().getGateway().releaseOrder(order);

                    } else if (getOrderInfo().isInactive()) {
                        // deepCopyOrder gives the copy its own legInfo array, filled through
                        // LegRow.copyLeg, instead of sharing the snapshot's array.
                        final OrderInfo release = deepCopyOrder(this.getOrderInfo());
                        release.triggerExternal = ModelTypeRegistry.getInstance()
                                .removeFlag(release.triggerExternal, ActivationStatus.INACTIVE);

						ContextHolder.getContext().getGateway()
									 .replaceOrder(release);
                    } else {
						log.error("release order called with wrong status: " + getOrderInfo());
					}
                }

			} catch (final GatewayException e) {
				throw OrderNode.<RuntimeException>sneakyThrow(e);
            }
        }
    }


	/**
	 * Hashtable lookup by the boxed leg number; returns null for a number with no row.
	 */
	public final LegRow getLeg(final int legNo) {
		return (LegRow) legs.get(legNo);
	}


    /**
     * Takes legs under positive keys only and sorts them by LegRow's natural ordering, since
     * Hashtable key order is unspecified; with no positive key the result is an empty array.
     */
    public final LegRow[] getLegs() {
        final LegRow[] resultArray;

		final int numLegs = legs.size();

		final List resultLegs = new ArrayList(numLegs);
		final Enumeration keys = legs.keys();
        while (keys.hasMoreElements()) {
			final Integer isin = (Integer) keys.nextElement();
			final int i = isin;
            if (i > 0) {
                resultLegs.add(getLeg(i));
            }
        }
		resultArray = (LegRow[]) resultLegs.toArray(new LegRow[resultLegs.size()]);
		if (resultArray.length > 1) {
			Arrays.sort((Object[]) resultArray);
		}
		return resultArray;
    }

    public final String getOriginator() {
        return getOrderInfo().originator;
    }


    /**
     * A null special becomes an empty string, so getCustomerCode and other callers get text.
     */
    public final String getSpecial() {
        return (String) orDefault((Object) getOrderInfo().special, (Object) "");
    }

    public final Double getLimitPriceValue() {
        return getOrderInfo().getLimitPriceDouble();
    }


    /**
     * Null gives an empty string. A date on the day held in today prints time only, for example
     * "14:05:09"; any other date also carries "yyyy/MM/dd".
     */
    private static String formatDateTime(final Date date) {
        if (date == null) {
            return "";
        }
        if (isToday(date)) {
            return DateFormats2.format("HH:mm:ss", date);
        }
        return DateFormats2.format("yyyy/MM/dd HH:mm:ss", date);
    }

    /**
     * Compares year, month and day of month in the default time zone with the today field.
     */
    public static boolean isToday(final Date date) {
        final Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        if ((calDate.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                && (calDate.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                && (calDate.get(Calendar.DATE) == today.get(Calendar.DATE))) {
            return true;
        }
        return false;
    }


    public final String getSourceName() {
		return contractSource.getCode();
    }

    public final int getLegCount() {
        return legs.size();
    }

	public final OrderStatus getOrderStatus() {
		return statusOf(getOrderInfo());
    }

    public final String getModalityCode() {
        return Modality.getCode(getOrderInfo().getModality());
    }

    public final String getStatusDisplay() {
        return statusDisplay;
    }


    /**
     * Prefers the code from the registry record and falls back to the raw account string when no
     * record was found.
     */
    public final String getAccountName() {
		if (accountRecord != null) return accountRecord.getCode();
		return getOrderInfo().account;
    }

    public final String getAccount() {
		return getOrderInfo().account;
    }

    public final String getInstitution() {
        return getOrderInfo().institution;
    }

    @Override
    public final String getLabel() {
        return getOrderInfo().globalSLEOrderId;
    }

    public final String getDisplayText() {
        return displayText;
    }

	public final TradeType getTradeType() {
		return contractSource.getStrategyType();
    }

    /**
     * Keeps the text before "CUST=[". For example, "AB CUST=[X]" gives "AB ", and "CUST=[X]"
     * leaves nothing, so "-" is returned. Text without the marker is returned whole, and a null
     * special yields "".
     */
    public final String getCustomerCode() {
        String customerCode = getSpecial();

        // parse off the CUST=[] field
        final int start = isNotBlank(customerCode) ? customerCode.indexOf("CUST=[") : -1;
        if (start >= 0) {
            customerCode = customerCode.substring(0, start);

            if (customerCode.length() == 0) {
                customerCode = "-";
            }
        }
        return customerCode;
    }

    public final Date getUntilDateTime() {
        return getOrderInfo().untilDateTime;
    }



    /**
     * Statuses treated as pending; canAmend and canReplace both refuse an order in any of these
     * five.
     */
    private static boolean isPendingRequest(final OrderStatus stat) {
        boolean bPending = false;
        if ((stat == OrderStatus.OS_BALANCE_CANCEL_REQUEST)
                ||

                (stat == OrderStatus.OS_CANCEL_REQUEST)
                ||

                (stat == OrderStatus.OS_CHANGE_REQUEST)
                ||

                (stat == OrderStatus.OS_REQUEST)
                ||

                (stat == OrderStatus.OS_SENT)) {

            bPending = true;
        }
        return bPending;
    }

    /**
     * These wrappers return false for a null status and otherwise ask the status itself.
     */
    public static boolean isOpen(final OrderStatus stat) {
        if (stat == null) return false;
        return (stat.hasOpenStatus());
    }

    public static boolean isCancelled(final OrderStatus stat) {
        if (stat == null) return false;
        return stat.hasCancelledStatus();
    }

    public static boolean isCancelOrReject(final OrderStatus stat) {
        if (stat == null) return false;

        return stat.hasCancelOrReject();
    }

    public static boolean isFinal(final OrderStatus stat) {
        if (stat == null) return false;

        return stat.hasFinalStatus();
    }


    /**
     * Always false; there is no condition behind it.
     */
    public static boolean isRestricted() {
		return false;
    }

    /**
     * Fills placeholder values: status OS_SENT, which isLive treats as not live, account "-",
     * which canModify refuses for orders the user does not own, and the desk from the context.
     */
    public static OrderInfo newBlankOrder() {
        final OrderInfo orderInfo = new OrderInfo();

        orderInfo.setAccount("-");
        orderInfo.setStatus(OrderStatus.OS_SENT);
        orderInfo.setGlobalSLEOrderId("");
        orderInfo.setUntilDateTime(null);
        orderInfo.setTriggerValidityDate(null);
        orderInfo.setInstitution("-");
		orderInfo.setDeskDescription(ContextHolder.getContext().getDeskDescription());

        return orderInfo;
    }

	/** Only to be used for orders which are definitely not legs. */
    public static OrderInfo copyOrder(final OrderInfo orig) {
		// Unlike deepCopyOrder, it leaves legInfo as copy(false) produces it.
		return orig.copy(false);
    }


	/**
	 * Starts from copy(false), then gives the copy a new legInfo array of the same length holding
	 * LegRow.copyLeg of each original leg, so storing into the copy's array does not touch the
	 * original's.
	 */
	private static OrderInfo deepCopyOrder(final OrderInfo orig) {
        final OrderInfo copy = orig.copy(false);

		final int legCount = orig.legInfo.length;
		copy.legInfo = new LegInfo[legCount];
		for (int i = 0; i < legCount; i++) {
			copy.legInfo[i] = LegRow.copyLeg(orig.legInfo[i]);
		}
		return copy;
	}


    private Allocation allocation;

    public final void setAllocation(final Allocation allocation) {
        this.allocation = allocation;
    }

    /**
     * Created on first read, so it never returns null; after setAllocation(null), the next read
     * creates a new empty Allocation.
     */
    public final Allocation getAllocation() {
        if (allocation == null) {
            allocation = new Allocation();
        }
        return allocation;
    }

    public final ClearingExchange getAccountRecord() {
        return accountRecord;
    }


	/**
	 * Needs the setting, a parent order of more than one lot, and a status that is filled,
	 * balance-cancelled, or cancelled with a cumulated quantity above one. Leg children, trade
	 * reports, notifications and algo children are excluded. For example, a five-lot parent
	 * cancelled after two fills qualifies; after one fill it does not.
	 */
	public final boolean canPostTradeAllocate() {
		final OrderInfo orderInfo = getOrderInfo();
		return Config.getUserSettings().POST_TRADE_ALLOCATION_ENABLED
				&& orderInfo.isParent
				&& (orderInfo.orderLots > 1)
				&& ((statusOf(getOrderInfo()) == OrderStatus.OS_FILLED)
				|| (statusOf(getOrderInfo()) == OrderStatus.OS_BALANCE_CANCELLED)
				|| ((statusOf(getOrderInfo()) == OrderStatus.OS_CANCELLED)
				& (getOrderInfo().getCumulQty() > 1)))
				&& (!orderInfo.isLegChild()
				&& !getOrderInfo().isTradeReportSingle()
				&& !getOrderInfo().isTradeReportCross()
				&& !getOrderInfo().isNotification()
				&& !orderInfo.isChildAlgo());
	}

	/**
	 * Ownership is an equality test of the originator with the logged-in user name.
	 */
	public final boolean isOwnedByCurrentUser() {
        return equalsNullSafe((Object) getOrderInfo().originator, (Object) ContextHolder.getContext().getUserName());
	}

	/**
	 * The same conditions as canAllocateParent except that a parent order is not required. The
	 * order must also not be completely allocated, and the context must offer at least one
	 * account.
	 */
	public final boolean canAllocate() {
        final OrderInfo orderInfo = getOrderInfo();
		return isLive()
				&& canModify()
				&& isAllowedForSom(Config.getUserSettings().SIMPLE_PARENT_ALLOC_ENABLED)
				&& !orderInfo.isBulkParent()
                && Config.getUserSettings().AMEND_ACCOUNT_ENABLED
                && orderInfo.allocStatusId != AllocationStatus2.COMPLETELY_ALLOCATED.getNumericValue()
                && Config.getUserSettings().CLIENTACC_ENABLED
                && (isOwnedByCurrentUser() || Config.getUserSettings().MODIFY_ORDERS)
                && ContextHolder.getContext()
                                .getAccounts().length > 0
				&& !orderInfo.isLegChild()
				&& !getOrderInfo().isTradeReportSingle()
				&& !getOrderInfo().isTradeReportCross()
				&& !getOrderInfo().isNotification() &&
				// child orders created by an algo can't be allocated
				!orderInfo.isChildAlgo();
	}



	public final boolean canAllocateParent() {
        final OrderInfo orderInfo = getOrderInfo();
		return isLive()
				&& canModify()
				&& orderInfo.isParent
				&& isAllowedForSom(Config.getUserSettings().SIMPLE_PARENT_ALLOC_ENABLED)
				&& !orderInfo.isBulkParent()
                && Config.getUserSettings().AMEND_ACCOUNT_ENABLED
                && orderInfo.allocStatusId != AllocationStatus2.COMPLETELY_ALLOCATED.getNumericValue()
                && Config.getUserSettings().CLIENTACC_ENABLED
                && (isOwnedByCurrentUser() || Config.getUserSettings().MODIFY_ORDERS)
                && ContextHolder.getContext()
                                .getAccounts().length > 0
				&& !orderInfo.isLegChild()
				&& !getOrderInfo().isTradeReportSingle()
				&& !getOrderInfo().isTradeReportCross()
				&& !getOrderInfo().isNotification() &&
				// child orders created by an algo can't be allocated
				!orderInfo.isChildAlgo();
	}

	/**
	 * Live means not sent, not rejected, and not cancelled unless the cancel was a balance cancel.
	 */
	private boolean isLive() {
		return !equalsNullSafe(statusOf(getOrderInfo()), OrderStatus.OS_SENT)
                && !equalsNullSafe(statusOf(getOrderInfo()), OrderStatus.OS_REJECT)
                && !isCancelledNotBalanced();
    }


	/**
	 * With the setting on, every order passes; with it off, SOM parents are refused.
	 */
	private boolean isAllowedForSom(final boolean isEnabled) {
		return isEnabled || !getOrderInfo().isSomParent();
    }


	public final boolean isLocalOrder() {
		return getOrderInfo().isLocal();
	}

	/**
	 * A null holder gives null; otherwise the holder's own order.
	 */
	public static OrderNode fromNode(OrderHolder obj) {
		if (obj == null) return null;
		return obj.getOrder();
	}

	@Override
	public final OrderNode getOrder() {
		return this;
	}



	public final String getDesk() {
		return getOrderInfo().getDeskDescription();
	}

    /**
     * Trade reports are refused unless isTradeReportSingleEurex holds. Stop orders, bulk parents,
     * notifications, RFC reactor orders, and pending or final statuses also block replacement, on
     * top of canModify.
     */
    public final boolean canReplace() {
		final OrderStatus orderStatus = statusOf(getOrderInfo());
		return canModify()
				&& !isPendingRequest(orderStatus)
				&& !orderStatus.hasFinalStatus()
				&& !OrderType.isOrderTypeStop(getOrderInfo())
				&& !getOrderInfo().isBulkParent()
				&& !((getOrderInfo().isTradeReportSingle()
					|| getOrderInfo().isTradeReportCross())
					&& !getOrderInfo().isTradeReportSingleEurex())
				&& !getOrderInfo().isNotification()
				&& !getOrderInfo().isRFCReactor();
	}


	/**
	 * Only a replaceable order that is neither a combo strategy nor a parent, has a limit price,
	 * and has no trigger list, work list or external trigger text.
	 */
	public final boolean isLimitOrderEligible() {
		final OrderInfo orderInfo = this.getOrderInfo();
		return !TradeType.isComboStrategy(this.getTradeType())
				&& !this.getOrderInfo().isParent()
				&& this.getOrderInfo().getLimitPriceDouble() != null &&
				this.canReplace()
				// No Repliquot on Triggers
				&& !isNotBlank(orderInfo.triggerList) && !isNotBlank(orderInfo.workList)
				&& !isNotBlank(orderInfo.triggerExternal);
	}

	/**
	 * Uses the same exchange and working-status gate as the notification path of canAmend, but
	 * accepts four trade report kinds instead of two.
	 */
	public final boolean isWorkingNotification() {
        boolean isWorkingNotif = false;
        if (getOrderInfo().isNotification()) {
			if (containsItem(Config.getUserSettings().TACTICS_TRADE_REPORT_SINGLE_EXCHANGES, getExchangeCode())) {
				if (statusOf(getOrderInfo()) == OrderStatus.OS_WORK) {
					if (getOrderInfo().isTradeReportSingleEurex() ||
							getOrderInfo().isTradeReportSingleMeff() ||
							getOrderInfo().isTradeReportSingleMexder() ||
							getOrderInfo().isFlexTrade()) {
						isWorkingNotif = true;
					}
                }
            }
        }
        return isWorkingNotif;
    }

	/**
	 * A modifiable working order that is active, not a stop order and not a parent, and not a
	 * trade report, notification or RFC reactor order.
	 */
	public final boolean isWorkingChild() {
		return statusOf(getOrderInfo()) == OrderStatus.OS_WORK && canModify() && !OrderType.isOrderTypeStop(getOrderInfo())
				&& !getOrderInfo().isInactive() &&
				!this.getOrderInfo().isParent()
				&& !this.getOrderInfo().isTradeReportSingle()
				&& !this.getOrderInfo().isTradeReportCross()
				&& !this.getOrderInfo().isNotification()
				&& !this.getOrderInfo().isRFCReactor();
	}


	/**
	 * The status clause reads as TBE, or inactive and not final, because && binds tighter than ||.
	 */
	public final boolean canRelease() {
		final OrderStatus orderStatus = statusOf(getOrderInfo());
		return canModify()
				&& (orderStatus == OrderStatus.OS_TBE || getOrderInfo().isInactive() && !isFinal(orderStatus))
				&& !OrderType.isOrderTypeStop(getOrderInfo())
				&& !(getOrderInfo().isTradeReportSingle()
					|| getOrderInfo().isTradeReportCross())
				&& !getOrderInfo().isNotification()
				&& !getOrderInfo().isRFCReactor();
	}

	public final Contract getContractSource() {
		return contractSource;
	}

	public final GLContract getGlContract() {
		return contractSource.getGlContract();
	}


    public final int getOrderLots() {
        return getOrderInfo().orderLots;
    }

    public final BuySell getBuySell() {
        return getOrderInfo().getOrderBuySell();
    }


	/**
	 * Only non-algo child orders have a tree parent. The order found must itself be a parent
	 * order; otherwise, or when the lookup throws (which is logged), null is returned and the row
	 * stays at the top level.
	 */
	@Override
	public final TreeNode2 getParent() {
		final OrderInfo orderInfo = getOrderInfo();
		if (orderInfo.isChild() && !orderInfo.isChildAlgo()) {
			try {
				final OrderNode order = OrderActions.getParentOrder(this);
				if (!OrderActions.isParentOrder(order)) {

					if (debugEnabled) {
						log.debug("parent: " + orderInfo.parentOrderId
								  + " / child: " + orderInfo.globalSLEOrderId);
					}
					return null;
				}
				return order;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
		return null;
    }


    /**
     * Spread-leg contracts show their leg rows as children and parent orders show their child
     * orders; an empty result becomes null, so the tree treats the node as a leaf.
     */
    @Override
	public final TreeNode2[] getChildren() {

        if (contractSource.isSpreadLeg()) {
            final LegRow[] legs = getLegs();
			if (isNotEmpty(legs)) return legs;
		} else if (getOrderInfo().isParent()) {
            final OrderNode[] orderNodes = getChildArray();
			if (isNotEmpty(orderNodes)) return orderNodes;
		}
		return null;
    }

    @Override
    public final String toString() {
        return displayText;
    }


	/**
	 * Before the per-column comparison, a leg is replaced by its parent order, and if that order
	 * is a parent this node sorts after it (1). Against a bulk child row this node returns -1, and
	 * against any other child row it returns 1.
	 */
	@Override
	public final int compareColumn(final ComparableRow oth, final int column) {
		final OrderInfo orderInfo = getOrderInfo();
        final ColumnType col = ColumnType.getByIndex(column);
		ComparableRow other = oth;

        if (other instanceof LegRow) { // keep all legs with their parent

            final LegRow otherLeg = (LegRow) other;
			other = (ComparableRow) otherLeg.getParent();
			if (((OrderNode) other).getOrderInfo().isParent) return 1;

		} else if (other instanceof OrderNode) {
			final OrderNode otherNode = (OrderNode) other;
			if (otherNode.getOrderInfo().isBulkChild()) return -1;
			if (otherNode.getOrderInfo().isChild()) return 1;
		}

		final Object lhs;
        final Object rhs;
        // The typed columns compare raw values such as Doubles, lot counts and dates instead of
        // formatted text; the remaining columns fall back to getColumnValue on both rows.
        switch (col) {
            case ORDER:
				return comparator.compareOrders(this, (OrderNode) other);

			// Follows the same swap as getLimitPrice and getStopPrice; the OCO check uses this
			// node's trigger list for both sides.
			case LIMIT:
				if (equalsNullSafe((Object) orderInfo.getTriggerList(),
								   (Object) TriggerType.OCO_SINGLE.getCharValue().toString())) {
					lhs = getOrderInfo().getTriggerPriceDouble();
					rhs = ((OrderNode) other).getOrderInfo().getTriggerPriceDouble();
				} else {
					lhs = getOrderInfo().getLimitPriceDouble();
					rhs = ((OrderNode) other).getOrderInfo().getLimitPriceDouble();
				}
				break;

			case STOP:
				if (equalsNullSafe((Object) orderInfo.getTriggerList(),
								   (Object) TriggerType.OCO_SINGLE.getCharValue().toString())) {
					lhs = getOrderInfo().getTriggerPrice2Double();
					rhs = ((OrderNode) other).getOrderInfo().getTriggerPrice2Double();
				} else {
					lhs = getOrderInfo().getTriggerPriceDouble();
					rhs = ((OrderNode) other).getOrderInfo().getTriggerPriceDouble();
				}
				break;

			case VOLUME:
				lhs = getOrderInfo().orderLots;
				rhs = ((OrderNode) other).getOrderInfo().orderLots;
				break;

			case FILL_AVG:
				lhs = getOrderInfo().avgFillPrice;
				rhs = ((OrderNode) other).getOrderInfo().avgFillPrice;
				break;

			// Sorts by statusRank, and equal ranks fall back to creation time; two partially
			// filled orders both rank 6, so their creationDateTime decides.
			case STATUS:
				final Integer thisRank = statusRank();
				final Integer otherRank = ((OrderNode) other).statusRank();
				if (equalsNullSafe(thisRank, otherRank)) {
					lhs = orderInfo.creationDateTime;
					rhs = ((OrderNode) other).getOrderInfo().creationDateTime;
				} else {
					lhs = thisRank;
					rhs = otherRank;
				}
				break;


			case CREATE_DATE_TIME:
				lhs = orderInfo.gmtTimeOfMessageOriginationFromClient;
				rhs = ((OrderNode) other).getOrderInfo().gmtTimeOfMessageOriginationFromClient;
				break;
			case CHANGE_DATE_TIME:
				lhs = orderInfo.lastChangeDateTime;
				rhs = ((OrderNode) other).getOrderInfo().lastChangeDateTime;
				break;

			default:
				lhs = getColumnValue(column);
				rhs = other.getColumnValue(column);
        }

		return compareObjects(lhs, rhs);
    }


	/**
	 * Ranks run from 7 down: working with no fill 7, partially filled 6, TBE 5, filled 4,
	 * cancelled without balance 3, balance cancelled 2, rejected 1, anything else 0. The first
	 * test that matches wins.
	 */
	private Integer statusRank() {
		if (isWorkingNoFill()) {
			return 7;
		} else if (isPartiallyFilled()) {
			return 6;
		} else if (statusOf(getOrderInfo()) == OrderStatus.OS_TBE) {
			return 5;
		} else if (statusOf(getOrderInfo()) == OrderStatus.OS_FILLED) {
			return 4;
		} else if (isCancelledNotBalanced()) {
			return 3;
		} else if (getOrderInfo().isBalanceCancelled()) {
			return 2;
		} else if (statusOf(getOrderInfo()) == OrderStatus.OS_REJECT) {
			return 1;
		} else {
			return 0;
		}
	}


	/**
	 * Working with both cumulQty and remainQty above zero; a working 10-lot order with 4 filled
	 * and 6 remaining is partial, and one with nothing filled counts as working with no fill.
	 */
	public final boolean isPartiallyFilled() {
		return statusOf(getOrderInfo()) == OrderStatus.OS_WORK && getOrderInfo().cumulQty > 0 && getOrderInfo().remainQty > 0;
    }

	public final boolean isWorkingNoFill() {
		return statusOf(getOrderInfo()) == OrderStatus.OS_WORK && !isPartiallyFilled();
    }

	/**
	 * Separates a plain cancel from a balance cancel, which statusRank and isLive treat
	 * differently.
	 */
	private boolean isCancelledNotBalanced() {
		return statusOf(getOrderInfo()) == OrderStatus.OS_CANCELLED && !getOrderInfo()
                .isBalanceCancelled();
    }

    public final boolean isCrossReport() {
        return getOrderInfo().isTradeReportCross();
    }

    public final boolean isConfirmBlock() {
        return getOrderInfo().isTradeReportSingleMexder()
                && (getOrderInfo().orderTypeByOrig == OrderType.ConfirmBlock.getCode().intValue());
    }

    /**
     * A Block order whose subStatus contains the TO_BE_CONFIRMED character.
     */
    public final boolean isBlockToBeConfirmed() {
        return (getOrderInfo().orderTypeByOrig == OrderType.Block.getCode()
                .intValue())
                && (getOrderInfo().subStatus.indexOf(AllocationStatus.TO_BE_CONFIRMED.getCharValue()) != -1);
    }

	public final boolean isNotificationRow() {
        return getOrderInfo().isNotification();
    }


    /**
     * Contract-level string columns come from the contract and the rest from the snapshot. Zero
     * quantities and zero user ids return null so the cell shows blank, and a column not listed
     * throws IllegalArgumentException.
     */
    @Override
    public final Object getColumnValue(final int column) {
        final ColumnType col = ColumnType.getByIndex(column);
		final Contract thisContract = contractSource;
		final OrderInfo orderInfo = getOrderInfo();
		if (ContractCellValue.isStringColumn(column)) {
			return ContractCellValue.getContractValue(thisContract, column);
		} else {
            switch (col) {

                case BUYSELL:
                    return orderInfo.getOrderBuySell().getShortName();

                case FILL_AVG:
                    // The average fill price is shown only once something has filled, formatted
                    // with the contract's price converter.
                    if (orderInfo.cumulQty > 0) {
						return Config.getPriceConverter()
									   .formatDouble(thisContract, orderInfo.avgFillPrice);
                    }
                    return null;

                case ORDER:
                    return this;

                case LIMIT:
                    return getLimitPrice();

                case STOP:
                    return getStopPrice();

                case VALIDITY:
					final OrderValidity orderValidity = orderInfo.getOrderValidity();
					// Good-till-date orders show their date description; other validities show
					// their stored name.
					if (orderValidity == OrderValidity.GOOD_TILL_DATE) return OrderDisplay.describeValidity(this);
					return orderValidity.getDbName();

                case TYPE:
					return ClearingKeys.getInstance()
											.getClearingFieldName(PlaceNegoKey.TL_VALUES_ORDER_TYPE,
																  getOrderInfo().orderTypeByOrig);

                case CONFIRM:
                    Date confirmDate;
					// Shows the confirm value as a formatted date when it parses and as stored
					// text otherwise.
					if (isNotBlank(orderInfo.getConfirmValue())
							&& (confirmDate = dateParser.parse(orderInfo.getConfirmValue())) != null) {
						return formatDateTime(confirmDate);
                    }
                    return orderInfo.getConfirmValue();

                case USER_DEALER:
					// Zero is treated as unset here and in USER_SALES.
					return orderInfo.userDealer == 0 ? null : orderInfo.userDealer;

                case USER_SALES:
					return orderInfo.userSales == 0 ? null : orderInfo.userSales;

                case INSTITUTION:
					return orderInfo.institution;

                case OPEN_CLOSE:

					return ClearingKeys.getInstance()
											.getClearingFieldName(PlaceNegoKey.CLEARING_POSTING_MODE, orderInfo.openCloseInd);

                case DESK:
					return orderInfo.getDeskDescription();

                case TRADER:
					return orderInfo.originator;

                case TON:
					return orderInfo.ton;

                case ORDER_LOCATION:
					return orderInfo.getOrderLocation();

                case ACCOUNT:
					return orderInfo.account;

                case CLIENT_ORDER_ID:
					return orderInfo.currentClientRefId;

                case TR_ACCOUNT:
					return orderInfo.accountId;

				case SPECIAL:
					return orderInfo.special;
                case FOR_REF:
					return orderInfo.exchangeOrderId;

                case HUB:
					return AppUtils.extractHubName(orderInfo.hubRef);

                case SERVICE_NAME:
					return AppUtils.extractHubSuffix(orderInfo.hubRef);

                case STATUS:
					return getStatusLabel();

                case CHANGE_DATE_TIME:
					return formatDateTime(orderInfo.lastChangeDateTime);

                case CREATE_DATE_TIME:
					return formatDateTime(orderInfo.gmtTimeOfMessageOriginationFromClient);

                case VOLUME:
                    return formatVolume();
                case FILL:
					return orderInfo.cumulQty == 0 ? null : orderInfo.cumulQty;

                case QTY_PENDING:
					return orderInfo.quantityPending == 0 ? null : orderInfo.quantityPending;

                case QTY_WORK:
					return orderInfo.quantityWorking == 0 ? null : orderInfo.quantityWorking;

                case QTY_REMAIN:
					return orderInfo.remainQty == 0 ? null : orderInfo.remainQty;

                case ORDER_STATE:
					return OrderDisplay.statusLabel(orderInfo);

                case VOLRATIO:
					return thisContract.getLabel();

                case UTI:
                    return getOrderInfo().noUti;

                case ALGO:
						return ModelTypeRegistry.getInstance().format(orderInfo.clientFreeField2);

                case TACTICS_PARAM:
					return OrderDescriber.describe(getOrderInfo(), this.contractSource);

                case ALGO_TACTICS:
                    return OrderDescriber.describeClientFree(orderInfo);

                case TRIGGER_EXTERNAL:
                    return orderInfo.getTriggerExternal();

                case TACTICS:
                    return AppUtils.describeTriggersAndWorks(orderInfo);

                case PARENT:
					if (getOrderInfo().isChild()) return getOrderInfo().parentOrderId;
					if (getOrderInfo().isParent()) return "Parent";
                    return null;

                case MODALITY:
					return orderInfo.getModality() == null ? null : orderInfo.getModality().getCode();

                case CLIENT_MODALITY:
					return CodeCategoryDomain.getInstance().lookupName(getOrderInfo().clientModality);

                case CLIENT_STATUS:
					return CodeKindDomain.getInstance().lookupName(getOrderInfo().clientOrderStatus);

                case MEMBER_CTPY:
                    return orderInfo.counterpartMember;

                case EXCHANGE_MSG_TYPE:
                    return String.valueOf(orderInfo.getExchMessageType());

                case AMEND_BUTTON:
					return ColumnType.AMEND_BUTTON.getShortName();

                case CANCEL_BUTTON:
					return ColumnType.CANCEL_BUTTON.getShortName();

                case AUDIT_BUTTON:
					return ColumnType.AUDIT_BUTTON.getShortName();

                case RELEASE_BUTTON:
					return ColumnType.RELEASE_BUTTON.getShortName();

                case ALLOCATE_BUTTON:
					return ColumnType.ALLOCATE_BUTTON.getShortName();

                case EVENT_TYPE:
					return getOmsEventName(orderInfo);


                case SUB_STATUS:
					return orderInfo.getSubStatus();

                case CHANGE_TRADER:
					return orderInfo.changeTrader;

                case INDEX:
					return orderInfo.getIndex();

                // Looked up again on each call from the current account rather than taken from
                // accountRecord.
                case ACCOUNT_ALIAS:
                    final ClearingExchangeRegistry reg = ContextHolder.getContext().getExchangeRegistry();
                    final ClearingExchange exch = reg.getExchange(getOrderInfo().account);
                    return (exch == null) ? null : exch.getDescription();

				case DESTINATION:
                    return ContextHolder.getContext().getRoutingService().resolveAlias(orderInfo.orderDestination);

                case HANDLING_INSTRUCTION:
					return BasisCodeDomain.getInstance().lookupName(getOrderInfo().handlingInstruction);

                case EXECUTION_BALANCE:
					return SpreadStrategyDomain.getInstance().lookupName(getOrderInfo().executionBalance);

                case TYPE_REPLY:
					return RoutingTypeDomain.getInstance().lookupName(getOrderInfo().typeReply);

                case TRADING_PHASE:
					return ClearingKeys.getInstance()
											.getClearingFieldName(PlaceNegoKey.TL_VALUES_TRADING_PHASE, orderInfo.tradingPhase);
                case SLE_ORDER_ID:
                    return orderInfo
                            .getGlobalSLEOrderId();
				case CURRENT_OWNER:
					return orderInfo.getCurrentOwner();
				case WORKING_LEG:
					return null;

				// Reject text is built only for rejected orders; every other status gets an empty
				// string.
				case REJECT_CODE:
					if (equalsNullSafe(statusOf(getOrderInfo()), OrderStatus.OS_REJECT)) {
						RejectTextLookup.getInstance();
						return RejectTextLookup.buildRejectText(getOrderInfo());
					}
					return "";
				case EXEC_ALGO_ID:

					return orderInfo.algoRegulatoryID;
                default:
                    throw new IllegalArgumentException("unknown column: " + col);
            }
        }
    }


    /**
     * STATUS joins the base labels of the status and reject-code columns: with status label
     * "Rejected" and reject label "X" it gives "Rejected [X]", and a blank reject label leaves the
     * status alone. The other listed columns supply descriptions in place of codes.
     */
    @Override
    public final String getColumnLabel(int column) {
		final Contract contract = contractSource;
		final OrderInfo orderInfo = getOrderInfo();
		final ColumnType col = ColumnType.getByIndex(column);

		switch (col) {
			case STATUS:
				final String status = super.getColumnLabel(column);
				final String rejectReason = super.getColumnLabel(ColumnType.REJECT_CODE.ordinal());
				return isNotBlank(rejectReason)
						? status + " [" + rejectReason + "]"
						: status;

			case MODALITY:
				return orderInfo.getModality() == null ? null : orderInfo.getModality().getDescription();
			case CLIENT_MODALITY:
				// The lookup result is cast to OrderType2; no match gives null.
				final OrderType2 order = (OrderType2)
						CodeCategoryDomain.getInstance().lookupEnum(orderInfo.clientModality);
				return order == null ? null : order.getDescription();

			case EVENT_TYPE:
				return getOmsEventDetail(orderInfo);

			case CTYPE:
                return contract.getDescription();

            default:
                return super.getColumnLabel(column);
        }
    }


    /**
     * Returns whether this order is a local single-leg order without a final status
     * that is a limit order or is checked without the limit requirement.
     */
	public final boolean isSingleLocalEligible(final boolean useSglResponseDestination) {
		final OrderInfo orderInfo = getOrderInfo();
		final boolean local = orderInfo.isLocal();
		final int numLegs = legs.size();
		final OrderStatus status = statusOf(getOrderInfo());
		final boolean isLimit = orderInfo.modality == Modality.LIMIT;


		// A local single-leg working market order passes when useSglResponseDestination is false
		// and fails when it is true.
		return local
				&& numLegs == 1
				&& !status.hasFinalStatus()
				&& (isLimit || !useSglResponseDestination);

	}

	/**
	 * The exchange code is the contract's leg name; initLegs, canAmend and isWorkingNotification
	 * match it against user setting lists.
	 */
	public final String getExchangeCode() {
		return contractSource.getLegName();
	}


    /**
     * Formats the status together with getOpenQty, the fill quantity and the inactive and parent
     * flags.
     */
    public final String getStatusLabel() {
		return OrderDisplay.formatStatusQuantity(statusOf(getOrderInfo()), getOpenQty(),
												 getOrderInfo().getCumulQty(), getOrderInfo().isInactive(),
												 getOrderInfo().isParent());
	}

	/**
	 * For example, remain 10 with 4 working and 3 pending gives 3; the result goes negative when
	 * working plus pending exceed remain.
	 */
	public final int getRemainingQty() {
        return getOrderInfo().remainQty - getOrderInfo().quantityWorking - getOrderInfo().quantityPending;
    }

	/**
	 * For example, 5 filled plus 2 working plus 1 pending gives 8.
	 */
	public final int getTotalQty() {
        return getOrderInfo().cumulQty + getOrderInfo().quantityWorking + getOrderInfo().quantityPending;
    }

	/**
	 * Parents count working plus pending quantity; every other order counts its full order lots.
	 */
	public final int getOpenQty() {
		if (getOrderInfo().isParent()) return getOrderInfo().quantityWorking + getOrderInfo().quantityPending;
		return getOrderInfo().orderLots;
    }

    /**
     * Returns the live filtered list itself, which is null for non-parent orders.
     */
    public final FilterList getChildList() {
        return children;
    }

    /**
     * Copies under the read lock so the array is a consistent snapshot while the session list
     * changes; it needs a parent order, because children is null otherwise.
     */
    public final OrderNode[] getChildArray() {
        lockForRead(children);
        try {
			final OrderNode[] nodes = (OrderNode[]) children.toArray(new OrderNode[children.size()]);
			return nodes;
		} finally {
            unlockForRead(children);
		}
    }

	public final boolean isParentOrder() {
		return getOrderInfo().isParent();
    }

    public final boolean isSomParentOrder() {
        return getOrderInfo().isSomParent();
    }

    /**
     * For example, 100 lots as an iceberg with triggerQuantity1 10 gives "100(10)", a random
     * iceberg with 5 and 15 gives "100(5-15)", and any other order gives "100". The plain iceberg
     * flag is checked first.
     */
    public final String formatVolume() {
        final OrderInfo orderInfo = getOrderInfo();
			SecondModelTypeRegistry.getInstance();
			if (SecondModelTypeRegistry.containsFlag(orderInfo.triggerList, TriggerType.ICEBERG)) {
				return orderInfo.orderLots + "(" + orderInfo.triggerQuantity1 + ")";
			}
			SecondModelTypeRegistry.getInstance();
			if (SecondModelTypeRegistry.containsFlag(orderInfo.triggerList,
												 TriggerType.ICEBERG_RANDOM)) {
				return orderInfo.orderLots
						+ "(" + orderInfo.triggerQuantity1 + "-"
						+ orderInfo.triggerQuantity2 + ")";
		} else {
				return "" + orderInfo.orderLots;
			}
		}


	/**
	 * Submits copies of the given orders for this bulk parent order.
	 */
	public final void sendBulkOrders(final OrderInfo[] children) throws GatewayException {

        // Nothing is sent while disconnected. An order that is not a bulk parent, or a call with
        // no child orders, is logged and returns. Otherwise each child is copied and all are sent
        // in one gateway call, and a gateway failure is logged with its reason and thrown again.
        if (session.isConnected()) {
            try {

				if (!getOrderInfo().isBulkParent() || !isNotEmpty(children)) {
					log.error("Bulk order called when not allowed: " + getOrderInfo());
                    return;
                }


				final OrderInfo[] orders = new OrderInfo[children.length];
				for (int i = 0; i < children.length; i++) {
					orders[i] = children[i].copy();
				}

				ContextHolder.getContext()
                             .getGateway().sendOrders(orders);

			} catch (final GatewayException e) {
				log.error("Caught exception trying to send bulk orders: " + e.getReason(), e);
				throw e;
            }
        }
	}

	/** Rethrows a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// At the call sites T is inferred as RuntimeException, so a checked exception passes
		// without a throws clause. The cast is unchecked and never fails at run time, so the
		// original object is the one thrown; the declared return type only lets callers write
		// throw.
		throw (T) thrown;
	}

	/**
	 * Lots of the order not filled yet: the order lots less the cumulated fill quantity.
	 */
	public final int getBalanceLots() {
		// For example, 10 lots with 4 filled gives 6.
		return getOrderInfo().orderLots - getOrderInfo().cumulQty;
	}
}
