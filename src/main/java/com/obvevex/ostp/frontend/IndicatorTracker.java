/*
 * Keeps per-contract maps from price to the group of working orders at that price, one map set for
 * each side, and answers quantity queries from them. refresh seeds the maps from the session's
 * read-only order list and then subscribes to order update events. Each seeded order or event
 * rebuilds the whole level map for that contract and side through buildPriceLevels and notifies
 * the registered ContractListeners. When price indicators are enabled, it also pushes a formatted
 * price and an order-type label to the contract's tree node. Only the listener list is guarded by
 * a lock.
 */
package com.obvevex.ostp.frontend;

import app.ui.TraderApp;
import app.ui.AppUtils;
import app.ui.Config;
import app.ui.ConfigNode;
import app.ui.Contract;
import app.ui.EventHandlers;
import app.ui.OrderActions;
import app.ui.OrderNode;
import app.ui.OrderUpdateEvent2;
import app.ui.RxSchedulers;
import app.ui.SecondModelTypeRegistry;
import app.ui.Values;

import ca.odell.glazedlists.EventList;

import io.reactivex.functions.Consumer;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.TriggerType;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * When an order event occurs the buy/sell order indicators are updated
 */
public final class IndicatorTracker implements IndicatorSource, OrderFilter {
    
    // iceberg algo orders are excluded
    private static final TriggerType[] icebergTypes =
            new TriggerType[] { TriggerType.ICEBERG, TriggerType.ICEBERG_RANDOM }; 

    /**
     * updateIndicators replaces a contract's inner map with a freshly built one rather than
     * editing it in place.
     */
    private final HashMap<GLContract, Map<Double, OrderGroup>> buyIndicators = new HashMap<GLContract, Map<Double, OrderGroup>>();
    private final HashMap<GLContract, Map<Double, OrderGroup>> sellIndicators = new HashMap<GLContract, Map<Double, OrderGroup>>();
    
    /**
     * Guarded by its own monitor in both addListener and notifyListeners.
     */
    private final List<ContractListener> listeners = new ArrayList<>();

    /**
     * Indicators are tracked as remaining buy and sell quantities by price level for a given contract
     */

    public final void refresh() {        
    	// The read lock is held for the whole scan and the subscription, and the finally block
    	// releases it even if an update throws.
    	final EventList<OrderNode> blotterClone = TraderApp.getActiveGateway().getSession().getReadOnlyOrders();
        AppUtils.lockForRead(blotterClone);
        try {
            // Keying by contract and side keeps only the last accepted order seen for each pair.
            // That is enough, because updateIndicators rebuilds every level for the pair from the
            // session, not from the order itself. Three working buy orders on one contract
            // therefore cause a single rebuild.
            Map<IndicatorKey, OrderNode> orderForEachInstrument = new HashMap<IndicatorKey, OrderNode>();
            for (OrderNode order : blotterClone) {
                if (accepts(order)) {
                    orderForEachInstrument.put(
                            new IndicatorKey(order.getContractSource().getGlContract(), order.getBuySell(), (byte) 0),
                    		order);
                }
            }
            for (OrderNode order : orderForEachInstrument.values()) {
                updateIndicators(order);
            }
            // Later OrderUpdateEvent2 events are handled on RxSchedulers' scheduler, and each
            // event's order goes through the same updateIndicators path as the seeded orders.
            TraderApp.getActiveGateway().getUpdates()
                    .ofType(OrderUpdateEvent2.class)
                    .observeOn(RxSchedulers.getScheduler())
                    .subscribe(EventHandlers.safeConsumer(this, (Consumer<OrderUpdateEvent2>) oue -> updateIndicators(oue.getOrder())));
        } finally {
            AppUtils.unlockForRead(blotterClone);
        }
    }

    @Override
    public final int getBuyQty(GLContract contract) {
        // Returns 0 when the contract has no levels.
        return sumQty(contract, buyIndicators);
    }

    @Override
    public final int getSellQty(GLContract contract) {
        return sumQty(contract, sellIndicators);
    }

    /**
     * Adds the remaining quantity over every price level of the contract. For example, levels
     * 100.0 with 5 and 101.0 with 3 give 8, and an unknown contract gives 0.
     */
    private static int sumQty(GLContract contract, HashMap<GLContract, Map<Double, OrderGroup>> side) {
        final Map<Double, OrderGroup> indicators;
        int totalQty = 0;
        if ((indicators = side.get(contract)) != null) {
        	for (OrderGroup group : indicators.values()) {
        		// Null groups are skipped rather than counted.
        		if (group != null) {
        			totalQty += group.getRemainingQty();
        		}
        	}
        }
        return totalQty;
    }

