package app.ui;

/**
 * Describes abstractly the state of the current component, in terms of phase
 */
public abstract class PhaseState {

  /**
   * Set only in the constructor.
   */
  private LifecyclePhase mode;

  public PhaseState(LifecyclePhase mode) {
    this.mode = mode;
  }

  public final LifecyclePhase getMode() {
    return mode;
  }
}
