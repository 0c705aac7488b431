/*
 * Stores the workspace manager window's position, size and split-pane divider. It writes them into
 * one comma-separated workspace entry and reads them back from one.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore;

public final class WorkspaceManagerPrefs extends AbstractWorkSpaceStore {
  /**
   * The defaults place the window at 0,0 with a size of 950x500 and the divider at 270.
   */
  private int positionX = 0;
  private int positionY = 0;
  private int width = 950;
  private int height = 500;
  private int splitPosition = 270;

  public WorkspaceManagerPrefs(String name) {
    super(name);
  }

  @Override
  public final WorkSpace[] getWorkSpaces() {
    // The default values produce "0,0,950,500,270", in the order applySetting parses them.
    final WorkSpace space =
        createWorkSpace("WORKSPACE-MANAGER-PREF", positionX + "," + positionY
            + "," + width + "," + height + "," + splitPosition);
    return new WorkSpace[] {space};
  }

  @Override
  protected final void applySetting(String value, String key) {
    // This matches when the key is a prefix of the constant, such as the constant itself; longer
    // keys never match.
    if ("WORKSPACE-MANAGER-PREF".startsWith(key)) {
      // The value needs at least five integers. Fewer parts throw ArrayIndexOutOfBoundsException
      // and a bad number throws NumberFormatException; in both cases the fields parsed before the
      // failure keep their new values.
      final String[] parts = value.split(",");
      positionX = Integer.parseInt(parts[0]);
      positionY = Integer.parseInt(parts[1]);
      width = Integer.parseInt(parts[2]);
      height = Integer.parseInt(parts[3]);
      splitPosition = Integer.parseInt(parts[4]);
    }
  }

  public final void setPositionX(int x) {
    positionX = x;
  }

  public final void setPositionY(int y) {
    positionY = y;
  }

  public final void setWidth(int pWidth) {
    width = pWidth;
  }

  public final void setHeight(int pHeight) {
    height = pHeight;
  }

  public final int getPositionX() {
    return positionX;
  }

  public final int getPositionY() {
    return positionY;
  }

  public final int getWidth() {
    return width;
  }

  public final int getHeight() {
    return height;
  }

  public final int getSplitPosition() {
    return splitPosition;
  }

  public final void setSplitPosition(int splitPosition) {
    this.splitPosition = splitPosition;
  }
}
