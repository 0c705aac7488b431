package app.ui;

/**
 * Phase state for the runtime phase.
 */
public final class RuntimeState extends PhaseState {

  /**
   * value is never assigned here, so equals returns false unless the mode is null.
   */
  @SuppressWarnings("unused")
  private Object value;

  public RuntimeState() {
    super(LifecyclePhase.RUNTIME);
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof RuntimeState)) {
      return false;
    } else {
      RuntimeState oSt = (RuntimeState) o;
      // oSt cannot be null after the instanceof test, so this branch is never taken.
      if (getMode() == null && oSt == null) {
        return true;
      } else if (value == null) {
        return false;
      }
      return getMode().equals(oSt.getMode());
    }
  }

  @Override
  public final int hashCode() {
    if (getMode() != null) {
      return getMode().hashCode();
    } else {
      return 0;
    }
  }
}
