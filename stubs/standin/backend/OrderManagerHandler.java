// Stand-in for the OrderManagerService behind the gateway (not in this tree): holds each firm user's
// order book (the SLE V5 records of its orders and executions) for the life of the process and
// answers GetAllOrders with it (OMResponseOrderBook for each record, then OMResponseOrderBookEnd
// with the counts).
package standin.backend;

import app.ui.Session;
import app.ui.WireMessage;

import com.caldalix.valdilator.common.message.external.app.ordermanager.GetAllOrders;
import com.caldalix.valdilator.common.message.external.app.ordermanager.SendV5Message;
import com.caldalix.valdilator.common.message.external.app.ordermanager.TransportMessageOM;
import com.obvevex.ostp.clientserver.gateway.message.OMResponse;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseMessage;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBook;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseOrderBookEnd;
import com.obvevex.ostp.clientserver.gateway.message.OMResponseV5;
import com.syvaren.ostp.ordermanager.fix.impl.sle.V5MessageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrderManagerHandler extends ServiceHandler
{
    /** Each firm user's book: its V5 records in the order they were made. */
    private final Map<String, List<Entry>> books = new HashMap<String, List<Entry>>();

    /** One record of a book: an order's state, or an execution. */
    static final class Entry
    {
        final V5MessageHolder record;
        final boolean isOrder;

        Entry(final V5MessageHolder record, final boolean isOrder)
        {
            this.record = record;
            this.isOrder = isOrder;
        }
    }

    OrderManagerHandler(final BackEndData data)
    {
        super(data);
    }

    @Override
    void receive(final Session session, final WireMessage message)
    {
        if (message instanceof GetAllOrders)
        {
            sendOrderBook(session, ((GetAllOrders) message).getFirmUsername());
        }
        else if (message instanceof SendV5Message)
        {
            onOrderRequest(session, (SendV5Message) message);
        }
        else
        {
            answer(session, new OMResponseMessage(false, "unknown request: " + message));
        }
    }

    /**
     * SendV5Message: the SLE records of an order request. Decoding them (V5MessageCodec,
     * RecordCodec) and answering with the order's new state is not written yet: the request is
     * refused with an OMResponseMessage naming its order id.
     */
    void onOrderRequest(final Session session, final SendV5Message request)
    {
        answer(session, new OMResponseMessage(false, "order requests are not served by this stand-in: " + request.getSleOrderId()));
    }

    /** The book's records, orders and executions as they were recorded, then the counts. */
    void sendOrderBook(final Session session, final String firmUsername)
    {
        int orders = 0;
        int executions = 0;
        for (final Entry entry : book(firmUsername))
        {
            answer(session, new OMResponseOrderBook(entry.record, entry.isOrder));
            if (entry.isOrder)
            {
                orders++;
            }
            else
            {
                executions++;
            }
        }
        answer(session, new OMResponseOrderBookEnd(orders, executions));
    }

    /**
     * Records the V5 record (an order's state when {@code isOrder}, else an execution) in the firm
     * user's book and sends it to each of its open sessions as an OMResponseV5.
     */
    void record(final String firmUsername, final V5MessageHolder record, final boolean isOrder)
    {
        synchronized (this.books)
        {
            this.books.computeIfAbsent(firmUsername, user -> new ArrayList<Entry>()).add(new Entry(record, isOrder));
        }
        for (final Session session : this.sessions)
        {
            if (session.getUsername().equals(firmUsername))
            {
                answer(session, new OMResponseV5(record));
            }
        }
    }

    /** A copy of the firm user's book. */
    List<Entry> book(final String firmUsername)
    {
        synchronized (this.books)
        {
            return new ArrayList<Entry>(this.books.getOrDefault(firmUsername, new ArrayList<Entry>()));
        }
    }

    void answer(final Session session, final OMResponse response)
    {
        send(session, new TransportMessageOM(response));
    }
}
