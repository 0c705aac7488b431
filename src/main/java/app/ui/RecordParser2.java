/*
 * Parser for Record: parsePartialFrom hands the stream to Record's constructor, which reads key
 * and value, and leaves required-field checks to callers.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class RecordParser2 extends AbstractParser {
	public final Object parsePartialFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return new Record(input, extensionRegistry, (byte) 0);
	}
}
