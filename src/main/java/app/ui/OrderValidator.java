/*
 * Checks an order against its cached contract, the session's accounts and, for strategies, the
 * contract's legs. It then stamps the order's location, trader, times and leg references before
 * returning it. The checks run in a fixed order, and the first failure throws OrderBuildException
 * with its reason. previousState decides whether the originator and creation times start now or
 * are carried over.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfoLeg;
import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.LegInfo;
import com.obvevex.ostp.clientserver.order.OrderInfo;
import com.obvevex.ostp.clientserver.order.OrderLocation;
import com.obvevex.ostp.server.cache.glcontract.GLContractCache;

import java.util.Date;

public final class OrderValidator {
    private final GLContractCache contractCache;

    public OrderValidator(GLContractCache contractCache) {
        AppUtils.requireNonNull(contractCache);
        this.contractCache = contractCache;
    }

    /**
     * Mutates and returns the same order object; orderSequenceNumber becomes the millisecond value
     * of every timestamp set here.
     */
    public final OrderInfo prepareOrder(OrderInfo order, OrderInfo previousState, String trader,
        long orderSequenceNumber) throws OrderBuildException {
        GLContractInfo contractInfo;
        if (null == (contractInfo =
                contractCache.getContractInfo(order.glContract))) {
            throw new OrderBuildException("unknown contract: "
                    + order.glContract);
        }

        if (order.getOrderValidity() == null) {
            throw new OrderBuildException("order validity not set");
        }
        if (order.modality == null) {
            throw new OrderBuildException("modality not set");
        }

        ClearingExchange account;
        // Accounts come from the context held for the current session, and the order's institution
        // must equal the description of the account that was found.
        if (null == (account = ContextHolder.getContext().findAccount(order.account))) {
            throw new OrderBuildException("account unknown: "
                    + order.account);
        }

        if (!Values.equalsNullSafe(order.institution, account.getDescription())) {
            throw new OrderBuildException("invalid institution: "
                    + order.institution + " for account: " + order.account);
        }

        // strategy contracts are checked leg by leg against the contract's own legs
        if (contractInfo.getGlContract().getMarketLicsym().isStrategy()) {
            GLContractInfoLeg contractLeg;
            // Legs are walked by the order's leg count, so an order with more legs than the
            // contract fails on the contract leg array index; fewer legs are rejected first.
            if (order.legInfo.length < contractInfo.getGlContractInfoLegs().length) {
                throw new OrderBuildException("missing legs: " + order.legInfo.length + "/"
                        + contractInfo.getGlContractInfoLegs().length);
            }
            for (int legIndex = 0; legIndex < order.legInfo.length; legIndex++) {
                LegInfo leg = order.legInfo[legIndex];
                AppUtils.requireNonNull(contractLeg = contractInfo.getGlContractInfoLegs()[legIndex]);

                // The contract info derives the side each leg must carry from the order side and
                // the leg index.
                BuySell legBuySell =
                    contractInfo.getOrderEntryStratLegBuySell(order.getOrderBuySell(), legIndex);

                validateLeg(order.orderLots, order.getOrderBuySell(), legIndex,
                    contractInfo.getOrderEntryLegRatio(legIndex), contractInfo,
                    contractLeg.getGlContract(), legBuySell, leg);
            }
        } else {
            // Outright contracts check only the first leg, against the order's own contract and
            // the ratio for index 0, and that leg's side must equal the order side.
            validateLeg(order.orderLots, order.getOrderBuySell(), 0,
                contractInfo.getOrderEntryLegRatio(0), contractInfo, order.glContract,
                order.getOrderBuySell(), order.legInfo[0]);
        }

        // Stamping happens only after every check passes, so a rejected order keeps its earlier
        // fields.
        order.orderLocation = OrderLocation.ORDER_MANAGER;
        order.lastChangeDateTime = new Date(orderSequenceNumber);
        order.changeTrader = trader;

        // With no previous state, the trader becomes originator and both creation times equal the
        // change time; otherwise those three fields are copied from the previous state.
        if (previousState == null) {
            order.originator = trader;
            order.creationDateTime = order.lastChangeDateTime;
            order.gmtTimeOfMessageOriginationFromClient = order.lastChangeDateTime;
        } else {
            order.originator = previousState.originator;
            order.creationDateTime = previousState.creationDateTime;
            order.gmtTimeOfMessageOriginationFromClient =
                previousState.gmtTimeOfMessageOriginationFromClient;
        }

        if (Values.isNotEmpty(order.legInfo)) {
            for (int i = 0; i < order.legInfo.length; i++) {
                LegInfo legInfo = order.legInfo[i];
                // Each leg's reference becomes the global SLE order id with a suffix for its
                // index, replacing any reference set before.
                legInfo.obmsReference = AppUtils.withLegSuffix(i, order.getGlobalSLEOrderId());
            }
        }

        return order;
    }

    /**
     * Runs five checks in order (leg contract, ticks equal to ratio, divisibility, expected lots,
     * side), and the first mismatch throws.
     */
    private static void validateLeg(int orderLots, BuySell orderSide, int legIndex, int ratio,
        GLContractInfo contractInfo, GLContract contract, BuySell legSide, LegInfo leg)
        throws OrderBuildException {
        if (!leg.glContract.equals(contract)) {
            throw new OrderBuildException("invalid contract, leg[" + legIndex + "]: "
                    + leg.glContract + "/" + contract);
        }

        if (leg.ticks != ratio) {
            throw new OrderBuildException("invalid ratio, leg[" + legIndex + "]: " + leg.ticks
                    + "/" + ratio);
        }

        int legLots;
        // Example: with ratio 3, 9 lots pass and 10 lots fail here; a ratio of 0 would make this
        // modulo throw ArithmeticException.
        if ((legLots = leg.legLots) % ratio != 0) {
            throw new OrderBuildException("invalid volume, leg[" + legIndex
                    + "] quantity not divisible with ratio: " + legLots + "/" + ratio);
        }

        // Even when the lots divide evenly, they must equal the amount the contract info derives
        // for this leg from the order's lots.
        if (legLots != contractInfo.getOrderEntryLegLots(orderLots, legIndex)) {
            throw new OrderBuildException("invalid volume, leg[" + legIndex
                    + "] invalid quantity: " + orderLots + "/" + legLots + "/" + ratio);
        }

        BuySell legBuySell;
        if ((legBuySell = leg.getLegBuySell()) != legSide) {
            throw new OrderBuildException("invalid side, leg[" + legIndex + "]: " + orderSide + "/"
                    + legBuySell + "/" + legSide);
        }
    }
}
