package com.syvaren.glwebtrader.instrumentviewer;

/**
 * Per-tab state object of a market watch panel; each panel creates its own and nothing reads it
 * yet.
 */
final class PanelState
{
}
