package app.ui;

/**
 * Modes of operation.
 */
public enum LifecyclePhase {

  /**
   * STARTUP and RUNTIME, one for each PhaseState subclass.
   */
  STARTUP, RUNTIME
};
