/*
 * Focus traversal policy driven by a fixed copy of a component list. Next and previous walk the
 * list cyclically from the given component, skipping components that are not showing or not
 * enabled, while first, last and default return the list ends without that check.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * A focus traversal policy that follows the provided Vector's order in cycling
 * the focus forward and backwards. It skips over hidden / disabled components.
 */
public final class VectorFocusTraversalPolicy extends FocusTraversalPolicy {
    
    private Vector components;
    
    public VectorFocusTraversalPolicy(final Vector components) {
        super();
        // Copies into a new Vector so later changes to the caller's vector don't alter the
        // traversal order.
        this.components = new Vector(components.size());
        this.components.addAll(components);
    }
    
    /**
     * Loops until a showing, enabled component is found; if none qualify, this returns null.
     */
    @Override
    public final Component getComponentAfter(final Container focusRoot, Component aComponent) {
        for (int i = 0; i < components.size(); i++) {
            // Each pass restarts from the candidate just rejected; a component not in the list
            // gives indexOf -1, so the search starts at 0. Example with three components: from
            // index 2, (2+1)%3 wraps to 0.
            int index = components.indexOf(aComponent) + 1;
            index = index % components.size();
            final Component candidate = (Component) components.get(index);
            if (candidate.isShowing() && candidate.isEnabled()) {
                return candidate;
            }
            aComponent = candidate;
        }
        return null;
    }
    
    @Override
    public final Component getComponentBefore(final Container focusRoot, Component aComponent) {
        for (int i = 0; i < components.size(); i++) {
            int index = components.indexOf(aComponent) - 1;
            // From index 0, or from a component not in the list, the index drops below zero and
            // wraps to the last element.
            if (index < 0) {
                index = components.size() - 1;
            }
            final Component candidate = (Component) components.get(index);
            if (candidate.isShowing() && candidate.isEnabled()) {
                return candidate;
            }
            aComponent = candidate;
        }
        return null;
    }
    
    @Override
    public final Component getDefaultComponent(final Container focusRoot) {
        return (Component) components.get(0);
    }
    
    @Override
    public final Component getLastComponent(final Container focusRoot) {
        return (Component) components.lastElement();
    }
    
    @Override
    public final Component getFirstComponent(final Container focusRoot) {
        return (Component) components.get(0);
    }
}
