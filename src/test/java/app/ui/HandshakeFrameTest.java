package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

/**
 * A HandshakeClient2 frame (SessionHandshakeConfirm), encoded and decoded through the frame codec
 * (MessageFrameCodec, PacketCodec) and the ValdilatorProtos message classes.
 */
class HandshakeFrameTest {

    @Test
    void handshakeClient2RoundTrip() throws Exception {
        // Every endpoint field gets its own value, so a field the codec drops or swaps fails one
        // of the checks below.
        final Endpoint details = Endpoint.newBuilder().setHostName("user").setPathName("secret").setAuthToken("trader")
                .setServerName("PriceService").setUserAgent("env").setProxyHost("region").setCookieValue("tag")
                .addAllItems(Collections.singletonList(Record.newBuilder().setFirst("k").setSecond("v").build()))
                .build();
        final ItemList compatibility = ItemList.newBuilder().setName("1.0")
                .addItems(NameValueMessage.newBuilder().setName("app.ui.Trader").setValue(-42L).build()).build();
        final SessionInfo client = SessionInfo.newBuilder().setEndpoint(details).setMode(SecureTransportType.SOCKET_SECURE)
                .setAuth(compatibility).build();
        // The 7 and "session-7" come back below through getPort and getHost of the decoded
        // message, and the connection's 4444 and "tcps" through its options.
        final SessionHandshakeConfirm sent = new SessionHandshakeConfirm(SessionHandshakeClient.fromProto(client), 7,
                "session-7", new ConnectionInfo("127.0.0.1", 40001, "127.0.0.1", 4444, "tcps", "127.0.0.1"));

        final MessageFrameCodec codec = MessageFrameCodec.getInstance();
        final byte[] frame = codec.encodeMessage(sent);
        // The stream holds exactly one frame, so readFrame has to stop at that frame's own end.
        final Packet decoded = PacketCodec.parse(codec.readFrame(new ByteArrayInputStream(frame)));
        final TransportInfo received = (TransportInfo) decoded.toMessage();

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
        // Re-encoding the decoded packet must give the same bytes, so no field is lost, reordered
        // or defaulted on the way back.
        assertArrayEquals(frame, codec.encodeMessage(decoded));
    }

    @Test
    void twoFramesReadTogetherDecodeInTurn() throws Exception {
        final Endpoint details = Endpoint.newBuilder().setHostName("user").setPathName("secret").setAuthToken("trader")
                .setServerName("PriceService").setUserAgent("env").setProxyHost("region").setCookieValue("tag")
                .addAllItems(Collections.singletonList(Record.newBuilder().setFirst("k").setSecond("v").build())).build();
        final SessionInfo client = SessionInfo.newBuilder().setEndpoint(details).setMode(SecureTransportType.SOCKET_SECURE)
                .setAuth(ItemList.newBuilder().setName("1.0")
                        .addItems(NameValueMessage.newBuilder().setName("app.ui.Trader").setValue(1L).build()).build())
                .build();
        final MessageFrameCodec codec = MessageFrameCodec.getInstance();
        final ConnectionInfo connection = new ConnectionInfo("127.0.0.1", 40001, "127.0.0.1", 4444, "tcps", "127.0.0.1");
        final byte[] first = codec.encodeMessage(
                new SessionHandshakeConfirm(SessionHandshakeClient.fromProto(client), 7, "session-7", connection));
        final byte[] second = codec.encodeMessage(
                new SessionHandshakeConfirm(SessionHandshakeClient.fromProto(client), 8, "session-8", connection));
        // both frames arrive in one read, as the gateway's decoder gets them from a heap buffer
        final ByteBuf in = Unpooled.buffer();
        in.writeBytes(first).writeBytes(second);

        // decodeFrame takes one frame off the buffer. The second call decodes only if the first
        // left the reader index exactly at the end of the first frame.
        assertArrayEquals(first, codec.encodeMessage(codec.decodeFrame(in)));
        assertArrayEquals(second, codec.encodeMessage(codec.decodeFrame(in)));
    }
}
