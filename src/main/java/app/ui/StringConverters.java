/*
 * Keeps one shared registry from value types to JavaFX string converters, filled once when the
 * class loads. getConverter looks converters up by exact class. For example,
 * getConverter(Integer.class) returns the integer converter, while getConverter(Long.class)
 * returns null because Long is not registered. A subclass of a registered type also returns null.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.types.Modality;
import com.obvevex.ostp.clientserver.datamodel.types.OrderValidity;
import com.obvevex.ostp.clientserver.order.MissedLeg;
import com.obvevex.ostp.clientserver.order.SendLegAsType;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.paint.Color;
import javafx.util.StringConverter;
import javafx.util.converter.BooleanStringConverter;
import javafx.util.converter.DefaultStringConverter;
import javafx.util.converter.DoubleStringConverter;
import javafx.util.converter.IntegerStringConverter;
import javafx.util.converter.LocalDateStringConverter;

public final class StringConverters
{
    
    /**
     * Written only by the static block below; getConverter only reads it.
     */
    private static Map converters = new HashMap();
    
    
    static
    {
        
        converters.put(Boolean.class, new BooleanStringConverter());
        converters.put(String.class, new DefaultStringConverter());
        converters.put(Integer.class, new IntegerStringConverter());
        // Number is registered with the double converter, so any Number-typed value is shown and
        // parsed as a Double.
        converters.put(Number.class, new DoubleStringConverter());
        converters.put(Double.class, new DoubleStringConverter());
        converters.put(LocalDate.class, new LocalDateStringConverter());
        converters.put(Color.class, new ColorConverter());
        converters.put(Modality.class, new ModalityConverter());
        converters.put(MouseAction.class, new EnumStringConverter());
        
        converters.put(OrderValidity.class, new OrderValidityConverter());
        converters.put(OrderType.class, new EnumStringConverter2());
        
        converters.put(GLContract.class, new GLContractStringConverter());
        converters.put(MissedLeg.class, new OmsOrderStringConverter());
        converters.put(SendLegAsType.class, new TreeFilter());
        
    }
    
    
    public static StringConverter getConverter(Class type)
    {
        // No fallback to supertypes: an unregistered class yields null.
        return (StringConverter)converters.get(type);
    }
    
}
