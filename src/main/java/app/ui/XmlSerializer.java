/*
 * Converts objects to and from XML through one XStream built on the Xpp3 driver, whose mapper is a
 * FieldFilterMapper. The constructor sets the mode and allowed types before any conversion; later
 * alias calls change the element names used by every conversion after them.
 */
package app.ui;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.Xpp3Driver;

import java.io.Reader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * XML serializer built on a configured XStream that skips fields not declared by their class.
 */
public final class XmlSerializer
{
    static final Logger log = LoggerFactory.getLogger(XmlSerializer.class);

    private final XStream xstream;

    /**
     * Create a new serializer.
     *
     * @return new XmlSerializer
     */
    public static XmlSerializer create()
    {
        return new XmlSerializer();
    }

    private XmlSerializer()
    {
        this.xstream = new ConfiguredXStream(this, new Xpp3Driver());
        // NO_REFERENCES writes a repeated object in full each time rather than as a reference.
        this.xstream.setMode(XStream.NO_REFERENCES);
        // Reading XML may create only types within these package trees.
        this.xstream.allowTypesByWildcard(new String[]{"com.obvevex.ostp.**",
                "com.caldalix.valdilator.common.message.external.test.**"});
    }

    public final void alias(String name, Class class_)
    {
       this.xstream.alias(name, class_);
    }

    public final String toXml(Object xm) { return this.xstream.toXML(xm); }

    public final Object fromXml(String s) { return this.xstream.fromXML(s); }

    public final Object fromReader(Reader r)
    {
        return this.xstream.fromXML(r);
    }
}
