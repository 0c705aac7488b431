package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.caldalix.valdilator.common.message.external.app.priceservice.PsSubscriptionMessage;
import com.syvaren.dictionary.util.GLContract;
import com.syvaren.dictionary.util.ObvevexExchange;
import com.syvaren.service2.descriptor.price.clientserver.SubscriptionInfo;

import org.junit.jupiter.api.Test;

/**
 * A price subscription message, as PriceSubscriptionClient sends it, through the Kryo serializer
 * of SerializerProvider and back.
 */
class SerializerProviderTest {

    @Test
    void subscriptionMessageRoundTripsThroughKryo() {
        final GLContract contract = GLContract.parseGLContract(new int[] { 158, 1, 2, 3 }, "CADS");
        final PsSubscriptionMessage sent = new PsSubscriptionMessage(PsSubscriptionMessage.Type.DEPTH, false,
                new SubscriptionInfo[] { new SubscriptionInfo(contract, ObvevexExchange.LME) });

        final MessageSerializer serializer = new SerializerProvider().createSerializer(true);
        // Kryo builds new objects on the way back, so the contract check below rests on
        // GLContract's equality, not identity.
        final PsSubscriptionMessage received = (PsSubscriptionMessage) serializer.deserialize(serializer.serialize(sent));

        assertEquals(PsSubscriptionMessage.Type.DEPTH, received.getType());
        assertFalse(received.isSubscribe());
        // Only the array was sent, so the single-info getter stays null after the trip.
        assertNull(received.getSubscriptionInfo());
        // Exactly one info, so the array neither grows nor loses entries in transit.
        assertEquals(1, received.getSubscriptionInfos().length);
        assertEquals(contract, received.getSubscriptionInfos()[0].getContract());
        assertEquals(ObvevexExchange.LME, received.getSubscriptionInfos()[0].getExchange());
    }
}
