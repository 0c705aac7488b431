/*
 * Wraps an XStream mapper so only fields declared by the named class are serialized; any other
 * field name is logged and skipped.
 */
package app.ui;

import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

final class FieldFilterMapper extends MapperWrapper
{
    FieldFilterMapper(ConfiguredXStream xstream, Mapper next)
    {
        super(next);
    }

    @Override
    public final boolean shouldSerializeMember(Class definedIn, String fieldName)
    {
        try
        {
            // getDeclaredField looks only in definedIn itself, throwing NoSuchFieldException on a
            // miss.
            definedIn.getDeclaredField(fieldName);
            return true;
        }
        catch (final NoSuchFieldException e)
        {
            XmlSerializer.log.info("xstream - ignored un-mapped field: " + fieldName + " - in class: " + definedIn);
            return false;
        }
    }
}
