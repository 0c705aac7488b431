package com.obvevex.ostp.clientserver.settings;

import java.io.Serializable;

/**
 * Stored state of one named check box, such as an order parameter of a ladder window; kept in
 * serialized workspaces, so its fields must not change.
 */
public class CheckBoxSetting implements Serializable
{
    /**
     * Stays 1 so that workspaces already stored keep deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final: a setting does not change once built, and a new one replaces it.
     */
    private final String name;
    private final boolean selected;

    /**
     * The name is kept as given, null included.
     */
    public CheckBoxSetting(String name, boolean selected)
    {
        this.name = name;
        this.selected = selected;
    }

    public String getName()
    {
        return name;
    }

    public boolean isSelected()
    {
        return selected;
    }
}
