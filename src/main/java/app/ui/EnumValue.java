/*
 * Exposes the raw value that EnumLookup uses as each constant's key.
 */
package app.ui;

public interface EnumValue {
    Object getValue();
}
