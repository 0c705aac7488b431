package app.ui;

import java.util.ArrayList;
import java.util.Collection;

public final class PlaceholderNode extends ContractTreeNode {

  /**
   * Serial Version UID is a universal version identifier for a Serializable
   * class. Deserialization uses this number to ensure that a loaded class
   * corresponds exactly to a serialized object. If no match is found, then an
   * InvalidClassException is thrown.
   */
  private static final long serialVersionUID = 4243384975951644918L;

  public PlaceholderNode() {
    super("...", null);
  }

  @Override
  public final Collection loadChildren(ContractTreeNode parent) {
    return new ArrayList();
  }

  @Override
  public final String getLabel(ContractSpec spec) {
    return "...";
  }

  @Override
  public final void select(Contract leg) {
  }

  @Override
  public final boolean isLeaf() {
    return true;
  }

  /**
   * Reports details even though the node is a leaf.
   */
  @Override
  public final boolean hasDetails() {
    return true;
  }
}
