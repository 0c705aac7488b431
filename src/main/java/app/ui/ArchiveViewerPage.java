/*
 * Viewer page of type ARCHIVE that opens a fixed archive viewer route relative to the base URL.
 */
package app.ui;

public final class ArchiveViewerPage extends ViewerPage {
  public static final ViewerType archiveType = ViewerType.ARCHIVE;

  public ArchiveViewerPage(OrderSessionFactory factory) {
    super(factory, ArchiveViewerPage.archiveType, "/yo/dist/index.html#/archiveViewer");
  }
}
