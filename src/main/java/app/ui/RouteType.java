/*
 * Lists the request routes and whether each keeps its installed pipeline for the next request on a
 * connection.
 */
package app.ui;

enum RouteType {
  STREAM_SEND(false),
  STREAM_RECEIVE(false),
  WEBSOCKET(false),
  GET(true),
  POST(true);

  private final boolean isCanReusePipe;

  private RouteType(boolean isCanReusePipe) {
    this.isCanReusePipe = isCanReusePipe;
  }

  public boolean canReusePipe() {
    return isCanReusePipe;
  }
}
