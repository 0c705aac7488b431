package app.ui;

/**
 * Represents workspace errors.
 * 
 */
public final class WorkspaceException extends Exception {
  
  /**
   * Thrown by Repository fetch operations alongside SQLException.
   */
  private static final long serialVersionUID = -627193988555327478L;

  /**
   * Create new workspace exception.
   */
  public WorkspaceException() {
  }

  /**
   * Create new workspace exception.
   * 
   * @param message Message.
   * @param cause Cause.
   */
  public WorkspaceException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
