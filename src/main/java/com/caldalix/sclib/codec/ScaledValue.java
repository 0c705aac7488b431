/*
 * Holds a decoded double with the count of its decimal digits.
 */
package com.caldalix.sclib.codec;

public final class ScaledValue {
    double value;
    int scale;
}
