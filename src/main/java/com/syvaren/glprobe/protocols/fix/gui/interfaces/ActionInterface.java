/*
 * Callback interface for switching a clear icon active or inactive.
 */
package com.syvaren.glprobe.protocols.fix.gui.interfaces;

public interface ActionInterface {

    public void setClearIconState(boolean isActive);
}
