package com.caldalix.sclib.codec;

/**
 * Base class whose public constants are mapped to field names by FieldNames.
 */
public class FieldConstants {
}
