package app.ui;

import java.nio.charset.Charset;

final class XStreamMessageSerializer implements MessageSerializer {

    private final XmlSerializer converter = XmlSerializer.create();
    
    private final Charset charset = Charsets.UTF_8;


    @Override
    public final byte[] serialize(final WireMessage wireMessage) {
        return converter.toXml(wireMessage).getBytes(charset);
    }

    @Override
    public final WireMessage deserialize(final byte[] bytes) {
        return (WireMessage) converter.fromXml(new String(bytes, charset));
    }

}