    @Override
    public final int getBuyQtyAtPrice(GLContract contract, Double price) {
        return qtyAtPrice(contract, price, buyIndicators);
    }

    @Override
    public final int getSellQtyAtPrice(GLContract contract, Double price) {
        return qtyAtPrice(contract, price, sellIndicators);
    }

    /**
     * The price is used as given for lookup, so it must match the raw key form used in
     * buildPriceLevels; a missing level gives 0.
     */
    private static int qtyAtPrice(GLContract contract, Double price, HashMap<GLContract, Map<Double, OrderGroup>> indicators) {
        Map<Double, OrderGroup> levels;
        OrderGroup group;
        if ((levels = indicators.get(contract)) != null) {
            if ((group = levels.get(price)) != null) {
                return group.getRemainingQty();
            }
        }
        return 0;
    }

    // update the list of standing orders after an order event
    private void updateIndicators(OrderNode order) {
        // update the indicator table
        GLContract contract = order.getContractSource().getGlContract();
        BuySell sell = order.getBuySell();
        if (contract != null && sell != null) {
            // The map is rebuilt from the session's current orders rather than patched with this
            // one order, so it matches the session after any fill or cancel.
            Map<Double, OrderGroup> priceLevels = buildPriceLevels(contract, sell);
            if (sell == BuySell.BS_SELL) {
                buyIndicators.put(contract, priceLevels);
            } else {
                sellIndicators.put(contract, priceLevels);
            }
            // Listeners are told only after the new map is stored, so a listener that queries
            // quantities sees the rebuilt levels.
            notifyListeners(contract);
        }
        // update the price indicators (bid/ask)
        if (UserSettings.getInstance().ENABLE_PRICE_INDICATORS && this.allows(order)) {
            // This second part runs only when the user setting is on and allows passes the order.
            // Unlike accepts, allows does not require a local order.
            Contract contractLeg = order.getContractSource();
            BuySell side = order.getBuySell();
            // The tracker itself is passed as the OrderFilter for the session's lookup.
            List<OrderNode> orders = TraderApp.getActiveGateway().getSession()
                    .getOrdersByContractFiltered(contractLeg.getGlContract(), this);
            if (Values.isNotEmpty(orders)) {
                for (OrderNode nextOrder : orders) {
                    // A null side on the triggering order matches orders of both sides.
                    if (null != nextOrder && (side == null || nextOrder.getBuySell() == side)) {
                        // sanity check - are we interested in this order?
                        // if so, update the trigger price indicator list
                        Double indicatorPrice = isTriggerPending(nextOrder) ? nextOrder.getOrderInfo().getTriggerPriceDouble()
                                : nextOrder.getLimitPriceValue();
                        // Orders without a price, or with a contract that has no tree node, get no
                        // indicator.
                        if (indicatorPrice != null && contractLeg.getTreeNode() != null) {
                            indicatorPrice.toString();
                            
                            // Labels come from the trader/MarketWatch/Indicators config node,
                            // which is looked up again for each order. A missing key yields the
                            // empty default.
                            ConfigNode node = ClientRegistry.getSessionInfo()
                                    .getNode("trader")
                                    .getChild("MarketWatch")
                                    .getChild("Indicators");

                            // type shown in ask and bid columns
                            String type;
                            OrderInfo info = nextOrder.getOrderInfo();
							// Label precedence: iceberg is checked first against the algo id list,
							// then VWAP, TWAP and combo against the single algo id. Next comes
							// standardOrder, which needs triggerList, clientFreeField2 and
							// workList all empty, and anything else gets Others. A stop order with
							// no algo id has a non-empty triggerList, so it gets the Others label.
							if ( info.algoRegulatoryIdList.contains( TriggerType.ICEBERG.getAlgoRegulatoryId( ))
                              || info.algoRegulatoryIdList.contains( TriggerType.ICEBERG_RANDOM.getAlgoRegulatoryId( ))) {
                                type = node.getString("iceberg", "");
                            }
                            else if( Values.equalsNullSafe( info.algoRegulatoryID, TriggerType.VWAP.getAlgoRegulatoryId( ))) {
                                type = node.getString("vwap", "");
                            }
                            else if( Values.equalsNullSafe( info.algoRegulatoryID, TriggerType.TWAP.getAlgoRegulatoryId( ))) {
                                type = node.getString("twap", "");
                            }
                            else if( Values.equalsNullSafe( info.algoRegulatoryID, TriggerType.COMBO_SERVER_STALKER.getAlgoRegulatoryId( ))) {
                                type = node.getString("combo", "");
                            }
                            else if( info.triggerList.isEmpty() && info.clientFreeField2.isEmpty() && info.workList.isEmpty()) {
                                type = node.getString("standardOrder", "");
                            }
                            else {
                                type = node.getString("Others", "");
                            }
                            
                            // The price is formatted by the configured price converter for this
                            // contract, so the shown text follows the contract's own price format.
                            String strPrice = Config.getPriceConverter().formatDouble(contractLeg, indicatorPrice); 
                            
                            // putIndicator is called once for each matching order in the list.
                            contractLeg.getTreeNode().putIndicator(contractLeg.getGlContract(), side, strPrice, type);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void addListener(ContractListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    
    /* produces for a given sell side a map of price/quantity pairs */
    @Override
    public final Map<Double, OrderGroup> buildPriceLevels(GLContract contract, BuySell sell) {
        // The tracker is passed as the filter for the session's per-contract order lookup.
        List<OrderNode> orderNodes = TraderApp.getActiveGateway().getSession()
                .getOrdersByContract(contract, this);
        final Map<Double, OrderGroup> indicatorPriceLevels = new HashMap<Double, OrderGroup>();
        if (Values.isNotEmpty(orderNodes)) {
            for (OrderNode nextOrder : orderNodes) {
                // A null side includes orders of both sides.
                if (null != nextOrder && (sell == null || nextOrder.getBuySell() == sell)) {
                    // sanity check - are we interested in this order?
                    // if so, update the trigger price indicator list
                    Double indicatorPrice = isTriggerPending(nextOrder) ? nextOrder.getOrderInfo()
                            .getTriggerPriceDouble() : nextOrder.getLimitPriceValue();
                    // The level price is the trigger price while the trigger is pending, and the
                    // limit price otherwise. Orders whose chosen price is null are left out.
                    if (indicatorPrice != null) {
                        // Levels are keyed by exact Double equality. Two orders at 101.5 with
                        // remaining quantities 3 and 4 share one group that reports 7, while 101.5
                        // and 101.50001 form separate levels.
                        OrderGroup existingGroup = indicatorPriceLevels.get(indicatorPrice);
                        if (existingGroup == null) {
                            existingGroup = new OrderGroup(indicatorPrice);
                            existingGroup.addOrder(nextOrder);
                            indicatorPriceLevels.put(indicatorPrice, existingGroup);
                        } else {
                            existingGroup.addOrder(nextOrder);
                        }
                    }
                }
            }
        }
        return indicatorPriceLevels;
    }

    /**
     * Returns true only when SecondModelTypeRegistry finds the STOP or the MIT flag in the order's
     * trigger list and the order's triggerPosition is 0. Any other trigger type, or a non-zero
     * position, gives false.
     */
    public static boolean isTriggerPending(OrderNode order) {
    	if (!SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList,
                TriggerType.STOP)) {
    		if (!SecondModelTypeRegistry.getInstance().containsFlag(order.getOrderInfo().triggerList,
                    TriggerType.MIT)) {
    			return false;
    		}
    	}
    	if (order.getOrderInfo().triggerPosition == 0) {
    		return true;
    	}
    	return false;
    }

    /**
     * Callbacks run on the caller's thread while the listener lock is held, so addListener from
     * another thread waits until every listener has returned.
     */
    private void notifyListeners(GLContract rate2) {
        synchronized (listeners) {
            for (ContractListener listener : listeners) {
                listener.onContractChanged(rate2);
            }
        }
    }

    @Override
    public final boolean accepts(OrderNode order) {
        // accepts, used when rebuilding levels, needs a local working order that is not a parent
        // or an iceberg child.
        if (order == null || !order.isLocalOrder() || OrderActions.isChildAlgoOf(order, icebergTypes)
                || order.getOrderStatus() != OrderStatus.OS_WORK || order.isParentOrder()) {
            return false; // not interested in this order
        }
        return true;
    }

    /**
     * Same checks as accepts except the local-order test, so orders that are not local can still
     * pass here.
     */
    @Override
    public final boolean allows(OrderNode order) {
        if (order == null || OrderActions.isChildAlgoOf(order, icebergTypes)
                || order.getOrderStatus() != OrderStatus.OS_WORK || order.isParentOrder()) {
            return false; // not interested in this order
        }
        return true;
    }
}
