/*
 * Viewer factory for the ARCHIVE type that builds each new ArchiveViewerPage on the
 * OrderSessionFactory it was given.
 */
package app.ui;

public final class ArchiveViewerPageProvider extends ViewerFactory {
  public ArchiveViewerPageProvider(OrderSessionFactory factory) {
    super(factory);
  }

  @Override
  public final ViewerType getType() {
    return ViewerType.ARCHIVE;
  }

  @Override
  protected final ViewerPage newViewer() {
    return new ArchiveViewerPage(this.host);
  }
}
