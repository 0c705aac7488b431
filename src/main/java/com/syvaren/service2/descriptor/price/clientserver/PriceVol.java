/*
 * A price and volume pair used as one depth row. A null price marks an unset price, as in the
 * (null, 0) rows that DepthFixed creates.
 */
package com.syvaren.service2.descriptor.price.clientserver;

import java.io.Serializable;

public final class PriceVol implements Serializable {

    private static final long serialVersionUID = -6271619322972457081L;

    private Double price;
    /**
     * Public so that DepthFixed can read and write the volume directly; setVolume changes the same
     * value.
     */
    public int volume;

    @Deprecated
    public PriceVol() {
        super();
    }

    public PriceVol(Double price, int volume) {
        super();
        this.price = price;
        this.volume = volume;
    }

    public final Double getPriceDouble() {
        return price;
    }

    public final int getVolume() {
        return volume;
    }

    public final void setPrice(Double price) {
        this.price = price;
    }

    public final void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("Price=");
        // A null price is printed as "null", for example "Price=null, Vol=0".
        sb.append(price);
        sb.append(", Vol=");
        sb.append(volume);
        return sb.toString();
    }
}
