/*
 * Adapter that lets the protobuf runtime look up SecureTransportType constants by wire number.
 */
package app.ui;

import com.google.protobuf.Internal;

final class SecureTransportTypeMap implements Internal.EnumLiteMap {
    public final Internal.EnumLite findValueByNumber(int number) {
        return SecureTransportType.forNumber(number);
    }
}
