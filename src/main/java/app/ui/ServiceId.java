package app.ui;

import com.obvevex.ostp.clientserver.ProductVersion;

/**
 * Identity a gateway and a back-end service give each other when their link opens: the sender's
 * build version and host, and the type and name of the service the link is for.
 */
public final class ServiceId {

    private final String version;
    private final String senderAddress;
    private final String serviceType;
    private final String serviceName;

    private ServiceId(final String version, final String senderAddress, final String serviceType, final String serviceName) {
        this.version = version;
        this.senderAddress = senderAddress;
        this.serviceType = serviceType;
        this.serviceName = serviceName;
    }

    /**
     * Identity of this process for the given service: its build version and host address.
     */
    public ServiceId(final String serviceType, final String serviceName) {
        this(ProductVersion.getImplementationVersion(), LocalHostDetails.getAddressDescription(), serviceType, serviceName);
        AppUtils.requireVisibleText(serviceType);
        AppUtils.requireVisibleText(serviceName);
    }

    public String getVersion() {
        return this.version;
    }

    public String getSenderAddress() {
        return this.senderAddress;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public static ServiceId fromProto(final TextQuadMessage proto) {
        return new ServiceId(proto.getFirst(), proto.getSecond(), proto.getThird(), proto.getFourth());
    }

    public TextQuadMessage toProto() {
        final ProtoMessageBuilder builder = TextQuadMessage.newBuilder();
        builder.setStringOne(this.version);
        builder.setStringTwo(this.senderAddress);
        builder.setStringThree(this.serviceType);
        builder.setStringFour(this.serviceName);
        return builder.build();
    }

    /**
     * Service name and type and the sender's version and host, as logged.
     */
    public String getFullName() {
        return toString();
    }

    @Override
    public String toString() {
        return this.serviceType + "/" + this.serviceName + " - " + this.version + " - " + this.senderAddress;
    }
}
