/*
 * Fixed snapshot of four order attributes (contract, parent flag, noUti and destination), read
 * from an OrderInfo at construction. Later reassignment of the OrderInfo's fields is not
 * reflected; the contract is held by reference.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.order.OrderInfo;

public class OrderDescriptor {

    private final GLContract contract;
    private final boolean parent;
    private final int noUti;
    private final String destination;

    public OrderDescriptor(final OrderInfo order) {
        // A null order throws NullPointerException on the first field access.
        this(order.getGLContract(),
                order.isParent,
                order.noUti,
                order.orderDestination);
    }

    private OrderDescriptor(final GLContract contract, final boolean parent, final int noUti, final String destination) {
        this.contract = contract;
        this.parent = parent;
        this.noUti = noUti;
        this.destination = destination;
    }

    public GLContract getContract() {
        return contract;
    }

    public boolean isParent() {
        return parent;
    }

    public int getNoUti() {
        return noUti;
    }

    public String getDestination() {
        return destination;
    }
}
