package com.syvaren.glprobe.protocols.gl.gui.search.interfaces;

/**
 * Notified when a search is launched.
 */
public interface SearchListener {
    /**
     * Appellée si l'écouté panel signal que la valeur de recherche a changé
     */
    void searchLaunched();
}
