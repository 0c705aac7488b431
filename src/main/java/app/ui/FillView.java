/*
 * Presents one fill of an order for table display, tied to the Contract it trades and, until
 * detachOrder, to its OrderNode. Each updateFill wraps the new FillInfo in a FillVersion chained
 * to the last one and refreshes the cached price and lots strings. The getters read the fill
 * through that version, and the style getters fill one static CellValue and colour it by side.
 */
package app.ui;

import com.obvevex.ostp.clientserver.order.BuySell;
import com.obvevex.ostp.clientserver.order.FillInfo;

import java.awt.Color;
import java.util.Optional;

public final class FillView {
    private static Color buyColor = UiResources.paleCyan;
    private static Color sellColor = UiResources.lightRed;
    /**
     * One instance is shared by every FillView and by both style getters, and each call overwrites
     * its text and background, so a caller must use the result before the next style call.
     */
    private static CellValue neutralStyle = new CellValue("", Color.black, Color.orange, 4);
    private final Contract owner;
    private OrderNode order;
    private String lotsText = "";
    private String priceText = "";
    /**
     * Volatile so that a thread calling getState sees the FillVersion last written by updateFill.
     */
    private volatile FillVersion state;

    public FillView(LegRow position, FillInfo fill) {
        this(position.getOrder(), fill, position.getModel());
    }

    public FillView(OrderNode orderView, FillInfo fill) {
        // The owner contract is looked up in the static data by the fill's GL contract.
        this(orderView, fill, StaticDataProviderHolder.getInstance().getContract(fill.getGlContract()));
    }

    public FillView(OrderNode orderView, FillInfo fill, Contract owner) {
        AppUtils.requireNonNull(orderView);
        AppUtils.requireNonNull((Object) owner);
        this.owner = owner;
        this.order = orderView;
        // Runs after owner is set because formatPrice passes owner to the price converter.
        this.updateFill(fill);
    }

    public final void updateFill(FillInfo fillInfo) {
        AppUtils.requireNonNull((Object) fillInfo);
        FillVersion current;
        if ((current = this.state) == null) {
            this.state = FillVersion.create(fillInfo);
        } else {
            this.state = current.update(fillInfo);
        }
        // The style getters show these cached strings, so a change made directly to the FillInfo,
        // such as FillEntry.setLots, is not shown until updateFill runs again.
        this.priceText = this.formatPrice();
        this.lotsText = this.formatLots();
    }

    public final FillVersion getState() {
        return this.state;
    }

    public final FillInfo getFillInfo() {
        return (FillInfo) this.state.getValue();
    }

    public final String getOrderId() {
        return this.getFillInfo().getGlobalSLEOrderId();
    }

    public final Optional<LegRow> findOrder() {
        return this.order == null ? null : Optional.ofNullable(this.order.getLegByContract(this.owner.getGlContract()));
    }

    public final OrderNode getOrder() {
        return this.order;
    }

    public final String getFillId() {
        return this.getFillInfo().getFillId();
    }

    public final int getLots() {
        return this.getFillInfo().getLots();
    }

    public final double getPrice2() {
        return this.getFillInfo().getPrice();
    }

    public final String formatPrice() {
        return Config.getPriceConverter().formatDouble(this.owner, Double.valueOf(this.getFillInfo().getPrice()));
    }

    public final String formatLots() {
        return String.valueOf(this.getFillInfo().getLots());
    }

    public final String getBroker() {
        return this.getFillInfo().getExecutingBroker();
    }

    public final String getExecutionTime() {
        return this.getFillInfo().getExecutionTime();
    }

    public final CellValue getPriceStyle() {
        neutralStyle.setText(this.priceText);
        // Any side other than BS_BUY gets sellColor.
        neutralStyle.setBackground(this.getFillInfo().getBuySell() == BuySell.BS_BUY ? buyColor : sellColor);
        return neutralStyle;
    }

    public final CellValue getLotsStyle() {
        neutralStyle.setText(this.lotsText);
        neutralStyle.setBackground(this.getFillInfo().getBuySell() == BuySell.BS_BUY ? buyColor : sellColor);
        return neutralStyle;
    }

    public final Contract getOwner() {
        return this.owner;
    }

    public final BuySell getBuySell() {
        return this.getFillInfo().getBuySell();
    }

    public final void detachOrder() {
        this.order = null;
    }
}
