/*
 * Converts between V5DecodedMessage objects and byte arrays, using a new CodecFacade for each
 * call. encode writes into a large scratch buffer and copies out only the length the codec
 * reports. decode requires the codec to consume the whole input. Both log the failing message
 * before rethrowing any RuntimeException, and the liveVersion flag decides whether enableAps is
 * called on the codec.
 */
package com.syvaren.ostp.ordermanager.fix.impl.sle;

import app.ui.LogSanitizer;
import app.ui.Message2;
import app.ui.MessageType3;
import app.ui.SleMessageDump;

import com.caldalix.sclib.codec.CodecFacade;

import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unchecked")
public final class V5MessageCodec {

    private static final Logger log = LoggerFactory.getLogger(V5MessageCodec.class);

    private V5MessageCodec() {
    }

    /**
     * Compares message numbers rather than MessageType3 instances, so any type carrying the
     * order-send number counts.
     */
    public static boolean isOrderSend(V5DecodedMessage msg) {
        if (msg.getType().getMessageNumber() == MessageType3.ORDER_SEND_COMMAND.getMessageNumber()) {
            return true;
        }
        return false;
    }

    public static byte[] encode(V5DecodedMessage msg, boolean liveVersion) {

        try {

            CodecFacade codec = new CodecFacade();
            if (!liveVersion) {
                codec.enableAps();
            }

            // A 1,000,000-byte scratch buffer is allocated on every call, and encoding starts at
            // offset 0.
            byte[] buf = new byte[1000000];
            final int lastIndex = 0;
            int msgLen = codec.encodeMessage(msg.getType().getMessageNumber(), msg.getFields(), buf, lastIndex);

            // A zero or negative length is turned into an exception, which the catch below logs
            // and rethrows.
            if (msgLen <= 0) {
                throw new RuntimeException("encode returned bad value: " + msgLen);
            }

            // Copies exactly msgLen bytes, so a 42-byte message gives a 42-byte array rather than
            // the whole buffer.
            byte[] result = new byte[msgLen];
            System.arraycopy(buf, 0, result, 0, msgLen);
            return result;
        } catch (RuntimeException e) {
            // The message dump passes through LogSanitizer before being logged, and the original
            // exception is rethrown unchanged.
            log.error(LogSanitizer.sanitizeString(SleMessageDump.dumpAll("error occurred encoding message [isRequest:" + liveVersion + "]",
                    new V5DecodedMessage[] {msg})), e);
            throw e;
        }
    }

    public static V5DecodedMessage decode(byte[] data, boolean liveVersion) {

        try {

            CodecFacade codec = new CodecFacade();
            if (liveVersion) {
                codec.enableAps();
            }

            // A one-element out array filled by decodeMessage; its first slot is passed to
            // Message2 together with the decoded records.
            int[] intResult = new int[1];
            ArrayList result = new ArrayList();
            final int lastIndex = 0;

            int codecReturnValue = codec.decodeMessage(data, lastIndex, intResult, result);
            // The return value must equal the input length, so the input must hold exactly one
            // complete message; for 100 input bytes, a return of 80 fails.
            if (codecReturnValue != data.length) {
                throw new RuntimeException("decode returned bad value: " + codecReturnValue + "/" + data.length);
            }

            Message2 m = new Message2(intResult[0], result);
            return new V5DecodedMessage(m);

        } catch (RuntimeException e) {
            // Logs the full input bytes through Arrays.toString, then rethrows the exception.
            log.error("error decoding message [isRequest:" + liveVersion + "]: " + Arrays.toString(data), e);
            throw e;
        }
    }
}
