/*
 * Holds one immutable display row for a leg: text and numeric values fixed at construction, plus
 * getters that choose what to show. Two flags drive most choices, primary and hidden, and a row
 * with neither is a plain order. A plain order takes its price and volume text from the DDP quote
 * fields or from the request type name. Leg labels are read from the Contract on each call, while
 * the second constructor fills the row from a ContractPrice's trade data.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.datamodel.types.QueueStatus;
import com.obvevex.ostp.clientserver.datamodel.types.QueueStatusType;
import com.obvevex.ostp.clientserver.datamodel.util.QuoteRequestType;
import com.obvevex.ostp.clientserver.datamodel.util.QuoteRequestTypeDomain;
import com.obvevex.ostp.clientserver.order.BuySell;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderRow2 {
    private static final Logger log = LoggerFactory.getLogger(OrderRow2.class);

    private final Contract leg;
    private final String tagOne;
    private final String tagTwo;
    private final boolean primary;
    private final boolean hidden;
    private final String volumeText;
    private final String priceText;
    private final String bidText;
    private final String askText;
    private final Double bidPrice;
    private final Double askPrice;
    private final int bidQuantity;
    private final double lastPrice;
    private final String priceMode;
    private final Double lastPriceValue;
    private final int quantity;
    private final int ratio;
    private final String status;
    private final String bidPriceText;
    private final String askPriceText;
    private final int tagThree;
    private final Character side;

    /**
     * Each argument lands in the field assigned below, not in a field of the same name:
     * quantityText fills volumeText, ratioText fills priceText, quantity fills bidPrice,
     * lastPrice2 fills quantity, and legIndex fills ratio.
     */
    public OrderRow2(Contract leg, String quantityText, String ratioText, String rfqText, String instrumentText,
                     Double quantity, Double price, int volume, double lastPrice, String rfqReq,
                     Double lastQuantity, int lastPrice2, String percentage, String tag, boolean legsRatio,
                     boolean tenor, int legIndex, String lengthText, String widthText, String heightText, int minFillCount,
                     Character side) {
        this.leg = leg;
        this.volumeText = quantityText;
        this.priceText = ratioText;
        this.bidText = rfqText;
        this.askText = instrumentText;
        this.bidPrice = quantity;
        this.askPrice = price;
        this.bidQuantity = volume;
        this.lastPrice = lastPrice;
        this.priceMode = rfqReq;
        this.lastPriceValue = lastQuantity;
        this.quantity = lastPrice2;
        this.tagTwo = tag;
        this.tagOne = percentage;
        this.primary = legsRatio;
        this.hidden = tenor;
        this.ratio = legIndex;
        this.status = lengthText;
        this.bidPriceText = widthText;
        this.askPriceText = heightText;
        this.tagThree = minFillCount;
        this.side = side;
    }

    /**
     * Fills the row by position. The last size and last price cell texts become volumeText and
     * priceText, the trade count becomes bidQuantity, the vwap becomes lastPriceValue, and the
     * tick count becomes quantity. The trade and OTC flags become primary and hidden. priceMode is
     * empty; status, both price texts and side are null; tagThree is 0.
     */
    public OrderRow2(Contract leg, ContractPrice legInfo) {
        this(leg, legInfo.getLastSizeCell().getText(), legInfo.getLastPriceCell().getText(),
            leg.getDetailLabel(), legInfo.getTradeTimeText(), legInfo.getLastPrice(), legInfo.getPreviousLastPrice(),
            legInfo.getTradeCount(), leg.getLegValue(), "", legInfo.getVwap(),
            legInfo.getTickCount(), legInfo.getTickString(), legInfo.getTickSuffix(),
            legInfo.getCurrentPrice().isTrade(), legInfo.getCurrentPrice().isTradeOtc(),
            legInfo.getCurrentPrice().getFastMarketIndicator(), null, null, null, 0, null);
    }

    public final Contract getLeg() {
        return this.leg;
    }

    public final String getExchange() {
        return this.leg.getLegName();
    }

    public final String getSymbol() {
        return this.leg.getCodeLabel();
    }

    public final String getRatioText() {
        return String.valueOf(this.leg.getMaturityChar());
    }

    public final String getRoute() {
        return this.leg.getLongLabel();
    }

    @Override
    public String toString() {
        // Joins the display fields with slashes and ends with Object's identity hash, which tells
        // apart rows with equal text.
        return new StringBuilder(this.getExchange()).append(" / ").append(this.getSymbol()).append(" / ").append(this.getRoute())
            .append(" / ").append(this.getRatioText()).append(" / ").append(this.bidText).append(" / ").append(this.getVolumeText()).append(" / ").append(this.getPriceText()).append(" / ").append(this.askText).append(" / ").append(this.getLastPriceText()).append(" / ").append(this.getQuantityText()).append(" / ").append(this.getTagOne()).append(" / ").append(this.getTagTwo()).append(" / ").append(this.primary).append(" / ").append(this.hidden).append(" / ").append(this.getRfqText()).append(" / ").append(this.ratio).append(" (").append(super.hashCode()).append(")").toString();
    }

    public final String getPriceText() {
        // For plain rows, a DDP request shows "bid-ask" when both price texts are set and
        // otherwise the text for the row's side; other request types show getRfqText.
        if (this.isPlainOrder()) {
            if (Values.equalsNullSafe((Object) this.priceMode, (Object) QuoteRequestType.DDP.getEventType())) {
                if (Values.isNotBlank(this.bidPriceText) && Values.isNotBlank(this.askPriceText)) {
                    // Both texts must parse as doubles, or Double.valueOf throws
                    // NumberFormatException; each is then formatted for the leg.
                    return Config.getPriceConverter().formatDouble(this.leg, Double.valueOf(this.bidPriceText)) + "-" + Config.getPriceConverter().formatDouble(this.leg, Double.valueOf(this.askPriceText));
                }
                if (Values.equalsNullSafe(this.side, Character.valueOf(BuySell.BS_BUY.getBuySellChar()))) {
                    return Values.isNotBlank(this.bidPriceText) ? Config.getPriceConverter().formatDouble(this.leg, Double.valueOf(this.bidPriceText)) : "";
                }
                if (Values.equalsNullSafe(this.side, Character.valueOf(BuySell.BS_SELL.getBuySellChar()))) {
                    return Values.isNotBlank(this.askPriceText) ? Config.getPriceConverter().formatDouble(this.leg, Double.valueOf(this.askPriceText)) : "";
                }
                // Reached with a DDP request but no matching side, so the row logs and shows
                // nothing.
                log.info("No price details received");
                return "";
            }
            return this.getRfqText();
        }
        // Hidden rows prefer the formatted lastPriceValue; other rows, primary ones included, show
        // the stored price text.
        if (this.hidden && Values.isNotBlank(this.getLastPriceText())) {
            return this.getLastPriceText();
        }
        return this.priceText;
    }

    public final String getAskText() {
        return this.askText;
    }

    public final String getVolumeText() {
        // DDP plain rows join bidQuantity and tagThree, with zero meaning absent, e.g. 5 and 7
        // give "5-7", and 5 with 0 on a buy row gives "5".
        if (this.isPlainOrder() && Values.equalsNullSafe((Object) this.priceMode, (Object) QuoteRequestType.DDP.getEventType())) {
            if (this.bidQuantity != 0 && this.tagThree != 0) {
                return this.bidQuantity + "-" + this.tagThree;
            }
            if (Values.equalsNullSafe(this.side, Character.valueOf(BuySell.BS_BUY.getBuySellChar()))) {
                return this.bidQuantity != 0 ? Integer.toString(this.bidQuantity) : "";
            }
            if (Values.equalsNullSafe(this.side, Character.valueOf(BuySell.BS_SELL.getBuySellChar()))) {
                return this.tagThree != 0 ? Integer.toString(this.tagThree) : "";
            }
            log.info("No volume details received");
            return "";
        }
        // Hidden rows show the quantity when it is nonzero; otherwise volumeText is shown.
        if (this.hidden && Values.isNotBlank(this.getQuantityText())) {
            return this.getQuantityText();
        }
        return this.volumeText;
    }

    public final Character getSide() {
        return this.side;
    }

    public final String getBidText() {
        return this.bidText;
    }

    public final double getLastPrice() {
        return this.lastPrice;
    }

    public final int getRawBidQuantity() {
        return this.bidQuantity;
    }

    public final int getBidQuantity() {
        // Primary rows report bidQuantity and other rows report quantity; getRawBidQuantity and
        // getRawQuantity skip this choice.
        if (this.primary) {
            return this.bidQuantity;
        }
        return this.quantity;
    }

    public final Double getBidPrice() {
        return this.bidPrice;
    }

    public final Double getAskPrice() {
        // Primary rows return bidPrice here too; other rows return lastPriceValue.
        if (this.primary) {
            return this.bidPrice;
        }
        return this.lastPriceValue;
    }

    public final Double getDisplayPrice() {
        return this.askPrice;
    }

    public final boolean isPlainOrder() {
        // A plain order is neither primary nor hidden, and this gates the DDP and RFQ branches.
        return !this.hidden && !this.primary;
    }

    public final String getLastPriceText() {
        // Formats lastPriceValue, not lastPrice, for the leg.
        return Config.getPriceConverter().formatDouble(this.leg, this.lastPriceValue);
    }

    public final String getQuantityText() {
        // A quantity of zero is shown as empty text.
        if (this.quantity == 0) {
            return "";
        }
        return Integer.toString(this.quantity);
    }

    public final int getRawQuantity() {
        return this.quantity;
    }

    public final String getTagOne() {
        // Blank tags become empty text.
        if (Values.isNotBlank(this.tagOne)) {
            return this.tagOne;
        }
        return "";
    }

    public final String getTagTwo() {
        if (Values.isNotBlank(this.tagTwo)) {
            return this.tagTwo;
        }
        return "";
    }

    public final GLContract getContract() {
        return this.leg.getGlContract();
    }

    public final boolean isPrimary() {
        return this.primary;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final String getStatusText() {
        // A null status shows as empty; other codes go through the queue status name lookup.
        if (this.status == null) {
            return "";
        }
        return QueueStatusType.getInstance().lookupName(this.status);
    }

    public final boolean isActivated() {
        // Requires both that the leg name from getExchange is listed in
        // OFF_EXCHANGE_RFX_REACTOR_EXCHANGES and that the status is the ACTIVATED code.
        return UserSettings.getInstance().OFF_EXCHANGE_RFX_REACTOR_EXCHANGES.contains(this.getExchange()) && Values.equalsNullSafe((Object) this.status, (Object) QueueStatus.ACTIVATED.getCode());
    }

    public final String getRfqText() {
        // Only plain orders have request text. A set priceMode is looked up with the RFQ
        // description as the default, a blank one gives that description, and other rows give
        // empty text.
        if (this.isPlainOrder()) {
            if (Values.isNotBlank(this.priceMode)) {
                return QuoteRequestTypeDomain.getInstance().lookupName(this.priceMode, QuoteRequestType.RFQ.getDescription());
            }
            return QuoteRequestType.RFQ.getDescription();
        }
        return "";
    }

    /**
     * True once the row's queue status is DELETED, that is the quote was cancelled.
     */
    public final boolean isCancelled() {
        return Values.equalsNullSafe((Object) this.status, (Object) QueueStatus.DELETED.getCode());
    }
}
