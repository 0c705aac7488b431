/*
 * Serializes outgoing order-manager requests and writes the bytes to the client session: onMessage
 * wraps a version, message type and field arrays in a SendV5Message, requestAllOrders wraps an id
 * in a GetAllOrders, and both go through send.
 */
package app.ui;

import com.caldalix.valdilator.common.message.external.app.ordermanager.FirmOrderMessage;
import com.caldalix.valdilator.common.message.external.app.ordermanager.GetAllOrders;
import com.caldalix.valdilator.common.message.external.app.ordermanager.SendV5Message;

import java.rmi.RemoteException;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class OrderMessageSender implements MessageListener {

    private static final Logger logger = LoggerFactory.getLogger(OrderMessageSender.class);

    private final ClientSession connection;
    private final MessageSerializer serializer;
    
    public OrderMessageSender(ClientSession connection, SerializerFactory serializerFactory) {
        AppUtils.requireNonNull(connection);
        AppUtils.requireNonNull(serializerFactory);
        this.serializer = serializerFactory.createSerializer(true);
        this.connection = connection;
    }

    @Override
    public final void onMessage(String fixVersion, String messageType, byte[][] fields) {
        send(new SendV5Message(fixVersion, messageType, fields));
    }

    @Override
    public final void requestAllOrders(String id) {
        send(new GetAllOrders(id));
    }

    @SneakyThrows
    private void send(FirmOrderMessage message) {
        try {
            // Clears the calling thread's interrupt status, discarding the result, before
            // serializing and sending.
            Thread.interrupted();
            byte[] bytes = serializer.serialize(message);
            connection.send(bytes);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Any failure is logged and rethrown as RemoteException, which @SneakyThrows lets
            // escape without a throws clause.
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
