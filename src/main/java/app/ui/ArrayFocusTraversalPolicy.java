/*
 * Sets keyboard focus order to the fixed order of a component array, wrapping from the last
 * component to the first and back; the parent container argument is never used.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;

public final class ArrayFocusTraversalPolicy
extends FocusTraversalPolicy
{
  private final List<Component> componentList;
  private final Component[] components;
  
  /**
   * The array must be non-empty: an empty one puts the first and last lookups out of bounds and
   * makes the modulo in the neighbour lookups divide by zero.
   */
  public ArrayFocusTraversalPolicy(final Component[] versions)
  {
    componentList = Arrays.asList(versions);
    components = versions;
  }
  
  public final Component getFirstComponent(final Container parent)
  {
    return components[0];
  }
  
  public final Component getLastComponent(final Container parent)
  {
    return components[components.length - 1];
  }
  
  public final Component getComponentAfter(final Container parent, final Component aComponent)
  {
    // A component not in the array gives index -1, so the one after it is element 0; with three
    // components, index 2 wraps to 0 the same way.
    final int indexOf = componentList.indexOf(aComponent);
    return components[(indexOf + 1) % components.length];
  }
  
  public final Component getComponentBefore(final Container parent, final Component aComponent)
  {
    final int indexOf = componentList.indexOf(aComponent);
    return components[(indexOf - 1 + components.length) % components.length];
  }
  
  public final Component getDefaultComponent(final Container parent)
  {
    return components[0];
  }
}
