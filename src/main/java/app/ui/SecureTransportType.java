/*
 * Maps six secure transport kinds to the numbers used on the protobuf wire and to their entries in
 * a protobuf enum descriptor. Each constant holds an index into the descriptor's value list and a
 * wire number, and here the two are equal for every constant. forNumber turns a wire number back
 * into a constant. The map built when the class loads hands that lookup to the protobuf runtime.
 * The descriptor is the first enum type declared in SessionInfo's descriptor.
 */
package app.ui;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum SecureTransportType implements ProtocolMessageEnum {
    SOCKET_SECURE(0, 0),
    WEBSOCKET_SECURE(1, 1),
    WEBSOCKET2_SECURE(2, 2),
    HTTP_STREAMING_SECURE(3, 3),
    HTTP_STREAMING2_SECURE(4, 4),
    HTTP_POLL_SECURE(5, 5);

    /**
     * Position in the descriptor's value list, read by getValueDescriptor; it is kept apart from
     * the wire number even though the two match here.
     */
    private final int index;
    private final int value;
    public static final int SOCKET_SECURE_VALUE = 0;
    public static final int WEBSOCKET_SECURE_VALUE = 1;
    public static final int WEBSOCKET2_SECURE_VALUE = 2;
    public static final int HTTP_STREAMING_SECURE_VALUE = 3;
    public static final int HTTP_STREAMING2_SECURE_VALUE = 4;
    public static final int HTTP_POLL_SECURE_VALUE = 5;
    private static Internal.EnumLiteMap internalValueMap;
    private static final SecureTransportType[] VALUES;

    public final int getNumber() {
        return this.value;
    }

    /**
     * Any number outside 0 to 5 yields null instead of throwing, so callers must check the result.
     */
    public static SecureTransportType forNumber(int value) {
        switch(value) {
            case 0:
                return SOCKET_SECURE;
            case 1:
                return WEBSOCKET_SECURE;
            case 2:
                return WEBSOCKET2_SECURE;
            case 3:
                return HTTP_STREAMING_SECURE;
            case 4:
                return HTTP_STREAMING2_SECURE;
            case 5:
                return HTTP_POLL_SECURE;
            default:
                return null;
        }
    }

    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    private static Descriptors.EnumDescriptor getDescriptor() {
        return SessionInfo.getDescriptor().getEnumTypes().get(0);
    }

    private SecureTransportType(int index, int value) {
        this.index = index;
        this.value = value;
    }

    static {
        // The lookup map is created before VALUES, so the runtime can resolve numbers as soon as
        // the class is loaded.
        internalValueMap = new SecureTransportTypeMap();
        VALUES = values();
    }
}
