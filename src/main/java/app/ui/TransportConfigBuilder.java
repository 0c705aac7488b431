/*
 * Collects seven string fields and a repeated list of messages, then produces an Endpoint through
 * build or buildPartial. Bits 1 to 64 of bitField0 record which string fields were explicitly set,
 * and bit 128 records that the list is a private mutable copy. Setters, clear, merge and build all
 * read or update these bits. The list lives in items until getItemsFieldBuilder moves it into
 * itemsBuilder and sets items to null, so each list operation branches on whether itemsBuilder is
 * null. A merge copies only the fields the source reports as present and appends its list entries.
 */
package app.ui;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TransportConfigBuilder extends GeneratedMessage.Builder implements RecordOrBuilder {
    /**
     * Bit 1 hostName, 2 pathName, 4 authToken, 8 serverName, 16 userAgent, 32 proxyHost, 64
     * cookieValue, 128 items is owned and mutable.
     */
    private int bitField0;
    private Object hostName;
    private Object pathName;
    private Object authToken;
    private Object serverName;
    private Object userAgent;
    private Object proxyHost;
    private Object cookieValue;
    /**
     * Holds the list while itemsBuilder is null; it may be an immutable list shared with a built
     * message until ensureItemsMutable copies it.
     */
    private List items;
    /**
     * Once created it owns the list, and items is null from then on.
     */
    private RepeatedFieldBuilder itemsBuilder;

    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return ValdilatorProtos.clientDetailsTable.ensureFieldAccessorsInitialized(Endpoint.class, TransportConfigBuilder.class);
    }

    TransportConfigBuilder() {
        this.hostName = "";
        this.pathName = "";
        this.authToken = "";
        this.serverName = "";
        this.userAgent = "";
        this.proxyHost = "";
        this.cookieValue = "";
        this.items = Collections.emptyList();
        // Creates the list field builder up front only when ProtoSupport says field builders must
        // always be used.
        maybeForceBuilderInitialization();
    }

    private TransportConfigBuilder(ProtoSupport.Parent parent) {
        super(parent);
        this.hostName = "";
        this.pathName = "";
        this.authToken = "";
        this.serverName = "";
        this.userAgent = "";
        this.proxyHost = "";
        this.cookieValue = "";
        this.items = Collections.emptyList();
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        if (ProtoSupport.alwaysUseFieldBuilders()) {
            getItemsFieldBuilder();
        }

    }

    /**
     * Each string goes back to empty and its presence bit is cleared with a complement mask; for
     * example -5 is ~4, which clears only the authToken bit. Without a field builder the list
     * becomes a fresh empty immutable list, so bit 128 is dropped as well.
     */
    public TransportConfigBuilder clear() {
        super.clear();
        this.hostName = "";
        this.bitField0 &= -2;
        this.pathName = "";
        this.bitField0 &= -3;
        this.authToken = "";
        this.bitField0 &= -5;
        this.serverName = "";
        this.bitField0 &= -9;
        this.userAgent = "";
        this.bitField0 &= -17;
        this.proxyHost = "";
        this.bitField0 &= -33;
        this.cookieValue = "";
        this.bitField0 &= -65;
        if (this.itemsBuilder == null) {
            this.items = Collections.emptyList();
            this.bitField0 &= -129;
        } else {
            this.itemsBuilder.clear();
        }

        return this;
    }

    /**
     * Copies by building a partial message and merging it into a new builder, so values and
     * presence bits carry over but the parent does not.
     */
    public TransportConfigBuilder clone() {
        return (new TransportConfigBuilder()).mergeFromConfig(this.buildPartial());
    }

    public Descriptors.Descriptor getDescriptorForType() {
        return ValdilatorProtos.clientDetailsDescriptor;
    }

    public Endpoint getDefaultInstanceForType() {
        return Endpoint.getDefaultInstance();
    }

    /**
     * Throws when a required field or a nested list message is missing; buildPartial makes no such
     * check.
     */
    public Endpoint build() {
        Endpoint result = this.buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        } else {
            return result;
        }
    }

    /**
     * Copies presence bits 1 to 64 into the message and assigns each string: hostName goes to
     * result.name, pathName to host, authToken to path, serverName to token, userAgent to label,
     * proxyHost to zone and cookieValue to version.
     */
    public Endpoint buildPartial() {
        Endpoint result = new Endpoint(this, (byte)0);
        int from_bitField0_ = this.bitField0;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }

        result.name = this.hostName;
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }

        result.host = this.pathName;
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }

        result.path = this.authToken;
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }

        result.token = this.serverName;
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }

        result.label = this.userAgent;
        if ((from_bitField0_ & 32) == 32) {
            to_bitField0_ |= 32;
        }

        result.zone = this.proxyHost;
        if ((from_bitField0_ & 64) == 64) {
            to_bitField0_ |= 64;
        }

        result.version = this.cookieValue;
        // Freezing the list and clearing bit 128 lets the message and the builder share one
        // immutable list; a later add on the builder copies it first instead of changing the built
        // message.
        if (this.itemsBuilder == null) {
            if ((this.bitField0 & 128) == 128) {
                this.items = Collections.unmodifiableList(this.items);
                this.bitField0 &= -129;
            }

            result.routes = this.items;
        } else {
            result.routes = this.itemsBuilder.build();
        }

        result.bitField0_ = to_bitField0_;
        this.onBuilt();
        return result;
    }

    /**
     * An Endpoint goes to the typed merge; any other message type falls back to the base class's
     * reflective merge.
     */
    public TransportConfigBuilder mergeFrom(Message other) {
        if (other instanceof Endpoint) {
            return this.mergeFromConfig((Endpoint)other);
        }
        super.mergeFrom(other);
        return this;
    }

    public TransportConfigBuilder mergeFromConfig(Endpoint other) {
        // Merging the default instance changes nothing, and the check compares identity only.
        if (other == Endpoint.getDefaultInstance()) {
            return this;
        } else {
            // Each field present in other overwrites the value here and sets its bit; absent
            // fields leave this builder as it is.
            if (other.hasName()) {
                this.bitField0 |= 1;
                this.hostName = other.name;
                this.onChanged();
            }

            if (other.hasHost()) {
                this.bitField0 |= 2;
                this.pathName = other.host;
                this.onChanged();
            }

            if (other.hasPath()) {
                this.bitField0 |= 4;
                this.authToken = other.path;
                this.onChanged();
            }

            if (other.hasToken()) {
                this.bitField0 |= 8;
                this.serverName = other.token;
                this.onChanged();
            }

            if (other.hasLabel()) {
                this.bitField0 |= 16;
                this.userAgent = other.label;
                this.onChanged();
            }

            if (other.hasZone()) {
                this.bitField0 |= 32;
                this.proxyHost = other.zone;
                this.onChanged();
            }

            if (other.hasVersion()) {
                this.bitField0 |= 64;
                this.cookieValue = other.version;
                this.onChanged();
            }

            // An empty local list adopts other's list as it is and drops bit 128, which defers
            // copying to the next change. Otherwise the local list is copied and other's entries
            // appended. Example: items is empty and other has 2 routes, so items becomes that same
            // 2-element list.
            if (this.itemsBuilder == null) {
                if (!other.routes.isEmpty()) {
                    if (this.items.isEmpty()) {
                        this.items = other.routes;
                        this.bitField0 &= -129;
                    } else {
                        this.ensureItemsMutable();
                        this.items.addAll(other.routes);
                    }

                    this.onChanged();
                }
            } else if (!other.routes.isEmpty()) {
                // An empty field builder is thrown away and replaced by other's list, and a new
                // field builder is made only if field builders are always required.
                if (this.itemsBuilder.isEmpty()) {
                    this.itemsBuilder.dispose();
                    this.itemsBuilder = null;
                    this.items = other.routes;
                    this.bitField0 &= -129;
                    this.itemsBuilder = ProtoSupport.alwaysUseFieldBuilders() ? this.getItemsFieldBuilder() : null;
                } else {
                    this.itemsBuilder.addAllMessages(other.routes);
                }
            }

            // Unknown fields from other are kept, so they are written out again when the message
            // is serialized.
            this.mergeUnknownFields(other.getUnknownFields());
            return this;
        }
    }

    /**
     * Needs all seven bits from 1 to 64, then every list message to be initialized; bit 128 plays
     * no part, and an empty list passes.
     */
    public final boolean isInitialized() {
        if ((this.bitField0 & 1) == 1 && (this.bitField0 & 2) == 2 && (this.bitField0 & 4) == 4 && (this.bitField0 & 8) == 8 && (this.bitField0 & 16) == 16 && (this.bitField0 & 32) == 32 && (this.bitField0 & 64) == 64) {
            for(int i = 0;
                i < (this.itemsBuilder == null ? this.items.size() : this.itemsBuilder.getCount());
                ++i) {
                if (!(this.itemsBuilder == null ? (Record)this.items.get(i) : (Record)this.itemsBuilder.getMessage(i)).isInitialized()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * On a parse error the partly read message is still merged in the finally block before the
     * exception propagates, so the builder keeps whatever was read up to the failure.
     */
    public TransportConfigBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        Endpoint parsedMessage = null;

        try {
            parsedMessage = (Endpoint)Endpoint.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsedMessage = (Endpoint)e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                this.mergeFromConfig(parsedMessage);
            }

        }

        return this;
    }

    /**
     * Each of the seven setters throws NullPointerException on null before touching any state;
     * otherwise it stores the value, sets its presence bit and calls onChanged.
     */
    public TransportConfigBuilder setHostName(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.bitField0 |= 1;
            this.hostName = value;
            this.onChanged();
            return this;
        }
    }

    public TransportConfigBuilder setPathName(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.bitField0 |= 2;
            this.pathName = value;
            this.onChanged();
            return this;
        }
    }

    public TransportConfigBuilder setAuthToken(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.bitField0 |= 4;
            this.authToken = value;
            this.onChanged();
            return this;
        }
    }

    public TransportConfigBuilder setServerName(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.bitField0 |= 8;
            this.serverName = value;
            this.onChanged();
            return this;
        }
    }

    public TransportConfigBuilder setUserAgent(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.bitField0 |= 16;
            this.userAgent = value;
            this.onChanged();
            return this;
        }
    }

    public TransportConfigBuilder setProxyHost(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.bitField0 |= 32;
            this.proxyHost = value;
            this.onChanged();
            return this;
        }
    }

    public TransportConfigBuilder setCookieValue(String value) {
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.bitField0 |= 64;
            this.cookieValue = value;
            this.onChanged();
            return this;
        }
    }

    // Bit 128 marks that the items list is a private, mutable copy.
    private void ensureItemsMutable() {
        // Copies at most once: after the first call bit 128 is set, so later calls reuse the same
        // ArrayList.
        if ((this.bitField0 & 128) != 128) {
            this.items = new ArrayList(this.items);
            this.bitField0 |= 128;
        }

    }

    /**
     * Without a field builder the list is first made private, so a shared immutable list is never
     * appended to directly.
     */
    public TransportConfigBuilder addAllItems(Iterable values) {
        if (this.itemsBuilder == null) {
            this.ensureItemsMutable();
            addAll(values, this.items);
            this.onChanged();
        } else {
            this.itemsBuilder.addAllMessages(values);
        }

        return this;
    }

    /**
     * Builds the field builder from the current list, passing bit 128 to say whether that list is
     * already a private copy, then clears items so only one holder remains.
     */
    private RepeatedFieldBuilder getItemsFieldBuilder() {
        if (this.itemsBuilder == null) {
            this.itemsBuilder = new RepeatedFieldBuilder(this.items, (this.bitField0 & 128) == 128, this.getParentForChildren(), this.isClean());
            this.items = null;
        }

        return this.itemsBuilder;
    }

    static TransportConfigBuilder create() {
        return new TransportConfigBuilder();
    }

    /**
     * The byte argument only tells this constructor apart from the others.
     */
    TransportConfigBuilder(ProtoSupport.Parent parent, byte marker) {
        this(parent);
    }
}
