package app.ui;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Serializes messages as XML text through XmlSerializer, stored as UTF-8 bytes. Both directions
 * use the same charset, so text round-trips exactly.
 */
final class XStreamMessageSerializer implements MessageSerializer {

    private final XmlSerializer converter = XmlSerializer.create();
    
    private final Charset charset = StandardCharsets.UTF_8;


    @Override
    public final byte[] serialize(final WireMessage wireMessage) {
        return converter.toXml(wireMessage).getBytes(charset);
    }

    @Override
    public final WireMessage deserialize(final byte[] bytes) {
        // The cast throws ClassCastException when the XML describes an object that is not a
        // WireMessage.
        return (WireMessage) converter.fromXml(new String(bytes, charset));
    }

}
