/*
 * Renders an order's FIXatdl tag/value properties as one sorted "Algo: key=value ..." line and
 * decides whether an order counts as an algo order. format first lets TimeFieldConverter rewrite
 * any configured time tags. Then, once setTranslations has installed the shared static
 * translationMaps and the value of tag 371 selects one of them, it replaces each tag with its
 * parameter name and each value with its translation. buildString then sorts and joins whatever
 * properties remain.
 */
package app.ui;

import com.syvaren.dictionary.util.ExchangeLicsym;
import com.obvevex.ostp.clientserver.datamodel.util.HandlingCodeDomain;
import com.obvevex.ostp.clientserver.order.OrderInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class AlgoOrderCheck {

    /**
     * Skipped only when a translation map is applied; without one these tags, 371 included, are
     * printed like any other.
     */
    private static final Collection ignoredTags = Arrays.asList("371", "367", "307");
    /**
     * Keyed by the value of tag 371, with each value mapping a tag to its ParameterInfo. It stays
     * null, and format skips translation, until setTranslations is called.
     */
    private static Map translationMaps;

    /**
     * FIXatdl message text
     */
    public static String format(Properties properties, boolean isOrder) {
        if (Values.isNotEmpty(properties)) {
            // The one-argument convertTimes returns the same object when no time tag has a value,
            // and otherwise a copy. An unconverted time becomes "CONVERSION FAILED: " followed by
            // the raw value.
            properties = TimeFieldConverter.convertTimes(properties);

            if (translationMaps != null) {
                String enumKey = properties.getProperty("371");
                Map translationMap = Values.isNotBlank(enumKey) ? (Map) translationMaps.get(enumKey) : null;
                if (translationMap != null) {
                    Properties translatedProperties = new Properties();
                    for (Iterator iterator = properties.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        String tag = (String) entry.getKey();
                        if (Values.containsItem(ignoredTags, tag)) {
                            continue;
                        }
                        // A tag missing from the map keeps its number as key and its raw value. A
                        // ParameterInfo with a blank name keeps the tag number but still
                        // translates the value.
                        ParameterInfo parameter = (ParameterInfo) translationMap.get(tag);
                        String paramName = parameter == null ? "" : parameter.getName();
                        String translatedParamName = Values.isNotBlank(paramName) ? paramName : tag;
                        String originalValue = (String) entry.getValue();
                        ParameterInfo info = (ParameterInfo) translationMap.get(tag);
                        String translatedValue = info == null ? originalValue : info.translate(originalValue);
                        // Two tags that translate to the same name collide here: the one iterated
                        // later overwrites the other, and Hashtable iteration order is not
                        // defined.
                        translatedProperties.put(translatedParamName, translatedValue);
                    }
                    properties = translatedProperties;
                }
            }
            return buildString(properties);
        }
        return null;
    }

    private static String buildString(Properties properties) {
        // sort keys
        List list = new ArrayList();
        for (Iterator it = properties.keySet().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            list.add(key);
        }
        // Keys sort as strings, so tag "10" comes before "9". Example: {"9"="A", "10"="B"} builds
        // "10=B 9=A " and OrderDescriber.trimTrailingSpace then handles the trailing space.
        Collections.sort(list);

        // loop through keys and build string
        final StringBuilder builder = new StringBuilder();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            String key = (String) iterator.next();
            Object value = properties.get(key);
            builder.append(key).append("=").append(value).append(" ");
        }
        OrderDescriber.trimTrailingSpace(builder);
        return "Algo: " + builder.toString();
    }

    /**
     * UDI contracts are not treated as algo orders. Otherwise the result is true only when the
     * order has non-empty ATDL properties holding tag 371 and a clientFreeField2 that
     * HandlingCodeDomain does not list as a value.
     */
    public static boolean isAtdlOrder(OrderInfo orderInfo) {
        if (orderInfo.getGLContract().getExchangeLicsym() == ExchangeLicsym.UDI) {
            return false;
        }

        final Properties atdlData = orderInfo.atdlProperties;
        if (Values.isNotEmpty(atdlData) && atdlData.containsKey("371")) {
            if (!HandlingCodeDomain.getInstance().hasValue(orderInfo.clientFreeField2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the whole shared map at once; passing null turns translation off again.
     */
    public static void setTranslations(Map translations) {
        translationMaps = translations;
    }
}
