/*
 * Enum of five plain constants, with no fields, methods or attached data.
 */
package com.obvevex.ostp.clientserver.settings.instrumentviewer;

public enum ColourPreset
{
    STANDARD,
    CUSTOM,
    OPTIONS,
    STRATEGY,
    OPTION_STRATEGY;
}
