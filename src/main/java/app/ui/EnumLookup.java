/*
 * Maps each constant of an EnumValue enum by its getValue result, so raw values can be turned back
 * into constants or their display names. The constructor throws IllegalArgumentException when the
 * class has no constants or when two constants share a value. Lookups treat null as unknown.
 */
package app.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class EnumLookup<T> {
    private final Map<Object,EnumValue> valueMap = new ConcurrentHashMap<>();

    public EnumLookup(final Class<? extends EnumValue> enumClass) {
        final EnumValue[] values = enumClass.getEnumConstants();
        if (!Values.isNotEmpty(values)) { throw new IllegalArgumentException("no enum constants for: " + enumClass); }
        for (final EnumValue enumValue : values) {
            // ConcurrentHashMap rejects null keys, so a constant whose value is null throws
            // NullPointerException here.
            if (valueMap.put(enumValue.getValue(), enumValue) != null) {
                throw new IllegalArgumentException("duplicate value found: " + enumValue.getValue() + " for enum: " + enumValue);
            }
        }
    }

    public final EnumValue lookupEnum(Object value) {
        return lookupEnum(value, null);
    }

    public final EnumValue lookupEnum(Object value, EnumValue defaultValue) {
        EnumValue ex = value == null ? null : valueMap.get(value);
        if (ex == null) {
            return defaultValue;
        } else {
            return ex;
        }
    }

    public String lookupName(Object value) {
        // An unknown value 7 gives the name "7", while a known value gives the constant's
        // toString.
        return lookupName(value, String.valueOf(value));
    }

    public final String lookupName(Object value, String defaultName) {

        // A null value gives null even when a default name is supplied.
        if (value == null) {
            return null;
        }
        EnumValue ex = lookupEnum(value, null);
        String name;
        if (ex != null) {
            name = ex.toString();
        } else {
            name = defaultName;
        }
        return name;
    }

    public final boolean hasValue(Object value) {
        return value != null && valueMap.containsKey(value);
    }
}
