/*
 * Runnable posted by FrameHierarchyListener that, when it runs, sets the owner panel's minimal-GUI
 * mode from its individual settings.
 */
package com.syvaren.glwebtrader.instrumentviewer;

final class DeferredMinimalGuiUpdate implements Runnable {

    private FrameHierarchyListener owner;

    DeferredMinimalGuiUpdate(FrameHierarchyListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.setMinimalGui(owner.owner.individualSettings.isMinimalGUI());
    }
}
