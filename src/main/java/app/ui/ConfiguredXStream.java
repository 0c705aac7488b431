package app.ui;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * XStream whose mapper skips fields that are not declared by their class.
 */
final class ConfiguredXStream extends XStream
{
    /**
     * The serializer argument is not used.
     */
    ConfiguredXStream(XmlSerializer serializer, HierarchicalStreamDriver r)
    {

        super(r);
    }

    /**
     * Wrap the mapper in a FieldFilterMapper.
     * @param next mapper to wrap
     * @return the wrapping mapper
     */
    @Override
    protected final MapperWrapper wrapMapper(MapperWrapper next)
    {
        // Every member lookup goes through the field filter first.
        return new FieldFilterMapper(this, next);
    }
}
