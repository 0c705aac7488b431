/*
 * Parser that ChunkInfo exposes through getParserForType; parsePartialFrom hands the stream to
 * ChunkInfo's package constructor, which reads the fields without checking the required ones.
 */
package app.ui;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ChunkInfoParser extends AbstractParser {

    @Override
    public final Object parsePartialFrom (final CodedInputStream input ,

                                          final ExtensionRegistryLite extensionRegistry)

    throws InvalidProtocolBufferException {
        return new ChunkInfo ( input , extensionRegistry , (byte) 0 ) ;
    }

}
