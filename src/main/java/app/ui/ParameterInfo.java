/*
 * Pairs a parameter's display name with a value-translation map; AlgoOrderCheck.format uses both.
 */
package app.ui;

import java.util.Map;

/**
 * A parameter's display name and the translations of its values.
 */
public final class ParameterInfo {

    private final Map translations;
    private final String name;

    public ParameterInfo(String name, Map translations) {
        this.name = name;
        this.translations = translations;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the mapped text, or the input itself when the map is empty, has no entry for it, or
     * maps it to a blank.
     */
    public final String translate(String value) {
        if (Values.isNotEmpty(translations)) {
            String str = (String) translations.get(value);
            return Values.isNotBlank(str) ? str : value;
        }
        return value;
    }

}
