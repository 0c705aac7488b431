package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.protobuf.CodedInputStream;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * A HandshakeClient2 frame payload, encoded and decoded through the ValdilatorProtos message
 * classes (the frame codec around it does not build yet).
 */
class HandshakeFrameTest {

    @Test
    void handshakeClient2RoundTrip() throws Exception {
        final Endpoint details = Endpoint.newBuilder().setHostName("user").setPathName("secret").setAuthToken("trader")
                .setServerName("PriceService").setUserAgent("env").setProxyHost("region").setCookieValue("tag")
                .addAllItems(Collections.singletonList(Record.newBuilder().setFirst("k").setSecond("v").build()))
                .build();
        final ItemList compatibility = ItemList.newBuilder().setName("1.0")
                .addItems(NameValueMessage.newBuilder().setName("app.ui.Trader").setValue(-42L).build()).build();
        final SessionInfo client = SessionInfo.newBuilder().setEndpoint(details).setMode(SecureTransportType.SOCKET_SECURE)
                .setAuth(compatibility).build();
        final Options connection = Options.newBuilder().setTitle("127.0.0.1").setRevision(40001).setAuthor("127.0.0.1")
                .setPriority(4444).setSummary("tcps").setLabel("127.0.0.1").build();
        final TransportInfo sent = TransportInfo.newBuilder().setHeader(client).setPort(7).setHost("session-7")
                .setOptions(connection).build();

        final byte[] payload = sent.toByteArray();
        final TransportInfo received = TransportInfo.parseFrom(CodedInputStream.newInstance(payload));

        assertEquals(7, received.getPort());
        assertEquals("session-7", received.getHost());
        assertEquals(4444, received.getOptions().getLevel());
        assertEquals("tcps", received.getOptions().getTag());
        final SessionInfo handshake = received.getEndpoint();
        assertEquals(SecureTransportType.SOCKET_SECURE, handshake.getMode());
        assertEquals("PriceService", handshake.getEndpoint().getToken());
        assertEquals("tag", handshake.getEndpoint().getVersion());
        assertEquals("v", ((Record) handshake.getEndpoint().getRoutesList().get(0)).getValue());
        assertEquals(-42L, handshake.getTrailer().getItems(0).getValue());
        assertArrayEquals(payload, received.toBuilder().build().toByteArray());
    }
}
