/*
 * Holds one leg of a market to be created: contract, positive quantity, side, an optional price
 * and three combo pricing figures, all serializable. The three-argument constructor checks the
 * contract, quantity and side and fills them in. The price and the combo figures are set
 * afterwards through setPrice and setComboFields, and toString reports every field.
 */
package com.obvevex.ostp.clientserver.datamodel.market;

import app.ui.AppUtils;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.BuySell;

import java.io.Serializable;

public final class CreateMarketLeg implements Serializable {
    private static final long serialVersionUID = 7475619490134869704L;

    private GLContract glContract;
    private int quantity;
    /**
     * Stored as the BuySell ordinal and turned back by index in getSide, so reordering the BuySell
     * constants changes what a stored value means.
     */
    private int side;
    /**
     * Boxed so that null can mean no price was set; setPrice is the only writer.
     */
    private Double price;

    /**
     * The three combo figures stay 0.0 until setComboFields is called.
     */
    private double priceCoefficient;
    private double priceOffset1;
    private double priceOffset2;

    /**
     * Leaves the contract null, quantity 0 and side 0, so getSide then returns the first BuySell
     * constant.
     */
    public CreateMarketLeg() {
    }

    public CreateMarketLeg(final GLContract glContract, final int quantity, final BuySell side) {
        AppUtils.requireNonNullWithMessage(glContract, "glContract null");
        // Quantity must be strictly positive; passing 0 fails with "quantity must be greater than
        // zero: 0".
        AppUtils.requireTrueWithMessage(quantity > 0, "quantity must be greater than zero: " + quantity);
        AppUtils.requireNonNullWithMessage(side, "side null");

        this.glContract = glContract;
        this.quantity = quantity;
        this.side = side.ordinal();
    }

    public final GLContract getGlContract() {
        return glContract;
    }

    public final int getQuantity() {
        return quantity;
    }

    public final BuySell getSide() {
        // Throws ArrayIndexOutOfBoundsException if the stored ordinal is outside the BuySell
        // range.
        return BuySell.values()[side];
    }

    /**
     * The primitive is autoboxed, so once set the price can no longer be read back as null.
     */
    public final void setPrice(final double price) {
        this.price = price;
    }

    public final Double getPrice() {
        return price;
    }

    @Override
    public final String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[contract: ").append(getGlContract());
        builder.append(", quantity: ").append(getQuantity());
        builder.append(", price: ").append(getPrice());
        builder.append(", side: ").append(getSide());
        builder.append(", priceCoefficient: ").append(priceCoefficient);
        builder.append(", priceOffset1: ").append(priceOffset1);
        builder.append(", priceOffset2: ").append(priceOffset2);
        builder.append("]");
        return builder.toString();
    }

    public final void setComboFields(final double priceCoefficient,
            final double priceOffset1, final double priceOffset2) {
        this.priceCoefficient = priceCoefficient;
        this.priceOffset1 = priceOffset1;
        this.priceOffset2 = priceOffset2;
    }

    public final double getPriceOffset1() {
        return priceOffset1;
    }

    public final double getPriceOffset2() {
        return priceOffset2;
    }

    public final double getPriceCoefficient() {
        return priceCoefficient;
    }
}
