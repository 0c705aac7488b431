/*
 * Parser for Envelope4: parsePartialFrom runs the stream constructor and leaves required-field
 * checks to callers such as AbstractParser.parseFrom.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class EnvelopeParser3 extends AbstractParser {
	public final Object parsePartialFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new Envelope4(input, extensionRegistry, (byte) 0);
	}
}
