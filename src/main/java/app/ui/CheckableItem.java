/*
 * A named entry with a mutable selected flag; toString returns the name, which a combo box
 * displays.
 */
package app.ui;

final class CheckableItem {
    boolean selected;
    final String name;

    CheckableItem(CheckableItemList outer, String name) {
        super();
        this.name = name;
        selected  = false;
    }

    @Override
    public final String toString() {
      return name;
    }

}
