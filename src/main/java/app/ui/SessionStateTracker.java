package app.ui;

/**
 * Turns the session status changes of a price feed into calls of the hooks below. The session is
 * connected once it is both physically and logically up; each hook does nothing unless overridden.
 */
abstract class SessionStateTracker {
  private boolean physicallyConnected;
  private boolean logicallyConnected;

  final synchronized void setSessionStatus(final ConnectionState3 status) {
    switch (status) {
      case PHYSICALLY_CONNECTED:
        physicallyConnected = true;
        onPhysicallyConnected();
        break;
      case LOGICALLY_CONNECTED:
        logicallyConnected = true;
        onLogicallyConnected();
        break;
      case LOGICALLY_DISCONNECTED:
        logicallyConnected = false;
        onLogicallyDisconnected();
        return;
      case PHYSICALLY_DISCONNECTED:
        physicallyConnected = false;
        onPhysicallyDisconnected();
        return;
      case SHUTDOWN:
        physicallyConnected = false;
        logicallyConnected = false;
        onShutdown();
        return;
      default:
        throw new IllegalArgumentException("Unhandled session status (" + status + ")");
    }
    if (physicallyConnected && logicallyConnected) {
      onConnected();
    }
  }

  protected void onConnected() {
  }

  protected void onPhysicallyConnected() {
  }

  protected void onLogicallyConnected() {
  }

  protected void onPhysicallyDisconnected() {
  }

  protected void onLogicallyDisconnected() {
  }

  protected void onShutdown() {
  }
}
