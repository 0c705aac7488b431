package app.ui;

import com.google.protobuf.Message;

/**
 * First frame the gateway sends on a link to a back-end service (INIT_SERVER): its identity and
 * its serializer registry, which the service checks for compatibility.
 */
public final class InitServerPacket implements Packet {

    private final ServiceId serviceId;
    private final ProtocolVersion serverInfo;

    public InitServerPacket(final ServiceId serviceId, final ProtocolVersion serverInfo) {
        // Checked here so that toMessage can always set both required fields.
        AppUtils.requireNonNull(serviceId);
        AppUtils.requireNonNull(serverInfo);
        this.serviceId = serviceId;
        this.serverInfo = serverInfo;
    }

    @Override
    public MessageType getType() {
        return MessageType.INIT_SERVER;
    }

    public ServiceId getServiceId() {
        return this.serviceId;
    }

    public ProtocolVersion getServerInfo() {
        return this.serverInfo;
    }

    @Override
    public Message toMessage() {
        final EnvelopeBuilder2 builder = Envelope3.newBuilder();
        builder.setHeader(this.serviceId.toProto());
        builder.setBody(this.serverInfo.buildProto());
        // Both fields are always set from the non-null fields, so bits 1 and 2 are present when
        // build checks them.
        return builder.build();
    }

    @Override
    public String toString() {
        return "init server: " + this.serviceId + " - " + this.serverInfo.getIdentity();
    }
}
