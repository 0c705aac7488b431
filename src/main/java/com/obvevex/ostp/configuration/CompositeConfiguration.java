/*
 * Chains several configurations, so a lookup is answered by the first child, in the order added,
 * that returns a non-null value. Each child except the last is asked with a null default, so a
 * missing or bad value in an AbstractConfiguration child comes back as null and the search moves
 * on. The last child gets the caller's default, or is called in its throwing form by the overloads
 * without one, so it decides the final outcome. The primary child answers getRoot, getSourceName
 * and getDescription.
 */
package com.obvevex.ostp.configuration;

import app.ui.Converter;
import app.ui.ValueValidator;

import java.util.ArrayList;
import java.util.List;

public final class CompositeConfiguration implements Configuration2 {
    /**
     * The search order is the insertion order; with no children, every getValue returns null.
     */
    private final List children = new ArrayList();

    /**
     * Stays null until a child is added or setPrimary is called; the delegating methods need it to
     * be set.
     */
    private Configuration2 primary;

    /**
     * The first child added becomes primary; later children only join the search.
     */
    public final void addConfiguration(final Configuration2 child) {
        if (this.primary == null) {
            this.primary = child;
        }

        this.children.add(child);
    }

    /**
     * Does not add config to the search list; it only changes which object answers the descriptive
     * methods.
     */
    public final void setPrimary(final Configuration2 config) {
        this.primary = config;
    }

    @Override
    public final Configuration2 getRoot() {
        return this.primary.getRoot();
    }

    /**
     * Example with children A and B: if A has port=9000, the result is 9000 and B is never asked.
     * If A lacks the key, A returns null and B.getValue(asClass, key, defaultValue) decides,
     * returning B's value or the default.
     */
    @Override
    public final Object getValue(final Class asClass,
                                 final String key,
                                 final Object defaultValue) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child =
                    (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getValue(asClass, key, defaultValue);
            } else {
                value = child.getValue(asClass, key, (Object) null);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    @Override
    public final Object getValue(Converter converter, String key, Object defaultValue) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child = (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getValue(converter, key, defaultValue);
            } else {
                value = child.getValue(converter, key, null);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    @Override
    public final Object getValue(Class asClass, ValueValidator validator,
                                 String key, Object defaultValue) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child = (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getValue(asClass, validator, key, defaultValue);
            } else {
                value = child.getValue(asClass, validator, key, null);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    @Override
    public final Object getValue(Converter converter, ValueValidator validator, String key, Object defaultValue) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child = (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getValue(converter, validator, key, defaultValue);
            } else {
                value = child.getValue(converter, validator, key, null);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    /**
     * Earlier children are probed with the defaulting overload, so for AbstractConfiguration
     * children a miss comes back as null rather than being thrown. Only the last child's strict
     * getValue can report a missing value.
     */
    @Override
    public final Object getValue(final Class asClass, final String key) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child = (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getValue(asClass, key);
            } else {
                value = child.getValue(asClass, key, (Object) null);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    /**
     * Follows the same pattern: a lenient probe with a null default for earlier children and a
     * strict call on the last one.
     */
    @Override
    public final Object getValue(Converter converter, ValueValidator validator, String key) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child = (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getValue(converter, validator, key);
            } else {
                value = child.getValue(converter, validator, key, null);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    @Override
    public final Object getValue(final Class asClass, final String key,
                                 final Object defaultValue, final String loggerName) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child = (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getValue(asClass, key, defaultValue, loggerName);
            } else {
                value = child.getValue(asClass, key, null, loggerName);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    /**
     * Earlier children are probed through the four-argument getValue with the same logger name, so
     * their reads are logged there too.
     */
    @Override
    public final Object getRequiredProperty(final Class asClass, final String key,
                                 final String loggerName) {
        Object value = null;

        for (int i = 0; i < this.children.size(); ++i) {
            final Configuration2 child = (Configuration2) this.children.get(i);
            if (i == this.children.size() - 1) {
                value = child.getRequiredProperty(asClass, key, loggerName);
            } else {
                value = child.getValue(asClass, key, null, loggerName);
                if (value != null) {
                    break;
                }
            }
        }

        return value;
    }

    @Override
    public final String getSourceName() {
        return this.primary.getSourceName();
    }

    /**
     * Passes the composite itself, not a single child, to PrefixedConfiguration.
     */
    @Override
    public final Configuration2 withPrefix(String prefix) {
        return new PrefixedConfiguration(this, prefix);
    }

    @Override
    public final String getDescription() {
        return this.primary.getDescription();
    }
}
