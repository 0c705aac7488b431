package app.ui;

import com.google.protobuf.Message;

/**
 * First frame a back-end service sends on a gateway link (INIT_SERVICE): its identity and the
 * public key information the gateway hands to clients for encrypting their credentials.
 */
public final class InitServicePacket implements Packet {

    private final ServiceId serviceId;
    private final String cipherInfo;

    public InitServicePacket(final ServiceId serviceId, final String cipherInfo) {
        // Both values are checked here so that toMessage always has a header and a name to set.
        AppUtils.requireNonNull(serviceId);
        AppUtils.requireNonNull((Object) cipherInfo);
        this.serviceId = serviceId;
        this.cipherInfo = cipherInfo;
    }

    @Override
    public MessageType getType() {
        return MessageType.INIT_SERVICE;
    }

    public ServiceId getServiceId() {
        return this.serviceId;
    }

    /**
     * The service's public key information, as PublicKeyEncryptor reads it.
     */
    public String getServiceName() {
        return this.cipherInfo;
    }

    @Override
    public Message toMessage() {
        final EnvelopeBuilder3 builder = Envelope4.newBuilder();
        builder.setHeader(this.serviceId.toProto());
        // The key information travels in the name field of the message.
        builder.setName(this.cipherInfo);
        return builder.build();
    }

    @Override
    public String toString() {
        // Leaves out the key information, so it does not appear where the packet is logged.
        return "init service: " + this.serviceId;
    }
}
