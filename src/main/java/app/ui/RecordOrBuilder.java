package app.ui;

import com.google.protobuf.MessageOrBuilder;

/**
 * Shared marker interface for these messages and builders.
 */
public interface RecordOrBuilder
    extends MessageOrBuilder {

}
